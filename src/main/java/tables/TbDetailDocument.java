/*
 * Stores, lists, edits and deletes the picture entries of a document in the DetailDocument table,
 * and prints those entries as a PDF. The constructor opens a writable database through
 * DatabaseDocument. Every query and statement then runs on that shared connection until close is
 * called. CetakDocument builds the PDF in a fixed order: HeaderFoto writes the header, then each
 * kept row for one document id becomes a grid cell through table3rows, and PageStamper draws the
 * footer as each page ends. SessionDocument supplies the layout, encryption key, header, QR and
 * footer settings.
 */
package tables;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BarcodeQRCode;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.pelvotra.treementasi.DatabaseDocument;
import com.pelvotra.treementasi.SessionDocument;

import control.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import models.ColDetailDocument;

public class TbDetailDocument {
	private SQLiteDatabase mDatabase;
	/**
	 * Log tag used only when opening the database fails in the constructor.
	 */
	private String TAG = "TbAllFunction";
	/**
	 * 16-point bold underlined Times, applied to the title paragraph in HeaderFoto.
	 */
	private final Font TMSROMANUNDLINE = new Font(Font.FontFamily.TIMES_ROMAN, 16,Font.BOLD | Font.UNDERLINE);
	private final Font TMSROMAN = new Font(Font.FontFamily.TIMES_ROMAN, 12,Font.BOLD);
	private DatabaseDocument mDbHelper;
	private Context mContext;
	private SessionDocument sessionDocument;

	/**
	 * If opening fails, the error is only logged and mDatabase stays null, so open has to succeed
	 * before any query or statement below runs.
	 */
	public TbDetailDocument(Context context) {
		mDbHelper = new DatabaseDocument(context);
		mContext = context;
		sessionDocument=new SessionDocument(context);
		try {
			open();
		} catch (SQLException e) {
			Log.e(TAG, "SQLException on openning database " + e.getMessage());
			e.printStackTrace();
		}
	}


	/**
	 * Can be called again after close to obtain a working connection for the shared field.
	 */
	public void open() throws SQLException {
		mDatabase = mDbHelper.getWritableDatabase();
	}

	public void close() {
		mDbHelper.close();
	}
	/**
	 * Returns every row whose IdDocument equals Id, each one mapped by readColDetailDocument. An
	 * id with no rows gives an empty list, because isAfterLast is already true on an empty cursor.
	 */
	public ArrayList<ColDetailDocument> GetDocument(int Id) {
		ArrayList<ColDetailDocument> listColDetailDocument = new ArrayList<ColDetailDocument>();
		String query = "select * FROM DetailDocument  WHERE IdDocument="+Id;
		Cursor cursor = mDatabase.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			ColDetailDocument colDetail = readColDetailDocument(cursor);
			listColDetailDocument.add(colDetail);
			cursor.moveToNext();
		}
		cursor.close();
		return listColDetailDocument;
	}
	/**
	 * Adds one row, filling only the five named columns. Every value is bound as text, the id
	 * included. A null argument is stored as the text "null", because that is what String.valueOf
	 * gives for null. EntryDate comes from Utils at the moment of insertion.
	 */
	public void InsertDocument(int iddocument,String description,String picture,String remarks) {
		final String sql = "INSERT INTO `DetailDocument`("+
				"`IdDocument`,`Description`,`Picture`,`Remarks`,`EntryDate`)" +
				"VALUES(?,?,?,?,?)";
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		mDatabase.beginTransaction();
		try {
			statement.clearBindings();
			statement.bindString(1, String.valueOf(iddocument));
			statement.bindString(2, String.valueOf(description));
			statement.bindString(3, String.valueOf(picture));
			statement.bindString(4, String.valueOf(remarks));
			statement.bindString(5, String.valueOf(Utils.getDateTimeSql()));
			statement.execute();
		} catch (Exception e) {
			Log.d("ERORR INSERT", e.toString());
		} finally {
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
			statement.close();
			Log.i("INSERT", sql);
		}
	}
	/**
	 * Changes only Description and Picture of the row whose Id equals id. An id that matches no
	 * row changes nothing.
	 */
	public void UpdateDocument(int id, String description,String picture) {
		final String sql = "UPDATE DetailDocument SET "+
				"Description=?,Picture=? " +
				"WHERE Id="+id;
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		mDatabase.beginTransaction();
		try {
			statement.clearBindings();
			statement.bindString(1, String.valueOf(description));
			statement.bindString(2, String.valueOf(picture));
			statement.execute();
		} catch (Exception e) {
			Log.d("ERORR INSERT", e.toString());
		} finally {
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
			statement.close();
			Log.i("INSERT", sql);
		}
	}
	/**
	 * Matches on the row's own Id column, not on IdDocument, so only that single entry is removed
	 * and the other entries of its document stay.
	 */
	public void DeleteDocument(int idDocument){
		final String sql="DELETE FROM `DetailDocument` WHERE Id="+idDocument;
		SQLiteStatement statement = mDatabase.compileStatement(sql);
		mDatabase.beginTransaction();
		try {
			statement.clearBindings();
			statement.execute();
		} catch (Exception e) {
			Log.d("ERORR INSERT", e.toString());
		} finally {
			mDatabase.setTransactionSuccessful();
			mDatabase.endTransaction();
			statement.close();
			Log.i("INSERT", sql);
		}
	}
	/**
	 * Writes one PDF of the pictures of document id into the FileUpload location. A
	 * DocumentException or FileNotFoundException is printed, and no path is returned to the
	 * caller.
	 */
	public void CetakDocument(String title, int id){
		Document document;
		try {
			int ilkolom = 1;
			// The name is built from the title: for example, "site visit" becomes "SITE_VISIT_"
			// followed by the unique id from Utils.
			String sfilepdf = Utils.WriteFilePdf(title.replace(" ","_").toUpperCase()+"_"+Utils.getUniqId(),"FileUpload");
			File pdfNewFile=new File(sfilepdf);
			document = new Document();
			PdfWriter writer = PdfWriter.getInstance(document,new FileOutputStream(pdfNewFile));
			// With a non-empty key, the same bytes serve as both user and owner password. The file
			// uses AES-128, leaves its metadata readable, and allows only printing and copying.
			if (!sessionDocument.getKeyDocument().isEmpty()){
				byte[] userPass = sessionDocument.getKeyDocument().getBytes();
				writer.setEncryption(userPass, userPass, PdfWriter.ALLOW_PRINTING | PdfWriter.ALLOW_COPY, PdfWriter.ENCRYPTION_AES_128 | PdfWriter.DO_NOT_ENCRYPT_METADATA);
			}
			// The codes are FrgSetting's: 1 and 2 columns, 10 portrait and 11 landscape. Other
			// values keep the default of one column.
			switch (sessionDocument.getColumnDoc()){
				case 1:
					ilkolom = 1;
					break;
				case 2:
					ilkolom = 2;
					break;
				case 10:
					ilkolom = 1;
					break;
				case 11:
					ilkolom = 1;
					// Set before document.open(), so the first page is landscape too.
					document.setPageSize(PageSize.A4.rotate());
					break;
			}
			document.open();

			// Cells fill the rows left to right, ilkolom per row, across the full page width.
			PdfPTable table = new PdfPTable(ilkolom);
			table.setWidthPercentage(100);

			HeaderFoto(document, title);
			// The stamper is registered after the header is added, but the first page still gets a
			// footer, because onEndPage runs only when that page ends.
			writer.setPageEvent(new PageStamper());


			String query = "select * \n" +
					"FROM DetailDocument \n" +
					"WHERE IdDocument="+id;
			Cursor cursor = mDatabase.rawQuery(query, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// The column positions follow readColDetailDocument's order: 2 is Description,
				// used as the caption; 4 is Picture, used for the path; 6 is EntryDate. A row
				// whose EntryDate is an empty string gets no cell.
				if(!cursor.getString(6).equals("")){
				table.addCell(table3rows(Utils.LocationFilePicture(cursor.getString(4)).replace("file://", ""), cursor.getString(2)));
				}
				cursor.moveToNext();
			}
			cursor.close();
			// Pads the last row with empty cells so it is still drawn. For example, three pictures
			// in two columns leave the second row one short, and completeRow fills that gap.
			table.completeRow();
			document.add(table);
			document.setPageSize(PageSize.A4.rotate());
			document.newPage();
			document.close();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds the name line, the optional QR image and the underlined centred title at the top of the
	 * first page.
	 */
	public void HeaderFoto(Document document,String title){
		try {
			Paragraph pgrname=new Paragraph();
			pgrname.setSpacingAfter(10);
			// When the header is off, the name paragraph stays empty but is still added, keeping
			// its 10-point gap above the title.
			if (sessionDocument.getPageHeader() == true) {
				pgrname.setAlignment(Element.ALIGN_RIGHT);
				Chunk chkname = new Chunk(sessionDocument.getName());
				pgrname.add(chkname);
			}

			try {
				// The QR step has its own try block, so a failure here only skips the code and the
				// title is still written.
				if (sessionDocument.getQrcode() == true) {
					String qrText = title+"\nCreate :" + Utils.getDateTimeer() + "\nNIP :" + sessionDocument.getNIP() + "\nNama :" + sessionDocument.getName() + "\nDept  :" + sessionDocument.getDepartment();
					int qrCodeHeight = 1;
					int qrCodeWidth = 1;
					BarcodeQRCode my_code = new BarcodeQRCode(qrText, qrCodeHeight, qrCodeWidth, null);
					Image qr_image = my_code.getImage();
					// The QR image goes into the document before pgrname and pgrTittle, so it
					// sits above the name and the title even though the name paragraph is built
					// first.
					document.add(qr_image);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			Paragraph pgrTittle=new Paragraph();
			pgrTittle.setSpacingAfter(20);
			pgrTittle.setFont(TMSROMANUNDLINE);
			pgrTittle.setAlignment(Element.ALIGN_CENTER);
			Chunk chkTittle=new Chunk(title);
			pgrTittle.add(chkTittle);

			document.add(pgrname);
			document.add(pgrTittle);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Footer drawn in gray at the bottom of every page, with the department text and the page
	 * number.
	 */
	private class PageStamper extends PdfPageEventHelper {
		/**
		 * Keeps its last value across pages and starts empty, so while the footer setting is off
		 * the department slot prints nothing.
		 */
		private String sdept = "";
		@Override
		public void onEndPage(PdfWriter writer, Document document) {
			final int pageN = writer.getCurrentPageNumber();
			try {
				final Rectangle pageSize = document.getPageSize();
				final PdfContentByte cb = writer.getDirectContent();
				if (sessionDocument.getPageFooter()==true){
					sdept = sessionDocument.getDepartment();
				}


				cb.setColorFill(BaseColor.GRAY);

				cb.beginText();
				// createFont with no arguments gives iText's standard Helvetica, so no font file
				// is needed.
				cb.setFontAndSize(BaseFont.createFont(), 10);
				// The department text starts 130 points left of the right edge and 30 points above
				// the bottom. The page number is then positioned 300 points from the right edge.
				cb.setTextMatrix(pageSize.getRight(130), pageSize.getBottom(30));
				cb.showText(sdept);
				cb.setTextMatrix(pageSize.getRight(300), pageSize.getBottom(30));
				cb.newlineShowText(String.valueOf(pageN));
				cb.endText();
			} catch (final DocumentException de) {
				de.printStackTrace();
			} catch (final IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	/**
	 * Builds a cell with the text centred on top, then the picture, a thin rule and "KET : " plus
	 * ket. Any exception is swallowed, so a bad path leaves only the parts added before the
	 * failure.
	 */
	private static PdfPCell ColTableAtp(String path, String ket,String text) {

		PdfPCell images = new PdfPCell();
		try {

			Paragraph pgrimgtittles=new Paragraph();
			pgrimgtittles.setAlignment(Element.ALIGN_CENTER);
			Chunk chkimgtittles=new Chunk(text);
			pgrimgtittles.add(chkimgtittles);
			images.addElement(pgrimgtittles);
			images.setVerticalAlignment(Element.ALIGN_BOTTOM);
			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encodes the picture as JPEG at quality 50 so the PDF embeds smaller image data.
			// If decodeFile returns null, the call throws and the cell keeps only its top
			// paragraph.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			Image image1 = com.itextpdf.text.Image
					.getInstance(baos.toByteArray());
			image1.setAlignment(Element.ALIGN_CENTER);
			image1.setSpacingBefore(5f);
			image1.setSpacingAfter(5f);
			image1.scaleAbsolute(220f, 220f);


			Paragraph pgrimgtittle=new Paragraph();
			pgrimgtittle.setAlignment(Element.ALIGN_CENTER);
			Chunk chkimgtittle=new Chunk("KET : "+ket);
			pgrimgtittle.add(chkimgtittle);


			images.addElement(image1);
			images.addElement(new LineSeparator(0.3F, 100, null, Element.ALIGN_CENTER,- 2));
			images.addElement(pgrimgtittle);
			images.setVerticalAlignment(Element.ALIGN_BOTTOM);

		} catch (Exception e) {
		}
		return images;
	}
	/**
	 * Builds one grid cell: the picture at path, a thin rule, then ket in bold. Any exception is
	 * swallowed, so an unreadable file yields a cell holding only what was added before the
	 * failure.
	 */
	private static PdfPCell table3rows(final String path, String ket ) {
		PdfPCell images = new PdfPCell();
		// This local 11-point font hides the field of the same name, so captions are 11-point
		// rather than 12-point.
		Font TMSROMAN = new Font(Font.FontFamily.TIMES_ROMAN, 11,Font.BOLD);
		try {

			BitmapFactory.Options bmOptions = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Same JPEG re-encoding at quality 50 as in ColTableAtp, which keeps the embedded
			// photo bytes small.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			Image image1 = com.itextpdf.text.Image
					.getInstance(baos.toByteArray());
			image1.setAlignment(Element.ALIGN_CENTER);
			image1.setSpacingBefore(5f);
			image1.setSpacingAfter(5f);
			// Forces every picture to 220 by 220 points whatever its shape, so a 4:3 photo is
			// squeezed into a square.
			image1.scaleAbsolute(220f, 220f);


			Paragraph pgrimgtittle=new Paragraph();
			pgrimgtittle.setAlignment(Element.ALIGN_CENTER);
			pgrimgtittle.setFont(TMSROMAN);
			Chunk chkimgtittle=new Chunk(ket);
			pgrimgtittle.add(chkimgtittle);


			images.addElement(image1);
			images.addElement(new LineSeparator(0.3F, 100, null, Element.ALIGN_CENTER,- 2));
			images.addElement(pgrimgtittle);
			images.setVerticalAlignment(Element.ALIGN_BOTTOM);

		} catch (Exception e) {
		}
		return images;
	}
	/**
	 * Reads nine columns by position, so it depends on the order that select * returns: Id,
	 * IdDocument, Description, Remarks, Picture, Upload, EntryDate, EntryName, Status.
	 */
	private ColDetailDocument readColDetailDocument(Cursor cursor) {
		ColDetailDocument colDetailDocument = new ColDetailDocument();
		int index = 0;
		colDetailDocument.setId(cursor.getInt(index++));
		colDetailDocument.setIdDocument(cursor.getInt(index++));
		colDetailDocument.setDescription(cursor.getString(index++));
		colDetailDocument.setRemarks(cursor.getString(index++));
		colDetailDocument.setPicture(cursor.getString(index++));
		colDetailDocument.setUpload(cursor.getInt(index++));
		colDetailDocument.setEntryDate(cursor.getString(index++));
		colDetailDocument.setEntryName(cursor.getInt(index++));
		colDetailDocument.setStatus(cursor.getInt(index++));
		return colDetailDocument;
	}

}
