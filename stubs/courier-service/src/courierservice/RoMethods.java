/*
 * Part of the CourierService stand-in: the R.O. manager's superfast outward and inward reports,
 * from the loads (manifests) of the date in the request.
 */
package courierservice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static courierservice.TrackingMethods.fields;
import static courierservice.Xml.el;

public class RoMethods {
    final CourierService service;

    RoMethods(CourierService service) {
        this.service = service;
    }

    static final String LOADS = "SELECT f.name, t.name, d.doc_no, bf.name, bt.name, l.load_no, l.mode, l.load_date,"
            + " (SELECT c.name FROM tracking e JOIN center c ON c.id = e.center_id WHERE e.doc_no = d.doc_no AND e.event = 'INWARD'"
            + " AND CAST(e.event_time AS DATE) <= l.load_date ORDER BY e.event_time DESC LIMIT 1),"
            + " (SELECT MAX(e.event_time) FROM tracking e WHERE e.doc_no = d.doc_no AND e.event = 'INWARD'"
            + " AND CAST(e.event_time AS DATE) <= l.load_date)"
            + " FROM load_manifest l JOIN load_doc d ON d.load_no = l.load_no JOIN booking b ON b.doc_no = d.doc_no"
            + " JOIN center f ON f.id = l.from_center JOIN center t ON t.id = l.to_center"
            + " JOIN center bf ON bf.id = b.from_center JOIN center bt ON bt.id = b.to_center"
            + " WHERE l.service = 'SUPERFAST' AND l.load_date = ?";

    /** from|to|awb|bookedFrom|bookedTo|lastInCenter|inDate|load|loadDate|mode, by load and from-center, then to-center. */
    String outward(String date, String center) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        List<Object[]> rows = center == null
                ? service.query(LOADS + " ORDER BY l.load_no, f.name, t.name, d.doc_no", CustomerMethods.date(date))
                : service.query(LOADS + " AND l.from_center = ? ORDER BY l.load_no, f.name, t.name, d.doc_no",
                CustomerMethods.date(date), Integer.valueOf(center));
        List<String> records = new ArrayList<String>();
        for (Object[] r : rows) {
            records.add(fields(r[0], r[1], r[2], r[3], r[4], r[8] == null ? " " : r[8], r[9] == null ? " " : f.format(r[9]),
                    r[5], f.format(r[7]), r[6]));
        }
        return el("RoRptData", String.join("~", records));
    }

    public String RptRoAllOutWard(Map<String, String> p) throws Exception {
        return outward(p.get("ParamDate"), null);
    }

    public String RptRoMyOutWard(Map<String, String> p) throws Exception {
        return outward(p.get("ParamDate"), p.get("ParamCenterID"));
    }

    /** from|to|awb|bookedFrom|bookedTo|load|loadDate|mode of the loads to the center, by load and from-center. */
    public String RptRoMyInWard(Map<String, String> p) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        List<String> records = new ArrayList<String>();
        for (Object[] r : service.query(LOADS + " AND l.to_center = ? ORDER BY l.load_no, f.name, d.doc_no",
                CustomerMethods.date(p.get("ParamDate")), Integer.valueOf(p.get("ParamCenterID")))) {
            records.add(fields(r[0], r[1], r[2], r[3], r[4], r[5], f.format(r[7]), r[6]));
        }
        return el("RoRptData", String.join("~", records));
    }
}
