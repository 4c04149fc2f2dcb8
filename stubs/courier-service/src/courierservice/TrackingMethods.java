/*
 * Part of the CourierService stand-in: tracking of a document and its proofs of delivery.
 */
package courierservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static courierservice.Xml.el;

public class TrackingMethods {
    static final SimpleDateFormat DATE = new SimpleDateFormat("dd/MM/yyyy");
    static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm");
    final CourierService service;

    TrackingMethods(CourierService service) {
        this.service = service;
    }

    static String fields(Object... values) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) s.append('|');
            s.append(values[i] == null ? "" : values[i]);
        }
        return s.toString();
    }

    static final String BOOKING = "SELECT b.doc_no, f.name, t.name, b.book_date, b.book_time, b.consignee, b.weight, b.consignor,"
            + " b.s_addr1, b.s_addr2, b.s_addr3, b.s_mob, b.r_addr1, b.r_addr2, b.r_addr3, b.r_mob, b.freight, b.pod_charge,"
            + " b.del_charge, b.ins_charge, b.tax, b.pay_mode, p.name, b.status FROM booking b JOIN center f ON f.id = b.from_center"
            + " JOIN center t ON t.id = b.to_center JOIN product p ON p.id = b.product_id WHERE b.doc_no = ?";

    /** Status, booking summary, last center and movement history; an empty result for an unknown AWB. */
    public String FetchTrackingData(Map<String, String> p) throws Exception {
        String doc = p.get("AWBNo").trim();
        List<Object[]> rows = service.query(BOOKING, doc);
        if (rows.isEmpty()) return "";
        Object[] b = rows.get(0);
        List<String> history = new ArrayList<String>();
        Object[] last = null;
        for (Object[] e : service.query("SELECT t.event, c.name, t.event_time, c.addr1, c.addr2, c.addr3, c.phone1, c.phone2,"
                + " c.mobile, c.mgr_phone FROM tracking t JOIN center c ON c.id = t.center_id WHERE t.doc_no = ? ORDER BY t.event_time", doc)) {
            history.add(fields(e[0], e[1], DATE.format(e[2]), TIME.format(e[2])));
            last = e;
        }
        return el("DocNO", b[0]) + el("DocStatus", b[23]) + el("LastCenter", last[1]) + el("Address1", last[3])
                + el("Address2", last[4]) + el("Address3", last[5]) + el("CenterPhone1", last[6]) + el("CenterPhone2", last[7])
                + el("Mobile", last[8]) + el("mgrPhNo", last[9])
                + el("DocBookingData", fields(b[0], b[1], b[2], DATE.format(b[3]) + " " + b[4], b[5]))
                + el("docTrackingData", String.join("~", history));
    }

    /** Booking with sender, receiver and charges, tracking and delivery tables, and whether a signature is stored. */
    public String FetchTrackingDataFull(Map<String, String> p) throws Exception {
        String doc = p.get("AWBNo").trim();
        List<Object[]> rows = service.query(BOOKING, doc);
        if (rows.isEmpty()) return el("IsRecordFoundF", "false");
        Object[] b = rows.get(0);
        double total = 0;
        for (int i = 16; i <= 19; i++) total += ((Number) b[i]).doubleValue();
        double amount = total + ((Number) b[20]).doubleValue();
        String booking = fields(b[0], b[1], b[2], DATE.format(b[3]), b[6], b[7], b[8], b[9], b[10], b[11], b[5], b[12], b[13],
                b[14], b[15], b[16], b[17], b[18], b[19], String.format("%.2f", total), b[20], String.format("%.2f", amount), b[21], b[22]);
        List<String> tracking = new ArrayList<String>();
        int n = 0;
        for (Object[] e : service.query("SELECT t.event_time, t.event, c.name, c.city, r.name, z.name FROM tracking t"
                + " JOIN center c ON c.id = t.center_id JOIN center r ON r.id = c.ro_id JOIN zone z ON z.id = c.zone_id"
                + " WHERE t.doc_no = ? ORDER BY t.event_time", doc)) {
            tracking.add(fields(++n, DATE.format(e[0]), TIME.format(e[0]), e[1], e[2], e[3], e[4], e[5]));
        }
        List<String> deliveries = new ArrayList<String>();
        n = 0;
        for (Object[] d : service.query("SELECT d.drs_id, r.drs_date, c.name, r.area, d.del_time, d.receiver, d.status, r.image"
                + " FROM delivery d LEFT JOIN drs r ON r.id = d.drs_id LEFT JOIN center c ON c.id = r.center_id"
                + " WHERE d.doc_no = ? ORDER BY d.del_time", doc)) {
            boolean scanned = d[7] != null;
            deliveries.add(fields(++n, d[0] == null ? "" : d[0], d[1] == null ? "" : DATE.format(d[1]), d[2], d[3],
                    DATE.format(d[4]), TIME.format(d[4]), d[5], d[6], scanned ? "View D.R.S." : "-", d[0] == null ? 0 : d[0]));
        }
        boolean signed = service.value("SELECT COUNT(*) FROM signature WHERE doc_no = ?", doc).toString().equals("1");
        return el("DocBookingDataF", booking) + el("DocStatusF", b[23])
                + el("DocTrackFTitle", "Sr.|Date|Time|Activity|Center|City|R.O.|Zone") + el("docTrackingDataF", String.join("~", tracking))
                + el("docDeliveryFTitle", "Sr.|D.R.S. No.|D.R.S. Date|Center|Area|Del. Date|Time|Receiver|Status|Proof")
                + el("docDeliveryDetailF", String.join("~", deliveries)) + el("isDigitalSignFound", signed) + el("IsRecordFoundF", "true");
    }

    /** The scanned D.R.S. on which the document was delivered. */
    public String RetrieveDelProof(Map<String, String> p) throws Exception {
        List<Object[]> rows = service.query("SELECT r.image, r.id, r.drs_date, d.status, d.receiver FROM delivery d"
                + " JOIN drs r ON r.id = d.drs_id WHERE d.doc_no = ? AND d.drs_id = ?", p.get("paramDocNo"), p.get("paramDrsId"));
        if (rows.isEmpty() || rows.get(0)[0] == null) return el("strImage", "") + el("strStatus", "No D.R.S. Scan Found");
        Object[] r = rows.get(0);
        return el("strImage", r[0]) + el("strStatus", "D.R.S. No. " + r[1] + " Dated " + DATE.format(r[2]) + " : " + r[3] + " To " + r[4]);
    }

    /** The digital signature taken at delivery. */
    public String RetrieveDelProofAll(Map<String, String> p) throws Exception {
        List<Object[]> rows = service.query("SELECT image, receiver, mobile, signed FROM signature WHERE doc_no = ?", p.get("paramDocNo"));
        if (rows.isEmpty()) return el("strImage", "") + el("strStatus", "No Digital Signature Found");
        Object[] r = rows.get(0);
        return el("strImage", r[0]) + el("strStatus", "Signed By " + r[1] + " (" + r[2] + ") On " + DATE.format(r[3]));
    }
}
