/*
 * Part of the CourierService stand-in: the center network, delivery areas and pickup requests.
 */
package courierservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static courierservice.TrackingMethods.fields;
import static courierservice.Xml.el;

public class NetworkMethods {
    final CourierService service;

    NetworkMethods(CourierService service) {
        this.service = service;
    }

    /** One string element per center name. */
    public String RetrieveCenterList(Map<String, String> p) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Object[] r : service.query("SELECT name FROM center ORDER BY name")) s.append(el("string", r[0]));
        return s.toString();
    }

    /** 13 '|'-terminated fields, then the e-mail. */
    String detail(Object id) throws Exception {
        Object[] c = service.query("SELECT name, franchisee, addr1, addr2, addr3, pincode, city, state, contact, phone1, phone2,"
                + " phone3, phone4, email FROM center WHERE id = ?", id).get(0);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < 13; i++) s.append(c[i] == null ? "" : c[i]).append('|');
        return s.append(c[13] == null ? "" : c[13]).toString();
    }

    String satellites(Object centerId) throws Exception {
        List<String> names = new ArrayList<String>();
        for (Object[] r : service.query("SELECT name FROM center WHERE parent_id = ? AND kind = 'SP' ORDER BY name", centerId)) {
            names.add(r[0].toString());
        }
        return String.join("|", names);
    }

    /** Type 1 an R.O., 2 a center with its satellites and R.O., 3 a satellite with its parent center and R.O. */
    public String RetrieveNetworkDetail(Map<String, String> p) throws Exception {
        List<Object[]> rows = service.query("SELECT id, kind, parent_id, ro_id FROM center WHERE UPPER(name) = UPPER(?)", p.get("CenterName").trim());
        if (rows.isEmpty()) return "";
        Object[] c = rows.get(0);
        if (c[1].equals("RO")) {
            return el("inttype", 1) + el("strRO", detail(c[0]));
        } else if (c[1].equals("CENTER")) {
            return el("inttype", 2) + el("strRO", detail(c[3])) + el("strParent", detail(c[0])) + el("strList", satellites(c[0]));
        }
        return el("inttype", 3) + el("strRO", detail(c[3])) + el("strParent", detail(c[2])) + el("strSatellite", detail(c[0]))
                + el("strList", satellites(c[2]));
    }

    /** Areas whose pincode or name matches: status|pincode|name records. */
    public String RetriveDelArea(Map<String, String> p) throws Exception {
        String text = p.get("SearchText").trim();
        List<String> areas = new ArrayList<String>();
        for (Object[] r : service.query("SELECT status, pincode, name FROM del_area WHERE pincode = ? OR UPPER(name) LIKE ?"
                + " ORDER BY pincode, name", text, "%" + text.toUpperCase() + "%")) {
            areas.add(fields(r));
        }
        return String.join("~", areas);
    }

    /** isRo "1": the R.O.s, else the centers; name,id entries separated by '|'. */
    public String RetreiveCenters(Map<String, String> p) throws Exception {
        List<String> centers = new ArrayList<String>();
        String where = "1".equals(p.get("isRo")) ? "kind = 'RO'" : "kind <> 'RO'";
        for (Object[] r : service.query("SELECT name, id FROM center WHERE " + where + " ORDER BY name")) {
            centers.add(r[0] + "," + r[1]);
        }
        return el("centers", String.join("|", centers));
    }

    /** Stores the request at the named center and answers its number. */
    public String AddPickUpRequest(Map<String, String> p) throws Exception {
        Object center = service.value("SELECT id FROM center WHERE UPPER(name) = UPPER(?)", p.get("paramCenter").trim());
        if (center == null) return el("pkpRes", "Invalid Center Name, Pickup Request Not Registered...");
        service.update("INSERT INTO pickup_request (name, number, goods, weight, address, center_id) VALUES (?, ?, ?, ?, ?, ?)",
                p.get("paramName"), p.get("paramNumber"), p.get("paramGoods"), p.get("paramwght"), p.get("paramAddr"), center);
        Object id = service.value("SELECT MAX(id) FROM pickup_request");
        return el("pkpRes", "Pickup Request Registered Successfully. Request No. " + id);
    }
}
