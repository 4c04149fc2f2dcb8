/*
 * Part of the CourierService stand-in: the greeting shown at the app's start.
 */
package courierservice;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import static courierservice.Xml.el;

public class HomeMethods {
    final CourierService service;

    HomeMethods(CourierService service) {
        this.service = service;
    }

    /** The greeting whose date range holds today, or an empty result. */
    public String ReturnGreeting(Map<String, String> p) throws Exception {
        List<Object[]> rows = service.query("SELECT img, start_date, end_date FROM greeting"
                + " WHERE CURRENT_DATE BETWEEN start_date AND end_date ORDER BY start_date DESC LIMIT 1");
        if (rows.isEmpty()) return "";
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        Object[] r = rows.get(0);
        return el("GreetingImg", r[0]) + el("GreetingStartDate", f.format(r[1])) + el("GreetingEndDate", f.format(r[2]));
    }
}
