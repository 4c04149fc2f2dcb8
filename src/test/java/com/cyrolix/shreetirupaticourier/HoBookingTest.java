/*
 * Checks the head-office booking summary and analysis reports. Expected figures come from count,
 * which counts bookings joined to their booking center over the last 30 days. These are matched
 * against rows flattened by row into text of the form "row: a | b | ...". Drill-downs are followed
 * by tapping a row's label, and back returns to the form with its settings kept.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TableLayout;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class HoBookingTest extends AppTestBase {
    final LocalDate today = LocalDate.now();
    final LocalDate from = today.minusDays(30);

    String row(String table, int index) {
        StringBuilder out = new StringBuilder();
        phone.dump(((TableLayout) phone.view(table)).getChildAt(index), out);
        return out.toString().trim();
    }

    /**
     * The date bounds take the first two parameters and where is appended after them, so count("
     * AND c.zone_id = 1") runs BETWEEN from AND today AND c.zone_id = 1.
     */
    long count(String where, Object... args) throws Exception {
        return ((Number) service.value("SELECT COUNT(*) FROM booking b JOIN center c ON c.id = b.from_center WHERE b.book_date BETWEEN ? AND ?"
                + where, concat(args))).longValue();
    }

    /**
     * Puts from and today ahead of the caller's arguments to match the two leading placeholders.
     */
    Object[] concat(Object... args) {
        Object[] all = new Object[args.length + 2];
        all[0] = from;
        all[1] = today;
        System.arraycopy(args, 0, all, 2, args.length);
        return all;
    }

    @Test
    public void zoneWiseSummaryDrillsIntoCenters() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Booking Summary");
        // Only the from date is set, so the report's default end date has to be today for the
        // counts to match.
        phone.tap("lblHoBookSummaryFromDate").date(from.toString()).tap("btnHoRptBookRegisterShow");
        assertEquals(HoBookingSummaryDisplay.class, phone.activity().getClass());
        // header, WEST, NORTH, total
        assertEquals(4, ((TableLayout) phone.view("tblHoBookSummaryDisplay")).getChildCount());
        assertTrue(row("tblHoBookSummaryDisplay", 2).startsWith("row: WEST"));
        // Padding the number with "| " and " |" keeps 12 from matching inside 112.
        assertTrue(row("tblHoBookSummaryDisplay", 3).contains("| " + count("") + " |"));
        assertTrue(row("tblHoBookSummaryDisplay", 2).contains("| " + count(" AND c.zone_id = 1") + " |"));

        phone.tap("WEST");
        assertEquals(HoBookingSummaryDetail.class, phone.activity().getClass());
        assertTrue(text("lblHoBookSummaryDetail").contains("Zone : WEST"));
        String centers = phone.screen();
        assertTrue(centers.contains("NAVRANGPURA") && !centers.contains("KAROL BAGH"));

        phone.back().back().tap("Cash Booking").tap("btnHoRptBookRegisterShow");
        assertTrue(text("lblHoBookSummaryDisplay").contains("BookingType = CASH"));
        assertTrue(row("tblHoBookSummaryDisplay", 3).contains("| " + count(" AND b.pay_mode = 'CASH'") + " |"));
        // Guards against the cash filter having no effect.
        assertNotEquals(count(""), count(" AND b.pay_mode = 'CASH'"));
    }

    @Test
    public void allSummaryShowsCashAndCredit() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Booking Summary [ALL]");
        phone.tap("lblHoBookSummaryFFromDate").date(from.toString()).tap("R.O. Wise").tap("btnHoRptBookRegisterFShow");
        assertEquals(HoBookingSummaryDisplayFull.class, phone.activity().getClass());
        String total = row("tblHoBookSummaryFDisplay", 4);
        // Index 4 is the total row, whose first count is cash and a later one credit.
        assertTrue(total.startsWith("row: Total | " + count(" AND b.pay_mode = 'CASH'")));
        assertTrue(total.contains("| " + count(" AND b.pay_mode = 'CREDIT'") + " |"));
        phone.tap("SURAT RO");
        assertTrue(phone.screen().contains("ADAJAN"));
    }

    @Test
    public void analysisShowsFourMonths() throws Exception {
        LocalDate month = today.minusMonths(1);
        loginFromStart("hoadmin", "admin123").tap("Booking Analysis");
        // The month is given by its full name in US English, for example January.
        phone.pick("cmbHoBookAnsMonths", month.format(DateTimeFormatter.ofPattern("MMMM", Locale.US)))
                .type("edtHoBookAnsYear", String.valueOf(month.getYear())).tap("btnHoRptBookAnsShow");
        assertEquals(HoBookingAnalysisDetail.class, phone.activity().getClass());
        String header = row("tblHoBookAnsDetail", 0);
        // The header holds the chosen month and the three before it: for March it must name Dec,
        // Jan, Feb and Mar of their years.
        for (int m = 3; m >= 0; m--) {
            assertTrue(header.contains(month.minusMonths(m).format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.US))));
        }
        assertTrue(phone.screen().contains("row: WEST"));

        phone.back().back().tap("Booking Analysis [ALL]").tap("btnHoRptBookAnsFShow");
        assertEquals(HoBookingAnalysisDetailFull.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("row: NORTH"));
    }

    @Test
    public void analysisOfFebruaryEndsOnItsLastDay() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Booking Analysis");
        phone.pick("cmbHoBookAnsMonths", "February").type("edtHoBookAnsYear", "2023").tap("btnHoRptBookAnsShow");
        // The td extra passed to the detail screen is the month's last day in dd/MM/yyyy; February
        // of a non-leap year ends on the 28th.
        assertEquals("28/02/2023", phone.activity().getIntent().getStringExtra("td"));
        phone.back().back().tap("Booking Analysis [ALL]");
        phone.pick("cmbHoBookAnsFMonths", "February").type("edtHoBookAnsFYear", "2023").tap("btnHoRptBookAnsFShow");
        assertEquals("28/02/2023", phone.activity().getIntent().getStringExtra("td"));
    }

    @Test
    public void wrongPeriodIsRefused() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Booking Summary");
        // A from date after today gives the invalid period error, one 40 days back gives the date
        // difference error, and the form stays open.
        phone.tap("lblHoBookSummaryFromDate").date(today.plusDays(1).toString()).tap("btnHoRptBookRegisterShow");
        assertEquals(phone.app.getString(R.string.errorInvalidDateDiff), phone.toast());
        phone.tap("lblHoBookSummaryFromDate").date(today.minusDays(40).toString()).tap("btnHoRptBookRegisterShow");
        assertEquals(phone.app.getString(R.string.errorDateDiff), phone.toast());
        assertEquals(HoBookingSummary.class, phone.activity().getClass());
    }
}
