/*
 * Part of the CourierService stand-in: login, the app-version check, OTP and password change. The
 * OTP is stored with the user, where a test reads it, and the SMS that carries it to the user's
 * mobile is printed as one line on standard output.
 */
package courierservice;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static courierservice.Xml.el;

public class LoginMethods {
    final CourierService service;
    final SecureRandom random = new SecureRandom();

    LoginMethods(CourierService service) {
        this.service = service;
    }

    String list(String sql, Object... args) throws Exception {
        List<String> records = new ArrayList<String>();
        for (Object[] r : service.query(sql, args)) records.add(TrackingMethods.fields(r));
        return String.join("~", records);
    }

    String newOtp(Object userId) throws Exception {
        String otp = String.format("%06d", random.nextInt(1000000));
        service.update("UPDATE app_user SET otp = ? WHERE id = ?", otp, userId);
        Object mobile = service.value("SELECT mobile FROM app_user WHERE id = ?", userId);
        System.out.println("SMS to " + mobile + ": " + otp + " is your OTP to log in.");
        return otp;
    }

    /** The user's record and the delivery lists; entry id 0 for a wrong user name or password. */
    public String ValidateUser(Map<String, String> p) throws Exception {
        List<Object[]> rows = service.query("SELECT id, center_id, login, password, designation, reference, access_pattern, mobile,"
                + " otp_on FROM app_user WHERE login = ? AND password = ?", p.get("paramUserName"), p.get("paramPassword"));
        if (rows.isEmpty()) {
            return el("UserEntryId", 0) + el("OtpData", "false");
        }
        Object[] u = rows.get(0);
        boolean otp = (Boolean) u[8];
        if (otp) newOtp(u[0]);
        return el("UserEntryId", u[0]) + el("UserCenterid", u[1]) + el("UserLoginId", u[2]) + el("UserPassword", u[3])
                + el("UserDesignation", u[4]) + el("UserReference", u[5]) + el("UserAcpt", u[6]) + el("UserAcptNew", u[6])
                + el("AreaList", list("SELECT code, name FROM dboy_area WHERE user_id = ? ORDER BY code", u[0]))
                + el("DelNotesList", list("SELECT id, name FROM del_reason ORDER BY id"))
                + el("productList", list("SELECT name FROM product ORDER BY id"))
                + el("centerList", list("SELECT name FROM center WHERE kind <> 'RO' ORDER BY name"))
                + el("MobileNo", u[7]) + el("OtpData", otp);
    }

    /** "true" when the app's version is below the minimum the service accepts. */
    public String checkAppVersion(Map<String, String> p) throws Exception {
        String[] app = p.get("paramVersion").split("\\.");
        String[] min = service.value("SELECT val FROM setting WHERE name = 'min_app_version'").toString().split("\\.");
        for (int i = 0; i < Math.max(app.length, min.length); i++) {
            int a = i < app.length ? Integer.parseInt(app[i]) : 0, m = i < min.length ? Integer.parseInt(min[i]) : 0;
            if (a != m) return String.valueOf(a < m);
        }
        return "false";
    }

    public String RegenerateOTP(Map<String, String> p) throws Exception {
        newOtp(Integer.valueOf(p.get("paramEntryId")));
        return "true";
    }

    /** "true" for the OTP last sent to the user, which is then used up. */
    public String VerifyOtp(Map<String, String> p) throws Exception {
        int done = service.update("UPDATE app_user SET otp = NULL WHERE id = ? AND otp = ?",
                Integer.valueOf(p.get("paramEntryId")), p.get("paramOtp"));
        return String.valueOf(done == 1);
    }

    public String ChangePassword(Map<String, String> p) throws Exception {
        int done = service.update("UPDATE app_user SET password = ? WHERE id = ? AND password = ?",
                p.get("paramNewPassword"), Integer.valueOf(p.get("paramEntryId")), p.get("paramOldPassword"));
        return done == 1 ? "Password Changed Successfully..." : "Invalid Old Password...";
    }
}
