/*
 * Part of the CourierService stand-in: the head office's booking register, D.R.S. scan summary,
 * Docs-MFAX detail and weight audit, from the bookings, parties, D.R.S., loads and audited weights.
 */
package courierservice;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static courierservice.CustomerMethods.date;
import static courierservice.CustomerMethods.money;
import static courierservice.TrackingMethods.fields;
import static courierservice.Xml.el;

public class HoRegisterMethods {
    final CourierService service;
    final SimpleDateFormat dmy = new SimpleDateFormat("dd/MM/yyyy");

    HoRegisterMethods(CourierService service) {
        this.service = service;
    }

    /** partyName|partyAccount of the parties of a center. */
    public String RetrievePartyList(Map<String, String> p) throws Exception {
        List<String> parties = new ArrayList<String>();
        for (Object[] r : service.query("SELECT name, id FROM party WHERE CAST(center_id AS VARCHAR) = ? ORDER BY name", p.get("paramCenter"))) {
            parties.add(fields(r));
        }
        return String.join("~", parties);
    }

    static final String SUMS = "COUNT(*), SUM(b.pcs), SUM(b.weight), SUM(b.freight), SUM(b.freight + b.pod_charge + b.del_charge + b.ins_charge + b.tax)";

    /** Type 1 cash, 2 credit, 3 all; the other filters are left out when empty or "0". */
    String filters(Map<String, String> p, String type, String[][] names, List<Object> args) {
        StringBuilder where = new StringBuilder();
        if (type.equals("1") || type.equals("2")) {
            where.append(" AND b.pay_mode = ?");
            args.add(type.equals("1") ? "CASH" : "CREDIT");
        }
        for (String[] n : names) {
            String value = p.getOrDefault(n[0], "");
            if (!value.isEmpty() && !value.equals("0")) {
                where.append(n[1]);
                args.add(value);
            }
        }
        return where.toString();
    }

    static final String FROM = " FROM booking b JOIN center c ON c.id = b.from_center JOIN center r ON r.id = c.ro_id"
            + " JOIN center t ON t.id = b.to_center JOIN product pr ON pr.id = b.product_id LEFT JOIN party pa ON pa.id = b.party_id";

    /** Rows center|date|docs|pcs|weight|freight|amount by center and date, a subtotal per center, and the grand total. */
    public String RptHoBookingRegister(Map<String, String> p) throws Exception {
        List<Object> args = new ArrayList<Object>(List.of(date(p.get("paramfd")), date(p.get("paramTd"))));
        String where = " WHERE b.book_date BETWEEN ? AND ?" + filters(p, p.get("paramType"), new String[][]{
                {"paramCenterId", " AND CAST(c.id AS VARCHAR) = ?"}, {"accountId", " AND CAST(b.party_id AS VARCHAR) = ?"},
                {"paramProduct", " AND pr.name = ?"}, {"paramToCenter", " AND t.name = ?"}, {"paramRo", " AND r.name = ?"}}, args);
        List<String> rows = new ArrayList<String>(), subTotals = new ArrayList<String>();
        for (Object[] r : service.query("SELECT c.name, b.book_date, " + SUMS + FROM + where + " GROUP BY c.name, b.book_date"
                + " ORDER BY c.name, b.book_date", args.toArray())) {
            rows.add(fields(r[0], dmy.format(r[1]), r[2], r[3], r[4], money(r[5]), money(r[6])));
        }
        for (Object[] r : service.query("SELECT c.name, " + SUMS + FROM + where + " GROUP BY c.name ORDER BY c.name", args.toArray())) {
            subTotals.add(fields(r[0], "Sub Total", r[1], r[2], r[3], money(r[4]), money(r[5])));
        }
        Object[] t = service.query("SELECT " + SUMS + FROM + where, args.toArray()).get(0);
        return el("HoBookRegTitle", "Date|Docs|Pcs|Weight|Freight|Amount") + el("HoBookRegData", String.join("~", rows))
                + el("HoBookRegSubTotal", String.join("~", subTotals))
                + el("HoBoookRegGrandTotal", rows.isEmpty() ? "" : fields("Grand Total", t[0], t[1], t[2], money(t[3]), money(t[4])));
    }

    /** The documents of one date and center. */
    public String RptHoBookingRegisterDetail(Map<String, String> p) throws Exception {
        List<Object> args = new ArrayList<Object>(List.of(date(p.get("paramDocDate")), p.get("paramCenterName")));
        String where = " WHERE b.book_date = ? AND c.name = ?" + filters(p, p.get("paramType"), new String[][]{
                {"paramAccountId", " AND CAST(b.party_id AS VARCHAR) = ?"}, {"paramProduct", " AND pr.name = ?"},
                {"paramToCenter", " AND t.name = ?"}}, args);
        List<String> rows = new ArrayList<String>();
        for (Object[] r : service.query("SELECT b.doc_no, t.name, COALESCE(pa.name, 'CASH'), pr.name, b.pay_mode, b.pcs, b.weight,"
                + " b.freight, b.freight + b.pod_charge + b.del_charge + b.ins_charge + b.tax" + FROM + where + " ORDER BY b.doc_no", args.toArray())) {
            rows.add(fields(r[0], r[1], r[2], r[3], r[4], r[5], r[6], money(r[7]), money(r[8])));
        }
        Object[] t = service.query("SELECT " + SUMS + FROM + where, args.toArray()).get(0);
        return el("HoBooklRegDetTitle", "AWB No.|To Center|Party|Product|Pay Mode|Pcs|Weight|Freight|Amount")
                + el("HoBooklRegDetData", String.join("~", rows))
                + el("HoBooklRegDetTotal", rows.isEmpty() ? "" : fields("Total", t[1], t[2], money(t[3]), money(t[4])));
    }

    /** Per center of the R.O.: its D.R.S. in the period, their documents, and how many were scanned. */
    public String RptHoDrsScanSummary(Map<String, String> p) throws Exception {
        List<String> rows = new ArrayList<String>();
        long[] total = new long[3];
        for (Object[] r : service.query("SELECT c.name, COUNT(d.id), COALESCE(SUM((SELECT COUNT(*) FROM delivery v WHERE v.drs_id = d.id)), 0),"
                + " COUNT(d.image) FROM center c JOIN center r ON r.id = c.ro_id LEFT JOIN drs d ON d.center_id = c.id"
                + " AND d.drs_date BETWEEN ? AND ? WHERE r.name = ? GROUP BY c.name ORDER BY c.name",
                date(p.get("paramFd")), date(p.get("paramTd")), p.get("paramRo"))) {
            for (int i = 0; i < 3; i++) total[i] += ((Number) r[i + 1]).longValue();
            rows.add(fields(r));
        }
        return el("HoDrsScanSummaryTitle", "Center|D.R.S.|Documents|Scanned") + el("HoDrsScanSummaryData", String.join("~", rows))
                + el("HoDrsScanSummaryTotal", fields("Total", total[0], total[1], total[2]));
    }

    /** The center's D.R.S. in the period: no.|date|documents|delivered|undelivered|scanned. */
    public String RptHoDrsScanSummaryDetail(Map<String, String> p) throws Exception {
        List<String> rows = new ArrayList<String>();
        for (Object[] r : service.query("SELECT d.id, d.drs_date, (SELECT COUNT(*) FROM delivery v WHERE v.drs_id = d.id),"
                + " (SELECT COUNT(*) FROM delivery v WHERE v.drs_id = d.id AND v.status = 'DELIVERED'), CASE WHEN d.image IS NULL THEN 0 ELSE 1 END"
                + " FROM drs d JOIN center c ON c.id = d.center_id WHERE c.name = ? AND d.drs_date BETWEEN ? AND ? ORDER BY d.drs_date, d.id",
                p.get("paramCenter"), date(p.get("paramFd")), date(p.get("paramTd")))) {
            long docs = ((Number) r[2]).longValue(), delivered = ((Number) r[3]).longValue();
            rows.add(fields(r[0], dmy.format(r[1]), docs, delivered, docs - delivered, r[4]));
        }
        return el("HoDrsScanSummaryDetailTitle", "D.R.S. No.|Date|Documents|Delivered|Undelivered|Scanned")
                + el("HoDrsScanSummaryDetailData", String.join("~", rows));
    }

    /** The center's loads in the period with their waybills. */
    public String RptHoMfaxSummaryDetail(Map<String, String> p) throws Exception {
        List<String> rows = new ArrayList<String>();
        int docs = 0;
        for (Object[] r : service.query("SELECT l.load_no, l.load_date, t.name, l.mode, LISTAGG(d.doc_no, ',') WITHIN GROUP (ORDER BY d.doc_no),"
                + " COUNT(d.doc_no) FROM load_manifest l JOIN center t ON t.id = l.to_center JOIN load_doc d ON d.load_no = l.load_no"
                + " WHERE CAST(l.from_center AS VARCHAR) = ? AND l.load_date BETWEEN ? AND ? GROUP BY l.load_no, l.load_date, t.name, l.mode"
                + " ORDER BY l.load_date, l.load_no", p.get("paramCenterId"), date(p.get("paramFd")), date(p.get("paramTd")))) {
            docs += ((Number) r[5]).intValue();
            rows.add(fields(r[0], dmy.format(r[1]), r[2], r[3], r[4], r[5]));
        }
        return el("HoMfaxSummaryTitle", "Load No.|Date|To Center|Mode|Waybills|Docs") + el("HoMfaxSummaryData", String.join("~", rows))
                + el("HoMfaxSummaryTotal", rows.isEmpty() ? "" : "Total Loads|" + rows.size() + "~Total Docs|" + docs);
    }

    /** Documents whose audited weight differs from the booked one: filter 1 heavier, 2 lighter, 0 both. */
    public String RptHoWeightAuditRegister(Map<String, String> p) throws Exception {
        String filter = p.get("paramFilter");
        String diff = filter.equals("1") ? " > 0" : filter.equals("2") ? " < 0" : " <> 0";
        List<Object> args = new ArrayList<Object>(List.of(date(p.get("paramFd")), date(p.get("paramTd"))));
        String where = " WHERE b.book_date BETWEEN ? AND ? AND b.audit_weight - b.weight" + diff;
        if (!p.getOrDefault("paramCenter", "").isEmpty()) {
            where += " AND r.name = ?";
            args.add(p.get("paramCenter"));
        }
        List<String> rows = new ArrayList<String>();
        BigDecimal audit = BigDecimal.ZERO, difference = BigDecimal.ZERO, extra = BigDecimal.ZERO;
        for (Object[] r : service.query("SELECT b.doc_no, b.book_date, c.name, t.name, pr.name, b.pcs, b.weight, b.audit_weight,"
                + " b.audit_weight - b.weight, (b.audit_weight - b.weight) * 30" + FROM + where + " ORDER BY b.book_date, b.doc_no", args.toArray())) {
            audit = audit.add((BigDecimal) r[7]);
            difference = difference.add((BigDecimal) r[8]);
            extra = extra.add((BigDecimal) r[9]);
            rows.add(fields(r[0], dmy.format(r[1]), r[2], r[3], r[4], r[5], r[6], r[7], r[8], money(r[9])));
        }
        return el("HoWeightAuditTitle", "AWB No.|Date|Center|To Center|Product|Pcs|Booked Wt.|Audit Wt.|Difference|Freight Diff.")
                + el("HoWeightAuditData", String.join("~", rows))
                + el("HoWeightAuditTotal", rows.isEmpty() ? "" : fields("Total", audit, difference, money(extra)));
    }
}
