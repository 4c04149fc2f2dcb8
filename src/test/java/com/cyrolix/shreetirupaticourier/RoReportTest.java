/*
 * Tests the regional office's SUPERFAST in/out report. Each test logs in as the regional manager,
 * picks a date, then picks a report entry. The tests check that the all-office outward list is
 * grouped by load and limited to the chosen date. They check that the "My" outward and inward
 * lists keep only the user's own center. They check that tapping an AWB opens full tracking, and
 * that a group's text can be copied and shared.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;

import java.time.LocalDate;

public class RoReportTest extends AppTestBase {
    /**
     * Report dates are offsets from the day the test runs (two days back, one day back), so the
     * expected loads are tied to those offsets rather than to fixed calendar dates.
     */
    final LocalDate today = LocalDate.now();

    /**
     * Opens the date picker, enters the date in ISO form (LocalDate.toString gives yyyy-MM-dd),
     * then taps the named report entry, returning the Phone for chaining.
     */
    Phone report(String entry, LocalDate date) throws Exception {
        return phone.tap("lblRoInOutDate").date(date.toString()).tap(entry);
    }

    @Test
    public void allRoOutwardIsGroupedByLoadForTheDate() throws Exception {
        loginFromStart("romgr", "ro123");
        report("All R.O. SUPERFAST Outward", today.minusDays(2));
        String screen = phone.screen();
        assertTrue(screen.contains("OUT FOR SUPERFAST FROM : NAVRANGPURA--LOAD No.L1001"));
        assertTrue(screen.contains("Out To AHMEDABAD RO(2)"));
        assertTrue(screen.contains("TOTAL OUT FROM AHMEDABAD RO(2)--Load No.L1004"));
        assertTrue(screen.contains("100000000005 | NAVRANGPURA To ADAJAN"));
        // L1005 must not appear in the list for this date.
        assertFalse(screen.contains("L1005"));

        // Going back returns to the report menu so another date can be picked.
        phone.back();
        report("All R.O. SUPERFAST Outward", today.minusDays(1));
        screen = phone.screen();
        assertTrue(screen.contains("LOAD No.L2002"));
        assertFalse(screen.contains("L1001"));

        // Tapping an AWB row opens staff tracking already filled with that number.
        phone.tap("100000000003");
        assertEquals(HoDocTrackFull.class, phone.activity().getClass());
        assertEquals("100000000003", text("HoAwbFNo"));
    }

    @Test
    public void myOutwardAndInwardHoldOnlyTheUsersCenter() throws Exception {
        loginFromStart("romgr", "ro123");
        report("My SUPERFAST Outward", today.minusDays(2));
        String screen = phone.screen();
        assertTrue(screen.contains("LOAD No.L1003") && screen.contains("LOAD No.L1004"));
        // Loads L1001 and L1002 appear in the all-office list for the same date but must be left
        // out here.
        assertFalse(screen.contains("L1001") || screen.contains("L1002"));

        phone.back();
        report("My SUPERFAST Inward", today.minusDays(2));
        screen = phone.screen();
        assertTrue(screen.contains("IN FOR SUPERFAST FROM : NAVRANGPURA--LOAD No.L1001"));
        assertTrue(screen.contains("TOTAL IN FROM MANINAGAR(1)--Load No.L1002"));
        assertFalse(screen.contains("L1003"));
    }

    @Test
    public void groupTextIsCopiedAndShared() throws Exception {
        loginFromStart("romgr", "ro123");
        report("All R.O. SUPERFAST Outward", today.minusDays(2));
        // Tapping 200001 copies the group's text in lower case, wrapped in asterisks; tapping
        // 100001 then shares that same text.
        phone.tap("200001");
        ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("*out for superfast from : navrangpura--load no.l1001*"));
        assertTrue(copied.contains("100000000005"));

        phone.tap("100001");
        // The share must be an ACTION_SEND aimed at the com.whatsapp package, with exactly the
        // copied text.
        assertEquals(Intent.ACTION_SEND, phone.foreign.getAction());
        assertEquals("com.whatsapp", phone.foreign.getPackage());
        assertEquals(copied, phone.foreign.getStringExtra(Intent.EXTRA_TEXT));
    }
}
