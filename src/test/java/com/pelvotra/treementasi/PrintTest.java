/*
 * Prints document 1, filled with three pictured entries before each test, through DetailDocuments'
 * print menu, then reads the PDF back with iText to check the settings held in SessionDocument:
 * encryption key, header and footer text, QR code, column count and page orientation. print finds
 * the new file by comparing the FileUpload folder's names before and after, and images returns
 * where each image is drawn, so layouts can be compared by position. The Folder tab is checked
 * against the two PDFs the first test writes, and the second test shows that printing is refused
 * when no entries are loaded.
 */
package com.pelvotra.treementasi;

import static com.pelvotra.treementasi.DocumentsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.ImageRenderInfo;
import com.itextpdf.text.pdf.parser.Matrix;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.itextpdf.text.pdf.parser.RenderListener;
import com.itextpdf.text.pdf.parser.TextRenderInfo;

import control.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tables.TbDetailDocument;

/** Printing a document to PDF with FrgSetting's choices, and the Folder tab that lists the PDFs. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    private SessionDocument session;
    /**
     * The folder print writes into and FrgFolders lists.
     */
    private final File folder = Utils.DirectoryFolder("FileUpload");

    @Before
    public void signInWithThreeEntries() {
        session = new SessionDocument(RuntimeEnvironment.getApplication());
        session.setIsLogin("19800101", "Ana Sari", "Forestry");
        TbDetailDocument table = new TbDetailDocument(RuntimeEnvironment.getApplication());
        // Each entry gets a 300 x 200 solid-colour picture saved as treeN.jpg in the Picture
        // folder, and a row under parent 1 that names that file, so document 1 has three pictures
        // to print.
        for (int i = 1; i <= 3; i++) {
            Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF2E7D32);
            Utils.CopyImage(picture, "tree" + i);
            table.InsertDocument(1, "Pohon " + i, "tree" + i + ".jpg", "");
        }
    }

    @Test
    public void printFollowsTheSettingsAndTheFolderTabOpensThePdf() throws Exception {
        session.setPageHeader(true);
        session.setPageFooter(true);
        session.setQrcode(true);
        session.setKeyDocument("rahasia");
        session.setColumnDoc(2);
        // First print: header, footer, QR code, a key, and two columns.
        File twoColumns = print();

        try {
            // Without the key iText refuses the file, which shows the key became the PDF's
            // password.
            new PdfReader(twoColumns.getPath());
            fail("opened without the key");
        } catch (BadPasswordException expected) {
        }
        PdfReader reader = new PdfReader(twoColumns.getPath(), "rahasia".getBytes());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        assertTrue(text.contains("Kebun A"));
        assertTrue(text.contains("Ana Sari"));
        // Decoding the raw page content as ISO-8859-1 keeps every byte as one char, so the
        // operators and the literal (Forestry) can be searched as text.
        String content = new String(reader.getPageContent(1), "ISO-8859-1");
        int footer = content.indexOf("(Forestry)");
        // The footer lies inside a text object when the nearest BT before it comes after the
        // nearest ET before it, and an ET follows it.
        assertTrue("the footer is a text block", content.lastIndexOf("BT\n", footer) > content.lastIndexOf("ET\n", footer)
                && content.indexOf("ET\n", footer) > footer);
        List<Matrix> images = images(reader);
        assertEquals("three pictures and the QR code", 4, images.size());
        // I31 and I32 are the x and y translation of an image's matrix; equal y and different x
        // mean images 1 and 2 share a row.
        assertEquals("two pictures side by side", images.get(1).get(Matrix.I32), images.get(2).get(Matrix.I32), 0.1f);
        assertNotEquals(images.get(1).get(Matrix.I31), images.get(2).get(Matrix.I31), 0.1f);
        // Width less than height means a portrait page.
        assertTrue(reader.getPageSize(1).getWidth() < reader.getPageSize(1).getHeight());
        reader.close();

        // Second print: 11 columns, an empty key and no QR code; with the empty key the file opens
        // without a password.
        session.setColumnDoc(11);
        session.setKeyDocument("");
        session.setQrcode(false);
        reader = new PdfReader(print().getPath());
        Rectangle page = reader.getPageSizeWithRotation(1);
        assertTrue("landscape", page.getWidth() > page.getHeight());
        images = images(reader);
        // Three pictures and no QR code.
        assertEquals(3, images.size());
        // The landscape page is a portrait one turned a quarter, so across the page is I32.
        assertEquals("one picture a row", images.get(0).get(Matrix.I32), images.get(1).get(Matrix.I32), 0.1f);
        reader.close();

        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        ((BottomNavigationView) menu.findViewById(R.id.navigation)).setSelectedItemId(R.id.nv_folder);
        // A condition that is already true makes waitFor idle the main looper once, which lets the
        // tab switch finish.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        ListView list = (ListView) menu.findViewById(R.id.LvFrgFolders);
        // One PDF from each of the two prints above.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The intent's data is the file Uri of the first name in sorted order, built the way
        // FrgFolders builds it.
        assertEquals(Uri.fromFile(new File(folder, (String) list.getAdapter().getItem(0))), view.getData());
    }

    @Test
    public void nothingToPrintWritesNoFile() throws Exception {
        // Document 2 has no entries, so print shows msg_notdataprint and writes nothing.
        DetailDocuments detail = openWhenLoaded(2);
        shadowOf(detail).clickMenuItem(R.id.actcetak);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.msg_notdataprint), dialog.getContentView().getText().toString());
        assertEquals(0, folder.list().length);

        // An executor that drops every task keeps the next screen's AsyncTask load from running,
        // so document 1 has entries but none are loaded, and print must still refuse.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable load) {
            }
        });
        Intent intent = new Intent(detail, DetailDocuments.class).putExtra("Id", 1).putExtra("Document", "Kebun A");
        DetailDocuments loading = Robolectric.buildActivity(DetailDocuments.class, intent).setup().get();
        shadowOf(loading).clickMenuItem(R.id.actcetak);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("not loaded yet", loading.getString(R.string.msg_notdataprint), dialog.getContentView().getText().toString());
    }

    /** Prints document 1 from its screen's menu and returns the one new PDF. */
    private File print() throws Exception {
        // Names present before printing; the one name missing from this list afterwards is the new
        // PDF.
        List<String> before = java.util.Arrays.asList(folder.list());
        DetailDocuments detail = openWhenLoaded(1);
        shadowOf(detail).clickMenuItem(R.id.actcetak);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Printing first asks for confirmation.
        assertEquals(detail.getString(R.string.msg_cetak_now), ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The new name must start with KEBUN_A_ for the document named Kebun A; if no name is new,
        // the test fails with no PDF written.
        for (String name : folder.list()) {
            if (!before.contains(name)) {
                assertTrue(name.startsWith("KEBUN_A_"));
                return new File(folder, name);
            }
        }
        throw new AssertionError("no PDF written");
    }

    private static DetailDocuments openWhenLoaded(int id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDocuments.class)
                .putExtra("Id", id).putExtra("Document", "Kebun A");
        final DetailDocuments detail = Robolectric.buildActivity(DetailDocuments.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the progress bar has left VISIBLE, so the entries are loaded before
                // the menu is used.
                return detail.findViewById(R.id.PbrDtlDoc).getVisibility() != android.view.View.VISIBLE;
            }
        });
        return detail;
    }

    /** Where each image of the document is drawn, page by page. */
    private static List<Matrix> images(PdfReader reader) throws Exception {
        // Collects, page by page and in drawing order, the matrix each image is drawn with; the
        // text callbacks stay empty because only images are needed.
        final List<Matrix> images = new ArrayList<>();
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            parser.processContent(page, new RenderListener() {
                public void beginTextBlock() {
                }

                public void renderText(TextRenderInfo info) {
                }

                public void endTextBlock() {
                }

                public void renderImage(ImageRenderInfo info) {
                    // getImageCTM is the matrix in force when the image is drawn, and its I31 and
                    // I32 place the image on the page.
                    images.add(info.getImageCTM());
                }
            });
        }
        return images;
    }
}
