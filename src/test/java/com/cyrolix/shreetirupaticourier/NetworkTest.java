/*
 * Checks the home screen's center box, map link, area search and pickup request form against the
 * screens they open. The table helper renders a view subtree with Phone.dump, where each visible
 * TableRow becomes one line of cells joined by " | ". Tests can then look for text anywhere in a
 * table. The rows helper counts a TableLayout's direct children.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;
import android.widget.TableLayout;

import org.junit.Test;

public class NetworkTest extends AppTestBase {

    /**
     * Dumps again on every call, so two calls in one assertion each see the current screen.
     */
    String table(String id) {
        StringBuilder out = new StringBuilder();
        phone.dump(phone.view(id), out);
        return out.toString();
    }

    int rows(String id) {
        return ((TableLayout) phone.view(id)).getChildCount();
    }

    @Test
    public void centerBoxShowsEachTypeOfCenter() throws Exception {
        phone.launch();
        // The center box's suggestions must already hold at least 9 entries at launch.
        assertTrue(((AutoCompleteTextView) phone.view("HomeCenterName")).getAdapter().getCount() >= 9);

        phone.type("HomeCenterName", "DELHI RO").tap("HomeBtnCenter");
        assertEquals(NetworkDetail.class, phone.activity().getClass());
        assertTrue(table("tblTop").contains("Center Detail") && table("tblTop").contains("DELHI RO"));

        phone.back().type("HomeCenterName", "NAVRANGPURA").tap("HomeBtnCenter");
        assertTrue(table("tblTop").contains("NAVRANGPURA AGENCY"));
        assertTrue(table("tblSpTop").contains("PALDI VASTRAPUR"));
        // A center of this kind fills tblSpTop and a region section in tblMiddle, while VASTRAPUR
        // below shows a parent center and fills tblBottom.
        assertTrue(table("tblMiddle").contains("Related Region Detail") && table("tblMiddle").contains("AHMEDABAD RO"));

        phone.back().type("HomeCenterName", "VASTRAPUR").tap("HomeBtnCenter");
        assertTrue(table("tblTop").contains("VASTRAPUR POINT"));
        assertTrue(table("tblMiddle").contains("Parent Center Detail") && table("tblMiddle").contains("NAVRANGPURA"));
        assertTrue(table("tblBottom").contains("AHMEDABAD RO"));

        // A blank name opens no detail screen, and the app stays on HomeActivity.
        phone.back().type("HomeCenterName", " ").tap("HomeBtnCenter");
        assertEquals(HomeActivity.class, phone.activity().getClass());
    }

    @Test
    public void mapLinkOpensTheCenterLocation() throws Exception {
        // "View On Map:" is a caption that cannot be clicked, so Phone.tap clicks the clickable
        // view beside it in the same row.
        phone.launch().type("HomeCenterName", "MANINAGAR").tap("HomeBtnCenter").tap("View On Map:");
        assertEquals(NetworkLocation.class, phone.activity().getClass());
        assertTrue(text("lblNwLocation").startsWith("Address : JAWAHAR CHOWK,"));
    }

    @Test
    public void areaBoxListsMatchingAreas() throws Exception {
        phone.launch().type("HomeAreaSearch", "380009").tap("HomeBtnArea");
        assertEquals(DelNonDelArea.class, phone.activity().getClass());
        assertEquals(3, rows("tblDelAreaResult"));
        // Empty cells still appear between separators, which gives the doubled spaces in "380009 |
        // |  |".
        assertTrue(table("tblDelAreaResult").contains("380009 |  |  | Non Delivery |  |  | NAVRANGPURA GAM"));

        phone.back().type("HomeAreaSearch", "999999").tap("HomeBtnArea");
        assertEquals(1, rows("tblDelAreaResult"));

        // a pincode listed without its area's name
        service.update("INSERT INTO del_area VALUES ('380015', '', 'Delivery')");
        // The row was inserted after launch, and the new search must pick it up.
        phone.back().type("HomeAreaSearch", "380015").tap("HomeBtnArea");
        assertEquals(3, rows("tblDelAreaResult"));
    }

    @Test
    public void pickupRequestIsStored() throws Exception {
        phone.launch().tap("Pickup Request");
        assertEquals(PickupRequest.class, phone.activity().getClass());
        // every center but the R.O.s, the last one included
        assertEquals(6, ((AutoCompleteTextView) phone.view("picklocation")).getAdapter().getCount());

        // pick sets the box's text and runs completion only when an adapter item has exactly that
        // text.
        phone.type("pickyourname", "Ravi").type("pickphone", "9825098250").type("pickgoods", "Books")
                .type("pickaddress", "5 Lake Road").pick("picklocation", "VASTRAPUR").tap("btnSendInquiry");
        // With no weight the request is refused with the app's own error string.
        assertEquals(phone.app.getString(R.string.nwErrorPickup), phone.toast());

        // The other fields are still filled from the refused attempt, so only the weight is added.
        phone.type("pickweight", "2").tap("btnSendInquiry");
        assertTrue(phone.toast().startsWith("Pickup Request Registered Successfully"));
        // A successful send clears the form.
        assertEquals("", text("pickyourname"));
        // Exactly one matching row must exist, so a request stored twice fails the test.
        assertEquals(1, service.query("SELECT * FROM pickup_request WHERE name = 'Ravi' AND center_id = 21").size());
    }
}
