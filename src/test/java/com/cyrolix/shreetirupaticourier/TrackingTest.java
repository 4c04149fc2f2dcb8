/*
 * Tests shipment tracking from three entry points. The first is the home AWB box, which validates
 * the number and opens the customer tracking screen. The second is the staff tracking screen
 * started directly with an AwbNo extra, which shows booking, charges and the tracking and delivery
 * tables. The third is the proof of delivery, reached from the staff screen's D.R.S. link or from
 * the customer screen's signature. Table sizes are checked through rows, which counts a
 * TableLayout's child views, header included.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;

import org.junit.Test;

public class TrackingTest extends AppTestBase {

    int rows(String table) {
        return ((TableLayout) phone.view(table)).getChildCount();
    }

    @Test
    public void homeAwbBoxShowsShipmentTracking() throws Exception {
        // An 11-digit AWB is rejected with an error on the field and the home screen stays; the
        // 12-digit number below is accepted.
        phone.launch().type("HomeAWBNo", "10000000002").tap("HomeBtnTracking");
        assertEquals("Enter Valid AWB No.", ((EditText) phone.view("HomeAWBNo")).getError().toString());
        assertEquals(HomeActivity.class, phone.activity().getClass());

        phone.type("HomeAWBNo", "100000000002").tap("HomeBtnTracking");
        assertEquals(DispTrackingData.class, phone.activity().getClass());
        assertEquals("IN TRANSIT", text("statusvalue"));
        assertEquals("MANINAGAR", text("awbFromCenter"));
        assertEquals("ADAJAN", text("awbToCenter"));
        assertEquals("ADAJAN", text("centervalue"));
        // header, booked, outward, inward at the R.O., inward at the destination
        assertEquals(5, rows("tblLayout"));
    }

    @Test
    public void staffTrackingFillsBookingChargesAndTables() throws Exception {
        // Starting HoDocTrackFull directly with the AwbNo extra skips login and any search screen.
        phone.start(new Intent(phone.app, HoDocTrackFull.class).putExtra("AwbNo", "100000000001"));
        assertEquals("100000000001", text("HoAwbFNo"));
        assertEquals("KAROL BAGH", text("HoAwbFToCenter"));
        assertEquals("DELIVERED", text("HoAwbFStatus"));
        // Freight is read from the booking row and not hard-coded, so the check follows the data's
        // own number format.
        Object[] b = service.query("SELECT freight, pay_mode FROM booking WHERE doc_no = '100000000001'").get(0);
        assertEquals(b[0].toString(), text("HoFreight"));
        assertEquals("CREDIT", text("HoType"));
        // Six tracking rows and two delivery rows, each count including its header.
        assertEquals(6, rows("AwbFTableTrackingDetail"));
        assertEquals(2, rows("AwbFTableDeliveryDetail"));
    }

    @Test
    public void deliveryLinkAndSignatureOpenTheProof() throws Exception {
        phone.start(new Intent(phone.app, HoDocTrackFull.class).putExtra("AwbNo", "100000000001"));
        phone.tap("View D.R.S.");
        assertEquals(DeliveryProof.class, phone.activity().getClass());
        // The D.R.S. proof must hold a decoded bitmap, and its status names D.R.S. number 1.
        assertNotNull(((BitmapDrawable) ((ImageView) phone.view("imgDelProof")).getDrawable()).getBitmap());
        assertTrue(text("lblDelProofStatus").contains("D.R.S. No. 1"));

        phone.back();
        // A different AWB, through the customer tracking screen, whose signature opens the same
        // proof screen with the signer's name.
        phone.start(new Intent(phone.app, DocTrackFull.class).putExtra("AwbNo", "100000000003"));
        phone.tap("AwbDigSign");
        assertEquals(DeliveryProof.class, phone.activity().getClass());
        assertNotNull(((ImageView) phone.view("imgDelProof")).getDrawable());
        assertTrue(text("lblDelProofStatus").contains("Signed By NEHA JOSHI"));
    }
}
