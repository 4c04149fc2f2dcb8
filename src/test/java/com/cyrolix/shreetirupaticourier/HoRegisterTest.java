/*
 * Checks the head-office register reports: booking register, DRS scan summary, docs-MFAX summary
 * and weight audit. Each test sets a period and filters on the form, shows the report, and
 * compares screen rows with the seed data or with counts from the service's booking table.
 * Drill-downs are opened by tapping a row's label.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TableLayout;

import org.junit.Test;

import java.time.LocalDate;

public class HoRegisterTest extends AppTestBase {
    final LocalDate today = LocalDate.now();
    final LocalDate from = today.minusDays(30);

    int rows(String table) {
        return ((TableLayout) phone.view(table)).getChildCount();
    }

    /**
     * Counts center 11's bookings in the 30-day window, narrowed by an optional suffix such as "
     * AND pay_mode = 'CREDIT'".
     */
    long docs(String where) throws Exception {
        return ((Number) service.value("SELECT COUNT(*) FROM booking WHERE from_center = 11 AND book_date BETWEEN ? AND ?" + where,
                from, today)).longValue();
    }

    @Test
    public void bookingRegisterGroupsByCenterAndListsADate() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Booking Register");
        phone.tap("lblHoBookRegFromDate").date(from.toString()).type("edtHoBookRegCenter", "NAVRANGPURA").tap("btnHoRptBookRegShow");
        assertEquals(HoBookingRegisterShow.class, phone.activity().getClass());
        String screen = phone.screen();
        assertTrue(screen.contains("row: NAVRANGPURA"));
        assertTrue(screen.contains("row: Sub Total | " + docs("") + " |"));
        // Finds the latest booking day up to today, formatted dd/MM/yyyy as the register labels
        // its date rows; with no booking, MAX is null and format throws.
        Object day = service.value("SELECT MAX(book_date) FROM booking WHERE from_center = 11 AND book_date <= ?", today);
        String date = new java.text.SimpleDateFormat("dd/MM/yyyy").format(day);
        phone.tap(date);
        assertEquals(HoBookingRegisterDetail.class, phone.activity().getClass());
        long ofDay = ((Number) service.value("SELECT COUNT(*) FROM booking WHERE from_center = 11 AND book_date = ?", day)).longValue();
        // header, documents, total
        assertEquals(ofDay + 2, rows("tblHoBookRegDetail"));

        // Back twice returns to the form with its period and center kept, so only the credit
        // option changes.
        phone.back().back().tap("Credit Booking").tap("btnHoRptBookRegShow");
        assertTrue(phone.screen().contains("row: Sub Total | " + docs(" AND pay_mode = 'CREDIT'") + " |"));

        // a party typed without its center's list loaded is no filter
        phone.back().type("edtHoBookRegParty", "SHAH TRADERS").tap("btnHoRptBookRegShow");
        assertEquals(HoBookingRegisterShow.class, phone.activity().getClass());
    }

    @Test
    public void drsScanSummaryHidesZeroRowsAndDrillsIntoACenter() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("DRS Scan Summary");
        phone.tap("lblHoDrsSummaryFromDate").date(from.toString()).tap("lblHoDrsSummaryToDate").date(today.toString())
                .pick("cmbHoDrsSummaryRo", "AHMEDABAD RO").tap("btnHoRptDrsSummaryShow");
        String screen = phone.screen();
        // Checks the exact row text, empty cells included, for a center of AHMEDABAD RO in the
        // period.
        assertTrue(screen.contains("row: MANINAGAR | 1 |  |  | 12 |  |  | 0 |"));
        assertTrue(screen.contains("row: NAVRANGPURA | 1 |"));
        phone.tap("Hide Zero Rows").tap("btnHoRptDrsSummaryShow");
        screen = phone.screen();
        assertFalse(screen.contains("MANINAGAR"));
        assertTrue(screen.contains("NAVRANGPURA"));
        phone.tap("NAVRANGPURA");
        assertEquals(HoDrsScanSummaryDetail.class, phone.activity().getClass());
        assertTrue(phone.screen().contains("row: 2 |"));
    }

    @Test
    public void docsMfaxListsTheWaybillsOfACenter() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Docs-MFAX Summary");
        phone.tap("lblHoDocsMfestFromDate").date(from.toString()).tap("lblHoDocsMfestToDate").date(today.toString())
                .type("edtHoDocsMfestCenter", "NAVRANGPURA").tap("btnHoRptDOcsMfestShow");
        assertEquals(HoDocsMfaxDetailCenter.class, phone.activity().getClass());
        String screen = phone.screen();
        assertTrue(screen.contains("L0901"));
        // The waybill list is matched character for character, spacing included.
        assertTrue(screen.contains("100000000007,100000000009,100000000014, 100000000019"));
        assertTrue(screen.contains("row: Total Loads | 2"));
        assertTrue(screen.contains("row: Total Docs | 6"));

        // An unknown center shows none of NAVRANGPURA's loads.
        phone.back().type("edtHoDocsMfestCenter", "NO SUCH CENTER").tap("btnHoRptDOcsMfestShow");
        assertFalse(phone.screen().contains("L0901"));
    }

    @Test
    public void weightAuditByDifference() throws Exception {
        loginFromStart("hoadmin", "admin123").tap("Audit Weight Summary");
        phone.tap("lblHoAuditWghtFromDate").date(from.toString()).tap("lblHoAuditWghtToDate").date(today.toString());
        // chkHoWghtNeg lists bookings whose audit weight exceeds the booked weight; the table
        // holds those plus two more rows.
        phone.tap("chkHoWghtNeg").tap("btnHoRptAuditWghtShow");
        long heavier = ((Number) service.value("SELECT COUNT(*) FROM booking WHERE audit_weight > weight AND book_date BETWEEN ? AND ?", from, today)).longValue();
        assertEquals(heavier + 2, rows("tblHoAuditWghtDetail"));
        // Back keeps the form, so the first tap clears chkHoWghtNeg before chkHoWghtPos is set,
        // which lists bookings audited lighter.
        phone.back().tap("chkHoWghtNeg").tap("chkHoWghtPos").tap("btnHoRptAuditWghtShow");
        long lighter = ((Number) service.value("SELECT COUNT(*) FROM booking WHERE audit_weight < weight AND book_date BETWEEN ? AND ?", from, today)).longValue();
        assertEquals(lighter + 2, rows("tblHoAuditWghtDetail"));

        // A 40-day span is refused here, as in the other reports.
        phone.back().tap("lblHoAuditWghtFromDate").date(today.minusDays(40).toString()).tap("btnHoRptAuditWghtShow");
        assertEquals(phone.app.getString(R.string.errorDateDiff), phone.toast());
    }
}
