/*
 * Drives the real screens under Robolectric the way a user would: it clicks views, fills the
 * MaterialDialog fields, and checks the lists, the started intents, the saved table rows and the
 * picture files. Each test signs in first. Screen loads and picture saving finish asynchronously,
 * so waitFor idles the main looper and polls until the screen catches up. The camera path needs a
 * media-store provider and granted permissions, both set up inside the test that uses it; the
 * gallery path and the permission request are checked without them.
 */
package com.pelvotra.treementasi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import control.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Document tab, a document's entries and their photos, as a user works them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private SessionDocument session;

    /**
     * Runs before each test, so every screen opens with a signed-in session.
     */
    @Before
    public void signIn() {
        session = new SessionDocument(RuntimeEnvironment.getApplication());
        session.setIsLogin("19800101", "Ana Sari", "Forestry");
    }

    @Test
    public void documentTabAddsADocumentByNameAndOpensIt() throws Exception {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        ListView list = (ListView) menu.findViewById(R.id.LvFrgDocument);
        // On a fresh table the Document tab shows its empty label.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.TvFrgDocument).getVisibility());

        menu.findViewById(R.id.FabFrgDocument).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Saving with an empty name must leave the dialog open and put an error on the field.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.TilMsgDocument)).getError());

        ((EditText) dialog.findViewById(R.id.EMsgDocument)).setText("Kebun A");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(!dialog.isShowing());
        // The new document is the only row under parent 0, so the list has one item and the empty
        // label goes.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, menu.findViewById(R.id.TvFrgDocument).getVisibility());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(DetailDocuments.class.getName(), open.getComponent().getClassName());
        assertEquals("Kebun A", open.getStringExtra("Document"));
        // The first row written to an empty table gets id 1.
        assertEquals(1, open.getIntExtra("Id", 0));

        // setup() runs create, start and resume, so the entry list starts loading at once.
        final DetailDocuments detail = Robolectric.buildActivity(DetailDocuments.class, open).setup().get();
        detail.findViewById(R.id.FabDtlDoc).performClick();
        MaterialDialog entry = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.EmsgDtlDoc)).setText("Akasia");
        // An entry saved without a photo; the grid fills only after the asynchronous reload, hence
        // the wait.
        entry.getActionButton(DialogAction.POSITIVE).performClick();
        final RecyclerView grid = (RecyclerView) detail.findViewById(R.id.RcvDtlDoc);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 1;
            }
        });
        // Tapping an entry's row opens the entry as a document of its own; once its progress bar
        // is gone its list must be empty, since no entry has that entry as its parent.
        grid.getChildAt(0).findViewById(R.id.LnrColDtlDoc).performClick();
        final DetailDocuments asDocument = Robolectric.buildActivity(DetailDocuments.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return asDocument.findViewById(R.id.PbrDtlDoc).getVisibility() == View.GONE;
            }
        });
        assertEquals("an entry lists no other document's entries",
                View.VISIBLE, asDocument.findViewById(R.id.TvDtlDoc).getVisibility());
    }

    /**
     * The device's media store: a target below 30 has the system scan a camera's file:// output
     * into it; this one hands the file's own Uri back.
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; the remaining methods answer with
            // null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPhotoIsStampedSavedAndListedThenEditedOpenedAndDeleted() throws Exception {
        // Switches on the photo title whose yellow this test later looks for in the picture's
        // lower-right quarter.
        session.setTittleFoto(true);
        // Registers MediaStoreProvider under the media store's authority, so media-store calls
        // made during the test reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // With every needed permission granted, the camera icon starts the capture at once instead
        // of asking, unlike the next test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Document 7 need not exist as a row; opening it lists the entries whose parent is 7, none
        // yet.
        final DetailDocuments detail = open(7, "Kebun A");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.TvDtlDoc).getVisibility());

        detail.findViewById(R.id.FabDtlDoc).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ImgMsgDtlDocCamera).performClick();
        Intent capture = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes a 2000 x 1500 JPEG to the EXTRA_OUTPUT path and
        // returns RESULT_OK with no data intent, so the photo can only be read from that file.
        writeJpeg(new File(output.getPath()));
        shadowOf(detail).receiveResult(capture, Activity.RESULT_OK, null);

        ((EditText) dialog.findViewById(R.id.EmsgDtlDoc)).setText("Pohon jati");
        // The entry dialog is passed in because, while the photo is being stored, it is no longer
        // the latest dialog.
        saveOnceThePhotoIsStored(dialog);
        final RecyclerView grid = (RecyclerView) detail.findViewById(R.id.RcvDtlDoc);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getChildCount() == 1;
            }
        });
        assertEquals("Pohon jati", ((TextView) grid.getChildAt(0).findViewById(R.id.TvColDtlDoc)).getText().toString());
        Bitmap saved = picture(detail, 0);
        // The 2000-pixel-wide photo is stored 400 pixels wide.
        assertEquals(400, saved.getWidth());
        assertTrue("the stamp shows in the lower right", hasYellow(saved));

        // Tapping the picture opens the edit dialog filled with the entry's description; saving
        // renames that same row, so the grid keeps one child.
        grid.getChildAt(0).findViewById(R.id.ImgColImgDtlDoc).performClick();
        MaterialDialog edit = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText description = (EditText) edit.findViewById(R.id.EmsgDtlDoc);
        assertEquals("Pohon jati", description.getText().toString());
        description.setText("Pohon mahoni");
        edit.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getChildCount() == 1 && "Pohon mahoni".equals(
                        ((TextView) grid.getChildAt(0).findViewById(R.id.TvColDtlDoc)).getText().toString());
            }
        });

        // The row's text area opens the entry as a document, with its current description as the
        // Document extra.
        grid.getChildAt(0).findViewById(R.id.LnrColDtlDoc).performClick();
        Intent asDocument = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailDocuments.class.getName(), asDocument.getComponent().getClassName());
        assertEquals("Pohon mahoni", asDocument.getStringExtra("Document"));

        // Tapping the picture again and pressing the neutral button deletes the entry; the empty
        // label coming back marks the finished reload.
        grid.getChildAt(0).findViewById(R.id.ImgColImgDtlDoc).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.TvDtlDoc).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, grid.getChildCount());

        // An entry saved without taking a photo must store an empty picture name, even after an
        // earlier entry in this screen had one.
        detail.findViewById(R.id.FabDtlDoc).performClick();
        MaterialDialog noPhoto = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) noPhoto.findViewById(R.id.EmsgDtlDoc)).setText("Tanpa foto");
        noPhoto.getActionButton(DialogAction.POSITIVE).performClick();
        // After the delete this is the only row under 7, so get(0) is the new entry.
        assertEquals("no photo taken, none stored", "", new tables.TbDetailDocument(detail).GetDocument(7).get(0).getPicture());
    }

    @Test
    public void cameraAsksForMissingPermissionsAndGalleryPictureWithoutTitleIsUnstamped() throws Exception {
        // The photo title is not switched on here, and no permission is granted.
        DetailDocuments detail = open(3, "Kebun B");
        detail.findViewById(R.id.FabDtlDoc).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ImgMsgDtlDocCamera).performClick();
        // Without the camera permission the activity started for result is not a capture, and the
        // last permission request includes CAMERA.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(detail).getNextStartedActivityForResult().intent.getAction());
        assertTrue(Arrays.asList(shadowOf(detail).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.CAMERA));

        dialog.findViewById(R.id.ImgMsgDtlDocGalery).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        shadowOf(detail).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ((EditText) dialog.findViewById(R.id.EmsgDtlDoc)).setText("Batang");
        saveOnceThePhotoIsStored(dialog);
        // With no title set, the lower-right quarter has no yellow.
        assertTrue(!hasYellow(picture(detail, 0)));
    }

    /**
     * Starts DetailDocuments with the same Id and Document extras FrgDocument sends, without
     * waiting for its list to load.
     */
    private static DetailDocuments open(int id, String document) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDocuments.class)
                .putExtra("Id", id).putExtra("Document", document);
        return Robolectric.buildActivity(DetailDocuments.class, intent).setup().get();
    }

    /** Waits for SaveImageDirectory, which closes its progress dialog, then presses save. */
    private static void saveOnceThePhotoIsStored(final MaterialDialog dialog) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A null latest dialog means none has been shown yet, so the wait keeps polling
                // instead of passing early.
                return ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static Bitmap picture(DetailDocuments detail, int position) throws Exception {
        final tables.TbDetailDocument table = new tables.TbDetailDocument(detail);
        String name = table.GetDocument(detail.getIntent().getIntExtra("Id", 0)).get(position).getPicture();
        File file = new File(Utils.LocationFilePicture(name).replace("file://", ""));
        assertTrue(file.exists());
        return BitmapFactory.decodeFile(file.getPath());
    }

    /** A 2000 x 1500 dark blue photo, as the camera or gallery would hand it. */
    private static void writeJpeg(File file) throws IOException {
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(10, 30, 120));
        // Makes the parent folder first, because FileOutputStream does not create folders.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /**
     * Scans only the lower-right quarter, from half the width and height to the edges; for a
     * 400-wide picture x runs from 200 to 399. A pixel counts as yellow when red and green are
     * over 150 and blue is under 100, which the dark blue fill (10, 30, 120) never meets.
     */
    private static boolean hasYellow(Bitmap picture) {
        for (int x = picture.getWidth() / 2; x < picture.getWidth(); x++) {
            for (int y = picture.getHeight() / 2; y < picture.getHeight(); y++) {
                int c = picture.getPixel(x, y);
                if (Color.red(c) > 150 && Color.green(c) > 150 && Color.blue(c) < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Up to 500 rounds of idling the main looper, checking, then sleeping 20 ms, so about 10
     * seconds of sleep before it fails with timed out. Idling first lets results posted by
     * background work reach the views before each check; package access lets PrintTest use it too.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
