/*
 * Part of the CourierService stand-in: a customer's account ledger, bill register and document
 * register, from the data of the account in the request.
 */
package courierservice;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static courierservice.TrackingMethods.fields;
import static courierservice.Xml.el;

public class CustomerMethods {
    final CourierService service;

    CustomerMethods(CourierService service) {
        this.service = service;
    }

    static java.sql.Date date(String ddMMyyyy) throws Exception {
        return new java.sql.Date(new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy).getTime());
    }

    static String money(Object value) {
        return String.format("%.2f", value == null ? BigDecimal.ZERO : value);
    }

    /** Opening balance from the entries before the period, its entries with a running balance, and the totals. */
    public String RptAccLdgrC(Map<String, String> p) throws Exception {
        java.sql.Date from = date(p.get("dt")), to = date(p.get("paramToDate"));
        int account = Integer.parseInt(p.get("paramAccId"));
        Object[] open = service.query("SELECT COUNT(*), COALESCE(SUM(debit), 0), COALESCE(SUM(credit), 0) FROM ledger"
                + " WHERE party_id = ? AND entry_date < ?", account, from).get(0);
        BigDecimal debit = (BigDecimal) open[1], credit = (BigDecimal) open[2];
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        List<String> rows = new ArrayList<String>();
        for (Object[] e : service.query("SELECT entry_date, voucher, particulars, debit, credit FROM ledger WHERE party_id = ?"
                + " AND entry_date BETWEEN ? AND ? ORDER BY entry_date, id", account, from, to)) {
            debit = debit.add((BigDecimal) e[3]);
            credit = credit.add((BigDecimal) e[4]);
            rows.add(fields(f.format(e[0]), e[1], e[2], money(e[3]), money(e[4]), money(debit.subtract(credit))));
        }
        return el("isHaveOpeningBal", !open[0].toString().equals("0")) + el("CLdgrOpDebit", money(open[1]))
                + el("CLdgrOpCredit", money(open[2])) + el("CLdgrHeader", "Date|Voucher|Particulars|Debit|Credit|Balance")
                + el("CLdgrData", String.join("~", rows)) + el("CLdgrSummary", fields(money(debit), money(credit), money(debit.subtract(credit))));
    }

    /** General: one line a bill; otherwise the bill's charges with service tax before 01/07/2017 and GST from then on. */
    public String RptAccBillRegC(Map<String, String> p) throws Exception {
        java.sql.Date from = date(p.get("paramFromDate")), to = date(p.get("paramToDate"));
        boolean general = "General".equals(p.get("paramRptType"));
        boolean stax = to.before(date("01/07/2017"));
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        BigDecimal[] sums = new BigDecimal[8];
        java.util.Arrays.fill(sums, BigDecimal.ZERO);
        List<String> rows = new ArrayList<String>();
        for (Object[] b : service.query("SELECT bill_no, bill_date, period_from, period_to, docs, gross, discount, fuel, stax, cess,"
                + " sgst, cgst, igst FROM bill WHERE party_id = ? AND bill_date BETWEEN ? AND ? ORDER BY bill_date, bill_no",
                Integer.parseInt(p.get("paramAccId")), from, to)) {
            BigDecimal gross = (BigDecimal) b[5], sub = gross.subtract((BigDecimal) b[6]).add((BigDecimal) b[7]);
            BigDecimal[] taxes = stax ? new BigDecimal[]{(BigDecimal) b[8], (BigDecimal) b[9]}
                    : new BigDecimal[]{(BigDecimal) b[10], (BigDecimal) b[11], (BigDecimal) b[12]};
            BigDecimal tax = BigDecimal.ZERO;
            for (BigDecimal t : taxes) tax = tax.add(t);
            BigDecimal total = sub.add(tax);
            BigDecimal[] values;
            if (general) {
                values = new BigDecimal[]{gross, tax, total};
                rows.add(fields(b[0], f.format(b[1]), f.format(b[2]), f.format(b[3]), b[4], money(gross), money(tax), money(total)));
            } else {
                List<Object> row = new ArrayList<Object>(List.of(b[0], f.format(b[1])));
                List<BigDecimal> v = new ArrayList<BigDecimal>(List.of(gross, (BigDecimal) b[6], (BigDecimal) b[7], sub));
                v.addAll(List.of(taxes));
                v.add(total);
                values = v.toArray(new BigDecimal[0]);
                for (BigDecimal x : values) row.add(money(x));
                rows.add(fields(row.toArray()));
            }
            for (int i = 0; i < values.length; i++) sums[i] = sums[i].add(values[i]);
        }
        String header = general ? "Bill No.|Bill Date|From|To|Docs|Gross Amount|Tax|Bill Amount"
                : stax ? "Bill No.|Bill Date|Gross|Discount|Fuel|Sub Total|Service Tax|Cess|Bill Amount"
                : "Bill No.|Bill Date|Gross|Discount|Fuel|Sub Total|SGST|CGST|IGST|Bill Amount";
        int n = general ? 3 : stax ? 7 : 8;
        List<String> summary = new ArrayList<String>();
        for (int i = 0; i < n && !rows.isEmpty(); i++) summary.add(money(sums[i]));
        return el("CBillRegHeader", header) + el("CBillRegData", String.join("~", rows)) + el("CBillRegSummary", String.join("|", summary));
    }

    /** The account's documents booked in the period. */
    public String RptAccBookC(Map<String, String> p) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        List<String> rows = new ArrayList<String>();
        BigDecimal amount = BigDecimal.ZERO;
        for (Object[] b : service.query("SELECT b.doc_no, b.book_date, t.name, p.name, b.weight,"
                + " b.freight + b.pod_charge + b.del_charge + b.ins_charge + b.tax, b.consignee FROM booking b"
                + " JOIN center t ON t.id = b.to_center JOIN product p ON p.id = b.product_id"
                + " WHERE b.party_id = ? AND b.book_date BETWEEN ? AND ? ORDER BY b.book_date, b.doc_no",
                Integer.parseInt(p.get("paramAccId")), date(p.get("paramFromDate")), date(p.get("paramTodate")))) {
            amount = amount.add((BigDecimal) b[5]);
            rows.add(fields(b[0], f.format(b[1]), b[2], b[3], b[4], money(b[5]), b[6]));
        }
        return el("CAccBookHeader", "AWB No.|Date|To Center|Product|Weight|Amount|Consignee")
                + el("CAccBookData", String.join("~", rows))
                + el("CAccBookSummary", rows.isEmpty() ? "" : fields("Total Documents : " + rows.size() + "   Total Amount : ", money(amount)));
    }
}
