/*
 * Exercises the delivery-boy features: the area master kept in the phone's own database, the
 * upgrade of an old phone database, a hand-written DRS recorded with scans and a photo and then
 * uploaded, and pending signatures uploaded. Tests seed the phone through DbHelper or a raw
 * database file. They check results both on screen and in the service's tables.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TableLayout;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class DeliveryBoyTest extends AppTestBase {

    /**
     * The count includes the header row, so a list of two items gives 3.
     */
    int rows(String table) {
        return ((TableLayout) phone.view(table)).getChildCount();
    }

    @Test
    public void areaMasterAddsEditsAndDeletesAreas() throws Exception {
        loginFromStart("dboy1", "dboy123").tap("Area Master");
        // the two areas of the login, with their header
        assertEquals(3, rows("tblAreaList"));
        // This is typed in lower case, yet it is refused as a duplicate of NAV03 below and tapped
        // as LAW GARDEN, so codes and names are kept upper-cased.
        phone.type("edtAreaCode", "nav03").type("edtAreaName", "law garden").tap("btnAreaSave");
        assertEquals("Area Saved Successfully...", phone.toast());
        phone.type("edtAreaCode", "NAV04").type("edtAreaName", "Mithakhali").tap("btnAreaSave");
        phone.type("edtAreaCode", "NAV03").type("edtAreaName", "Other").tap("btnAreaSave");
        assertEquals("Duplicate Area Code Found...", phone.toast());
        // The three rows gain the two new areas; the refused duplicate adds none.
        assertEquals(5, rows("tblAreaList"));

        // Reset clears the form, tapping a row loads it, and saving under its code rewrites that
        // row: the count after the delete below is 4, not 5.
        phone.tap("btnAreaReset").tap("LAW GARDEN").type("edtAreaName", "LAW GARDEN ROAD").tap("btnAreaSave");
        assertTrue(phone.screen().contains("LAW GARDEN ROAD"));
        phone.tap("MITHAKHALI").tap("btnAreaDelete").dialog("Yes");
        assertEquals("Area Deleted Successfully...", phone.toast());
        assertEquals(4, rows("tblAreaList"));
    }

    @Test
    public void hundredthAreaIsLoadedFromItsOwnRow() throws Exception {
        loginFromStart("dboy1", "dboy123");
        // Areas written straight into the phone database after login show up once Area Master is
        // opened.
        DbHelper db = new DbHelper(phone.app);
        // ids 3 to 100, listed after SWASTIK SOCIETY, whose code cell has id 1 * 100
        for (int i = 3; i <= 100; i++) db.insertArea("W" + i, "WARD " + i);
        phone.tap("Area Master").tap("WARD 100");
        assertEquals("W100", text("edtAreaCode"));
        assertEquals("WARD 100", text("edtAreaName"));
    }

    @Test
    public void phoneDatabaseOfVersionOneIsUpgraded() throws Exception {
        File path = phone.app.getDatabasePath("stcsOnline");
        // The databases directory may not exist before the app first opens a database, and
        // openOrCreateDatabase needs its parent.
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL("CREATE TABLE User_master(Entry_Id INTEGER, Username TEXT, Center_Id INTEGER, Password TEXT, Designation TEXT, Reference INTEGER, Access_Pattern TEXT)");
        old.execSQL("CREATE TABLE Digital_sign(Doc_no TEXT, Imagepath TEXT, signDate TEXT)");
        // With version 1 stored and only these two tables, the app meets an existing older
        // database on first open; seeing the same three area rows as after a fresh start shows the
        // upgrade ran.
        old.setVersion(1);
        old.close();
        loginFromStart("dboy1", "dboy123").tap("Area Master");
        assertEquals(3, rows("tblAreaList"));
    }

    @Test
    public void handWrittenDrsIsRecordedAndUploaded() throws Exception {
        loginFromStart("dboy1", "dboy123").tap("Hand Written DRS").tap("btnHandTakePic");
        // Taking a picture before any document is added leaves the DRS screen open.
        assertEquals(DboyHandWrittenDrs.class, phone.activity().getClass());
        phone.pick("cmbHandArea", "C G ROAD").tap("btnHandScan").scan("100000000002");
        assertEquals("MANINAGAR", text("edtHandFromCenter"));
        phone.tap("btnHandAddDoc");
        // Eleven digits are refused, while the twelve-digit numbers here are accepted.
        phone.type("edtHandDocNo", "10000000000").type("edtHandFromCenter", "ADAJAN").tap("btnHandAddDoc");
        assertEquals("Enter Valid AWB No...", phone.toast());
        phone.type("edtHandDocNo", "100000000005").type("edtHandFromCenter", "NAVRANGPURA").type("edtHandReceiverName", "A. PATEL").tap("btnHandAddDoc");
        assertEquals(3, rows("tblHandDocList"));
        phone.tap("btnHandTakePic").photo();
        assertNotNull(((ImageView) phone.view("imgHandDRS")).getDrawable());
        phone.tap("btnHandSave");
        assertEquals("DRS added successfully.", phone.toast());
        phone.back();
        assertEquals(DboyViewOldDRS.class, phone.activity().getClass());
        assertEquals(2, rows("tblPendingDRSList"));

        phone.tap("Upload");
        assertEquals("Hand written DRS uploaded successfully to server.", phone.toast());
        assertEquals(0, rows("tblPendingDRSList"));
        // The upload reaches the server: the scanned booking is delivered, and the new DRS keeps
        // the area picked on screen.
        assertEquals("DELIVERED", service.value("SELECT status FROM booking WHERE doc_no = '100000000002'"));
        assertEquals("C G ROAD", service.value("SELECT area FROM drs WHERE id = 5"));

        // Opens the full tracking screen directly for the typed document, to check its delivery
        // row and the uploaded DRS image.
        phone.start(new Intent(phone.app, HoDocTrackFull.class).putExtra("AwbNo", "100000000005"));
        assertEquals(2, rows("AwbFTableDeliveryDetail"));
        phone.tap("View D.R.S.");
        assertNotNull(((ImageView) phone.view("imgDelProof")).getDrawable());
    }

    @Test
    public void pendingSignaturesAreUploaded() throws Exception {
        loginFromStart("dboy1", "dboy123");
        DbHelper db = new DbHelper(phone.app);
        for (String doc : new String[]{"100000000004", "100000000006"}) {
            // Real JPEG files are written for the two documents so the upload has images to send.
            File sign = new File(Environment.getExternalStorageDirectory(), doc + ".jpg");
            Bitmap bitmap = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(sign)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            db.insertDigitalSign(doc, sign.getPath(), "12/12/2026", "R. SHAH", "9825012345");
        }
        phone.tap("Upload Pending");
        // The label counts the two inserted signatures and drops to 0 once all are uploaded.
        assertEquals("Pending Digital Signature - 2", text("lblPendingDigSign"));
        phone.tap("btnPendingUploadAll");
        assertEquals("Digital signed Documents uploaded successfully.", phone.toast());
        assertEquals("Pending Digital Signature - 0", text("lblPendingDigSign"));
        assertEquals(2L, service.value("SELECT COUNT(*) FROM signature WHERE doc_no IN ('100000000004', '100000000006')"));
    }
}
