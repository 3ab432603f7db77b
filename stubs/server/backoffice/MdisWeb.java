/*
 * Stand-in for the MDIS web system's service at the fixed plain-http address (syn_mdisuser,
 * login_scan): each officer's special code (the web login's password), the web user sync, and
 * the login by QR, where the phone sends the QR code the web login page shows together with the
 * officer's special code. Tables: mdis_user (nik, kode, sinkron), web_login (written).
 */
package backoffice;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Map;

final class MdisWeb {

    private MdisWeb() {
    }

    static void register(BackOffice bo) {
        // nik -> {"kode"} the officer's special code; 404 for a nik without a web user
        bo.on("/ambilkodekhusus", q -> {
            Map<String, String> user = bo.first("mdis_user", "nik", q.get("nik"));
            return user == null ? null : BackOffice.obj("kode", user.get("kode"));
        });

        // nik -> the web user takes the staff record's name and branch again; plain text
        bo.on("/sinkronuser", q -> {
            Map<String, String> user = bo.first("mdis_user", "nik", q.get("nik"));
            Map<String, String> staff = bo.first("staff", "nik", q.get("nik"));
            if (user == null || staff == null) {
                return null;
            }
            user.put("sinkron", bo.today.toString());
            String text = "User MDIS " + staff.get("nik") + " (" + staff.get("nama") + ", " + staff.get("branchname")
                    + ") berhasil disinkron";
            return new BackOffice.Reply(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        });

        // JSON {string_qrcode, kode_passw, nik}: the web page showing that QR code is logged in as
        // nik when kode_passw is the officer's special code
        bo.on("/save_qrcode_data", q -> {
            Map<String, String> user = bo.first("mdis_user", "nik", q.get("nik"));
            if (user == null || !user.get("kode").equals(q.get("kode_passw")) || q.get("string_qrcode").isEmpty()) {
                return BackOffice.obj("status", "0", "pesan", "Kode khusus salah");
            }
            bo.insert("web_login", "string_qrcode", q.get("string_qrcode"), "nik", q.get("nik"),
                    "waktu", LocalDateTime.now().withNano(0).toString());
            return BackOffice.obj("status", "1", "pesan", "Login MDIS Sistem berhasil");
        });
    }
}
