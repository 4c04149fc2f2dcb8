/*
 * Part of the CourierService stand-in: the head office's lists and its booking summary and
 * analysis, grouped and summed from the bookings by the grouping the request names (ZONE, RO, or
 * "" for centers) and filtered by its other parameters.
 */
package courierservice;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static courierservice.CustomerMethods.money;
import static courierservice.TrackingMethods.fields;
import static courierservice.Xml.el;

public class HoBookingMethods {
    final CourierService service;

    HoBookingMethods(CourierService service) {
        this.service = service;
    }

    public String ReturnZoneList(Map<String, String> p) throws Exception {
        List<String> zones = new ArrayList<String>(List.of("Select One|0"));
        for (Object[] r : service.query("SELECT name, id FROM zone ORDER BY name")) zones.add(fields(r));
        return String.join("~", zones);
    }

    public String ReturnProductList(Map<String, String> p) throws Exception {
        List<String> products = new ArrayList<String>(List.of("Select One|0"));
        for (Object[] r : service.query("SELECT name, id FROM product ORDER BY name")) products.add(fields(r));
        return String.join("~", products);
    }

    static final String AMOUNT = "b.freight + b.pod_charge + b.del_charge + b.ins_charge + b.tax";

    /** The group's name, the name of what it belongs to, and its id, for the grouping the request names. */
    static String[] grouping(String rptType) {
        if ("ZONE".equals(rptType)) return new String[]{"z.name", "''", "z.id"};
        if ("RO".equals(rptType)) return new String[]{"r.name", "z.name", "r.id"};
        return new String[]{"c.name", "r.name", "0"};
    }

    /** The bookings that the request's filters select, with their center, R.O., zone and product. */
    String bookings(Map<String, String> p, List<Object> args) throws Exception {
        StringBuilder where = new StringBuilder(" FROM booking b JOIN center c ON c.id = b.from_center JOIN center r ON r.id = c.ro_id"
                + " JOIN zone z ON z.id = c.zone_id JOIN product pr ON pr.id = b.product_id WHERE b.book_date BETWEEN ? AND ?");
        args.add(CustomerMethods.date(p.get("paramFd")));
        args.add(CustomerMethods.date(p.get("paramTd")));
        String book = p.getOrDefault("paramBookType", "");
        if (!book.isEmpty()) {
            where.append(" AND b.pay_mode = ?");
            args.add(book.equals("1") ? "CASH" : "CREDIT");
        }
        String[][] filters = {{"paramZoneId", " AND CAST(z.id AS VARCHAR) = ?"}, {"paramRo", " AND r.name = ?"},
                {"paramCenterId", " AND CAST(c.id AS VARCHAR) = ?"}, {"paramProdType", " AND pr.name = ?"}};
        for (String[] f : filters) {
            String value = p.getOrDefault(f[0], "");
            if (!value.isEmpty() && !value.equals("0")) {
                where.append(f[1]);
                args.add(value);
            }
        }
        return where.toString();
    }

    String summary(Map<String, String> p, boolean all) throws Exception {
        String[] g = grouping(p.get("paramRptType"));
        List<Object> args = new ArrayList<Object>();
        String from = bookings(p, args);
        List<Object[]> rows = service.query("SELECT " + g[0] + ", " + g[1] + ", " + g[2] + ","
                + " SUM(CASE WHEN b.pay_mode = 'CASH' THEN 1 ELSE 0 END), SUM(CASE WHEN b.pay_mode = 'CASH' THEN " + AMOUNT + " ELSE 0 END),"
                + " SUM(CASE WHEN b.pay_mode = 'CREDIT' THEN 1 ELSE 0 END), SUM(CASE WHEN b.pay_mode = 'CREDIT' THEN " + AMOUNT + " ELSE 0 END),"
                + " COUNT(*), SUM(b.weight), SUM(" + AMOUNT + ")" + from + " GROUP BY " + g[0] + ", " + g[1] + ", " + g[2]
                + " ORDER BY " + g[0], args.toArray());
        long[] counts = new long[3];
        BigDecimal[] sums = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        List<String> data = new ArrayList<String>();
        for (Object[] r : rows) {
            counts[0] += ((Number) r[3]).longValue();
            counts[1] += ((Number) r[5]).longValue();
            counts[2] += ((Number) r[7]).longValue();
            sums[0] = sums[0].add((BigDecimal) r[4]);
            sums[1] = sums[1].add((BigDecimal) r[6]);
            sums[2] = sums[2].add((BigDecimal) r[8]);
            sums[3] = sums[3].add((BigDecimal) r[9]);
            String name = r[1].toString().isEmpty() ? " " : r[1].toString();
            data.add(all ? fields(r[0], r[3], money(r[4]), r[5], money(r[6]), r[7], r[8], money(r[9]), r[2])
                    : fields(r[0], name, r[3], money(r[4]), r[5], money(r[6]), r[7], r[8], money(r[9]), r[2]));
        }
        String[] titles = {"ZONE".equals(p.get("paramRptType")) ? "Zone" : "RO".equals(p.get("paramRptType")) ? "R.O." : "Center",
                "Cash Docs", "Cash Amount", "Credit Docs", "Credit Amount", "Docs", "Weight", "Amount"};
        String title = all ? String.join("|", titles) : titles[0] + "|" + ("RO".equals(p.get("paramRptType")) ? "Zone" : "R.O.")
                + "|" + String.join("|", List.of(titles).subList(1, 8));
        String total = rows.isEmpty() ? "" : all
                ? fields("Total", counts[0], money(sums[0]), counts[1], money(sums[1]), counts[2], sums[2], money(sums[3]))
                : fields("Total", " ", counts[0], money(sums[0]), counts[1], money(sums[1]), counts[2], sums[2], money(sums[3]));
        return el("HoBookingSummaryTitle", title) + el("HoBookingSummaryData", String.join("~", data)) + el("HoBookingSummaryTotal", total);
    }

    /** name|region|cashDocs|cashAmount|creditDocs|creditAmount|docs|weight|amount|id; cash or credit by paramBookType. */
    public String RptHoBookingSummary(Map<String, String> p) throws Exception {
        return summary(p, false);
    }

    /** name|cashDocs|cashAmount|creditDocs|creditAmount|docs|weight|amount|id, cash and credit together. */
    public String RptHoBookingSummaryAll(Map<String, String> p) throws Exception {
        return summary(p, true);
    }

    /**
     * The four months from paramFd to paramTd: name|m1 amount|m2 docs|m2 amount|m3 docs|m3 amount|
     * m4 docs|m4 amount|total amount. The plain analysis sums freight, the [ALL] one every charge
     * and the tax.
     */
    String analysis(Map<String, String> p, boolean all, String suffix) throws Exception {
        String[] g = grouping(p.get("paramRptType"));
        List<Object> args = new ArrayList<Object>();
        String from = bookings(p, args);
        String amount = all ? AMOUNT : "b.freight";
        Calendar start = Calendar.getInstance();
        start.setTime(CustomerMethods.date(p.get("paramFd")));
        StringBuilder columns = new StringBuilder();
        SimpleDateFormat month = new SimpleDateFormat("MMM-yyyy");
        List<String> monthNames = new ArrayList<String>();
        for (int m = 0; m < 4; m++) {
            String key = "(YEAR(b.book_date) * 12 + MONTH(b.book_date)) = " + (start.get(Calendar.YEAR) * 12 + start.get(Calendar.MONTH) + 1);
            columns.append(", SUM(CASE WHEN ").append(key).append(" THEN 1 ELSE 0 END), SUM(CASE WHEN ").append(key)
                    .append(" THEN ").append(amount).append(" ELSE 0 END)");
            monthNames.add(month.format(start.getTime()));
            start.add(Calendar.MONTH, 1);
        }
        List<String> data = new ArrayList<String>();
        BigDecimal[] totals = new BigDecimal[9];
        java.util.Arrays.fill(totals, BigDecimal.ZERO);
        for (Object[] r : service.query("SELECT " + g[0] + columns + ", SUM(" + amount + ")" + from + " GROUP BY " + g[0]
                + " ORDER BY " + g[0], args.toArray())) {
            Object[] row = {r[0], money(r[2]), r[3], money(r[4]), r[5], money(r[6]), r[7], money(r[8]), money(r[9])};
            for (int i = 1; i < 9; i++) totals[i] = totals[i].add(new BigDecimal(r[i + 1].toString()));
            data.add(fields(row));
        }
        String title = "Name|" + String.join("|", monthNames) + "|Total~ |Amount|Docs|Amount|Docs|Amount|Docs|Amount|Amount";
        String total = data.isEmpty() ? "" : fields("Total", money(totals[1]), totals[2], money(totals[3]), totals[4], money(totals[5]),
                totals[6], money(totals[7]), money(totals[8]));
        return el("HoBookAnsTitle" + suffix, title) + el("HoBookANsData" + suffix, String.join("~", data)) + el("HoBookAnsTotal" + suffix, total);
    }

    public String RptHoBookAns(Map<String, String> p) throws Exception {
        return analysis(p, false, "");
    }

    public String RptHoBookAnsAll(Map<String, String> p) throws Exception {
        return analysis(p, true, "All");
    }
}
