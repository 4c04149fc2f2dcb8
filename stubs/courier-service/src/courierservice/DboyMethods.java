/*
 * Part of the CourierService stand-in: what a delivery boy's phone sends, document details for a
 * hand-written D.R.S., the D.R.S. itself and digitally signed deliveries.
 */
package courierservice;

import java.util.List;
import java.util.Map;

import static courierservice.TrackingMethods.fields;

public class DboyMethods {
    final CourierService service;

    DboyMethods(CourierService service) {
        this.service = service;
    }

    /** docNo|fromCenter|product|receiverName, or an empty first field for an unknown document. */
    public String RetrieveDocDetail(Map<String, String> p) throws Exception {
        List<Object[]> rows = service.query("SELECT b.doc_no, f.name, p.name, b.consignee FROM booking b JOIN center f"
                + " ON f.id = b.from_center JOIN product p ON p.id = b.product_id WHERE b.doc_no = ?", p.get("paramDocNo").trim());
        return rows.isEmpty() ? "" : fields(rows.get(0));
    }

    /** Records each document's delivery on the D.R.S. */
    void deliver(Object drsId, String doc, String receiver, String status, String remark) throws Exception {
        service.update("INSERT INTO delivery (doc_no, drs_id, del_time, receiver, status, remark) VALUES (?, ?, CURRENT_TIMESTAMP, ?, ?, ?)",
                doc, drsId, receiver, status, remark);
        if (status.equals("DELIVERED")) service.update("UPDATE booking SET status = 'DELIVERED' WHERE doc_no = ?", doc);
    }

    /** paramDrsData reference|centerId|area|totDoc; paramdocData DocNo|FromCenter|RecName|Product|Reason|Remark records. */
    public String UploadHandWrittenDRS(Map<String, String> p) throws Exception {
        String[] drs = p.get("paramDrsData").split("[|]");
        String[] docs = p.get("paramdocData").split("[~]");
        if (drs.length < 4 || p.get("paramImage").trim().isEmpty() || docs.length != Integer.parseInt(drs[3].trim())) return "false";
        for (String d : docs) {
            String[] f = d.split("[|]", -1);
            if (f.length < 6 || service.value("SELECT doc_no FROM booking WHERE doc_no = ?", f[0]) == null) return "false";
        }
        service.update("INSERT INTO drs (center_id, reference, area, drs_date, image) VALUES (?, ?, ?, CURRENT_DATE, ?)",
                Integer.valueOf(drs[1]), Integer.valueOf(drs[0]), drs[2], p.get("paramImage").replaceAll("\\s", ""));
        Object drsId = service.value("SELECT MAX(id) FROM drs");
        for (String d : docs) {
            String[] f = d.split("[|]", -1);
            deliver(drsId, f[0], f[2], f[4], f[5]);
        }
        return "true";
    }

    /** paramData centerId|reference|docNo|name|mobile, with the signature image. */
    public String UploadDigitalSign(Map<String, String> p) throws Exception {
        String[] f = p.get("paramData").split("[|]", -1);
        if (f.length < 5 || service.value("SELECT doc_no FROM booking WHERE doc_no = ?", f[2]) == null) return "false";
        service.update("MERGE INTO signature (doc_no, image, receiver, mobile, center_id, reference, signed) KEY (doc_no)"
                + " VALUES (?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", f[2], p.get("paramImage").replaceAll("\\s", ""), f[3].trim(),
                f[4].trim(), Integer.valueOf(f[0]), Integer.valueOf(f[1]));
        deliver(null, f[2], f[3].trim(), "DELIVERED", "DIGITALLY SIGNED");
        return "true";
    }
}
