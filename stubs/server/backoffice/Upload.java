/*
 * Stand-in for the back office's upload of a center's day (upload screen): tangkep_java_new.php
 * takes the center's transactions as JSON-array form fields, and cek_open.php says whether the
 * upload is open. The app builds the first request without sending it and only names the second,
 * so both answer for completeness in the shapes the code would read.
 */
package backoffice;

import java.util.ArrayList;
import java.util.List;

final class Upload {

    /** The parts a center's day must hold for the upload to count as complete. */
    private static final String[] NEEDED = {"trx_data", "abs_data"};

    private Upload() {
    }

    static void register(BackOffice bo) {
        // cabang, center, nikof, the *_data arrays, nik_inputer, devid, versi, alasan_keluar
        bo.on("/mdismo/tangkep_java_new.php", q -> {
            if (q.get("cabang").isEmpty() || q.get("center").isEmpty() || q.get("nikof").isEmpty()) {
                return BackOffice.obj("data", "gagal", "ket", "cabang, center atau nikof kosong", "ketdata", "", "gada", "");
            }
            List<String> missing = new ArrayList<>();
            for (String part : NEEDED) {
                Object rows = BackOffice.parseJson(q.get(part).isEmpty() ? "[]" : q.get(part));
                if (!(rows instanceof List) || ((List<?>) rows).isEmpty()) {
                    missing.add(part);
                }
            }
            bo.table("upload").removeIf(r -> r.get("tanggal").equals(bo.today.toString())
                    && r.get("cabang").equals(q.get("cabang")) && r.get("center").equals(q.get("center")));
            bo.insert("upload", "tanggal", bo.today.toString(), "cabang", q.get("cabang"), "center", q.get("center"),
                    "nikof", q.get("nikof"), "nik_inputer", q.get("nik_inputer"), "devid", q.get("devid"),
                    "trx_data", q.get("trx_data"), "droping_data", q.get("droping_data"));
            return BackOffice.obj("data", "oke", "ket", "",
                    "ketdata", missing.isEmpty() ? "Data lengkap" : "Data belum lengkap", "gada", String.join(", ", missing));
        });
        // no fields: the upload is open
        bo.on("/mdismo/cek_open.php", q -> BackOffice.obj("stat", "1"));
    }
}
