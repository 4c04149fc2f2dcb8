/*
 * Checks the customer reports against the service's database. Each test logs in, sets a from and a
 * to date, taps the show button, and compares the table's row count and total labels with SQL
 * counts and sums over the same period. period returns the phone, so further taps chain onto it.
 */
package com.cyrolix.shreetirupaticourier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TableLayout;
import android.widget.TableRow;

import org.junit.Test;

import java.time.LocalDate;

public class CustomerReportTest extends AppTestBase {
    /**
     * Read once per test instance, so every period in a test ends on the same day.
     */
    final LocalDate today = LocalDate.now();

    /**
     * LocalDate.toString gives the ISO form yyyy-MM-dd that is handed to phone.date.
     */
    Phone period(String fromLabel, LocalDate from, String toLabel, LocalDate to) throws Exception {
        return phone.tap(fromLabel).date(from.toString()).tap(toLabel).date(to.toString());
    }

    TableLayout table(String id) {
        return phone.view(id);
    }

    Object sql(String query, Object... args) throws Exception {
        return service.value(query, args);
    }

    @Test
    public void accountLedgerShowsOpeningBalanceEntriesAndTotals() throws Exception {
        loginFromStart("shah", "cust123").tap("Account Ledger");
        LocalDate from = today.minusDays(45);
        period("lblActLdgrFromDate", from, "lblActLdgrToDate", today).tap("btnActLdgrShow");
        Object entries = sql("SELECT COUNT(*) FROM ledger WHERE party_id = 101 AND entry_date BETWEEN ? AND ?", from, today);
        // header, opening balance, entries
        assertEquals(((Number) entries).intValue() + 2, table("tblActLdgr").getChildCount());
        StringBuilder opening = new StringBuilder();
        phone.dump(table("tblActLdgr").getChildAt(1), opening);
        assertTrue(opening.toString().contains("Opening Balance"));
        // Both sums run over every entry up to today, not only the period, and their string forms
        // must match the labels exactly; a sum over no rows is null and would throw here.
        Object debit = sql("SELECT SUM(debit) FROM ledger WHERE party_id = 101 AND entry_date <= ?", today);
        Object credit = sql("SELECT SUM(credit) FROM ledger WHERE party_id = 101 AND entry_date <= ?", today);
        assertEquals(debit.toString(), text("lblActLdgrDebit"));
        assertEquals(credit.toString(), text("lblActLdgrCredit"));
    }

    @Test
    public void billRegisterGeneralAndDetailInGstPeriod() throws Exception {
        loginFromStart("shah", "cust123").tap("Bill Register");
        LocalDate from = today.minusDays(100);
        period("lblBillRegFromDate", from, "lblBillRegToDate", today).tap("btnBillRegShow");
        int bills = ((Number) sql("SELECT COUNT(*) FROM bill WHERE party_id = 101 AND bill_date BETWEEN ? AND ?", from, today)).intValue();
        // The table holds a header plus one row per bill, with no summary row, unlike the ledger.
        assertEquals(bills + 1, table("tblBillRegister").getChildCount());
        assertEquals("Total Bill :", text("lblBillTitle3"));
        String total = text("lblBillValue3");

        // The detail mode widens the header to 10 cells and moves the bill total from title 3 to
        // title 8, whose value must equal the general total.
        phone.tap("Detail").tap("btnBillRegShow");
        assertEquals(10, ((TableRow) table("tblBillRegister").getChildAt(0)).getChildCount());
        assertEquals("Total SGST Tax :", text("lblBillTitle5"));
        assertEquals("Total Bill :", text("lblBillTitle8"));
        assertEquals(total, text("lblBillValue8"));

        // A period in a past year is refused; startsWith allows more text after the message.
        period("lblBillRegFromDate", LocalDate.of(2017, 6, 1), "lblBillRegToDate", LocalDate.of(2017, 7, 31)).tap("btnBillRegShow");
        assertTrue(phone.toast().startsWith("Invalid Date Period..."));
    }

    @Test
    public void documentRegisterFollowsTheAccessPattern() throws Exception {
        loginFromStart("shah", "cust123").tap("Document Register");
        LocalDate from = today.minusDays(30);
        period("lblDocRegFromDate", from, "lblDocRegToDate", today).tap("btnDocRegShow");
        int docs = ((Number) sql("SELECT COUNT(*) FROM booking WHERE party_id = 101 AND book_date BETWEEN ? AND ?", from, today)).intValue();
        // header, documents, summary
        assertEquals(docs + 2, table("tblDocumentRegister").getChildCount());
        assertEquals(7, ((TableRow) table("tblDocumentRegister").getChildAt(0)).getChildCount());

        // A 30-day span is accepted above, but a 40-day one is refused with the date difference
        // error.
        period("lblDocRegFromDate", today.minusDays(40), "lblDocRegToDate", today).tap("btnDocRegShow");
        assertEquals(phone.app.getString(R.string.errorDateDiff), phone.toast());

        phone.back().tap("Logout");
        phone.tap("Login").type("edtLoginUserName", "patel").type("edtLoginPassword", "cust456").tap("btnLogin").tap("Document Register");
        period("lblDocRegFromDate", from, "lblDocRegToDate", today).tap("btnDocRegShow");
        // Under the second customer login, the header and the first data row have 5 cells instead
        // of 7, so the columns follow the login.
        assertEquals(5, ((TableRow) table("tblDocumentRegister").getChildAt(0)).getChildCount());
        assertEquals(5, ((TableRow) table("tblDocumentRegister").getChildAt(1)).getChildCount());
    }
}
