/*
 * Part of the CourierService stand-in: the head office's center status, branch-wise locks and the
 * OTP switch of its users.
 */
package courierservice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static courierservice.TrackingMethods.fields;
import static courierservice.Xml.el;

public class AdminMethods {
    final CourierService service;

    AdminMethods(CourierService service) {
        this.service = service;
    }

    String centers() throws Exception {
        List<String> centers = new ArrayList<String>();
        for (Object[] r : service.query("SELECT name, id FROM center ORDER BY name")) centers.add(fields(r));
        return String.join("~", centers);
    }

    public String LoadAllCenters(Map<String, String> p) throws Exception {
        return centers();
    }

    /** code/name|zone|R.O.|parent|isRo|isSatellite|address (lines joined by __)|city|state|status */
    public String RetrieveCenterDetail(Map<String, String> p) throws Exception {
        Object[] c = service.query("SELECT c.id, c.name, z.name, r.name, pc.name, c.kind, c.addr1, c.addr2, c.addr3, c.city, c.state,"
                + " c.status FROM center c JOIN zone z ON z.id = c.zone_id JOIN center r ON r.id = c.ro_id"
                + " LEFT JOIN center pc ON pc.id = c.parent_id WHERE c.id = ?", Integer.valueOf(p.get("paramCenterId"))).get(0);
        List<String> address = new ArrayList<String>();
        for (int i = 6; i <= 8; i++) if (c[i] != null && !c[i].toString().isEmpty()) address.add(c[i].toString());
        return fields(c[1] + "/" + c[0], c[2], c[3], c[4] == null ? " " : c[4], c[5].equals("RO"), c[5].equals("SP"),
                String.join("__", address), c[9], c[10], c[11]);
    }

    public String UpdateCenterStatus(Map<String, String> p) throws Exception {
        return String.valueOf(service.update("UPDATE center SET status = ? WHERE id = ?", p.get("paramStatus"),
                Integer.valueOf(p.get("paramCenterId"))) == 1);
    }

    public String RetrieveCentersForLock(Map<String, String> p) throws Exception {
        return centers();
    }

    public String RetrieveCenterLockDetail(Map<String, String> p) throws Exception {
        Object[] c = service.query("SELECT lock_days, lock_daily, lock_software FROM center WHERE id = ?",
                Integer.valueOf(p.get("paramCenterId"))).get(0);
        return el("HoLockDetailDays", c[0]) + el("HoLockDetailDaily", c[1]) + el("HoLockDetailSoftware", c[2]);
    }

    /** The screen sends the values joined with ',' and reads them back split on '|'. */
    public String UpdateCenterLockDetail(Map<String, String> p) throws Exception {
        String days = p.get("paramDays"), daily = p.get("paramDaily"), software = p.get("paramSoftware");
        if (days.split(",").length != 3 || daily.split(",").length != 10 || software.split(",").length != 12) return "false";
        return String.valueOf(service.update("UPDATE center SET lock_days = ?, lock_daily = ?, lock_software = ? WHERE id = ?",
                days.replace(',', '|'), daily.replace(',', '|'), software.replace(',', '|'), Integer.valueOf(p.get("paramCenterId"))) == 1);
    }

    /** userId|userName of the users of a designation. */
    public String getOtpUserList(Map<String, String> p) throws Exception {
        List<String> users = new ArrayList<String>();
        for (Object[] r : service.query("SELECT id, login FROM app_user WHERE designation = ? ORDER BY login", p.get("paramUserType"))) {
            users.add(fields(r));
        }
        return String.join("~", users);
    }

    public String getOtpStatus(Map<String, String> p) throws Exception {
        return String.valueOf(service.value("SELECT otp_on FROM app_user WHERE id = ?", Integer.valueOf(p.get("paramUserId"))));
    }

    /** paramStatus "1" turns the OTP on, anything else off. */
    public String ChangeOtpStatus(Map<String, String> p) throws Exception {
        boolean on = p.get("paramStatus").equals("1") || p.get("paramStatus").equals("true");
        return String.valueOf(service.update("UPDATE app_user SET otp_on = ? WHERE id = ?", on, Integer.valueOf(p.get("paramUserId"))) == 1);
    }
}
