/*
 * Stand-in for the back office's side of the loan-application menu's lists: the sync-code check
 * of the staff list (/app/dev_veri_new.php), a savings account's statement and its row count
 * (/app/syn_simpanan.php, /app/syn_simpanan_total.php) and the officer's loan-use monitoring
 * tasks (dev_syn_monitoring).
 * Tables: mutasi_simpanan (savings transactions: branchcode, then the statement's keys) and
 * monitoring (the tasks, columns = the reply's keys); kode_verifikasi, staff, cabang, center of
 * the others.
 */
package backoffice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Daftar {

    private Daftar() {
    }

    static void register(BackOffice bo) {
        // kode -> stat "1" (the code is used up), "2" already used, "3" unknown; cabang (branch
        // code), nama_cabang, nama, nik are sent with every stat
        bo.on("/app/dev_veri_new.php", q -> {
            Map<String, String> kode = bo.first("kode_verifikasi", "kode", q.get("kode"));
            if (kode == null) {
                return BackOffice.obj("stat", "3", "cabang", "", "nama_cabang", "", "nama", "", "nik", "");
            }
            Map<String, String> staff = bo.first("staff", "nik", kode.get("nik"));
            String stat = kode.get("terpakai").equals("ya") ? "2" : "1";
            kode.put("terpakai", "ya");
            return BackOffice.obj("stat", stat, "cabang", kode.get("branchcode"),
                    "nama_cabang", bo.first("cabang", "branchcode", kode.get("branchcode")).get("branchname"),
                    "nama", staff.get("nama"), "nik", staff.get("nik"));
        });

        // cabang, akuno -> the number of the account's transactions
        bo.on("/app/syn_simpanan_total.php", q ->
                BackOffice.obj("total", String.valueOf(bo.where("mutasi_simpanan", "branchcode", q.get("cabang"), "akuno", q.get("akuno")).size())));

        // cabang, akuno, offset, limit -> one page of the account's transactions, oldest first
        bo.on("/app/syn_simpanan.php", q -> {
            List<Map<String, String>> all = bo.where("mutasi_simpanan", "branchcode", q.get("cabang"), "akuno", q.get("akuno"));
            int from = Math.min(Integer.parseInt(q.get("offset")), all.size());
            int to = Math.min(from + Integer.parseInt(q.get("limit")), all.size());
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> t : all.subList(from, to)) {
                Map<String, String> r = new LinkedHashMap<>(t);
                r.remove("branchcode");
                rows.add(r);
            }
            return BackOffice.data(rows);
        });

        // cab, nikof -> the monitoring tasks of the loans in the officer's centers
        bo.on("/mdismo/syn_java/dev_syn_monitoring.php", q -> {
            Set<String> centers = bo.where("center", "branchcode", q.get("cab"), "officercode", q.get("nikof")).stream()
                    .map(c -> c.get("centerid")).collect(Collectors.toSet());
            return BackOffice.data(bo.where("monitoring", "branchcode", q.get("cab")).stream()
                    .filter(m -> centers.contains(m.get("centerid"))).collect(Collectors.toList()));
        });
    }
}
