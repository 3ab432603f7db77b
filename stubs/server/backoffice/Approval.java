/*
 * Stand-in for the back office's approval side: the branch manager's list of a branch's loan
 * applications (syn_aproval_pengajuan), the branch coordinator's list of the region's applications
 * (syn_aproval_pengajuan_korcab2), each application's notes and signatures
 * (syn_detil_aproval_pengajuan, _korcab) and the decisions (aprove_, tolak_, netral_pengajuan and
 * their _korcab forms), which set the application's status in the pengajuan table.
 * Tables: aproval (per application the manager's and the coordinator's amount, note, signature and
 * name), area (region names); and pengajuan, gambar, staff, cabang, dailyloan, productloan of the others.
 */
package backoffice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Approval {

    /** Statuses of the manager's step: waiting, approved, rejected. */
    private static final Set<String> MANAGER = Set.of("oke", "okemgr", "ditolakbm");
    /** Statuses of the coordinator's step: waiting, approved, rejected. */
    private static final Set<String> KORCAB = Set.of("waitkorcab", "okekorcab", "ditolakkorcab");

    /** The application columns both lists send under the same name. */
    private static final String[] KEYS = ("id inputer_capres nama_inputer tgl_aju centerid groupid clientid namaagt statusnikah "
            + "alamat jml_family nohp totalsimpanan kehadiran menunggak tanggungrenteng adalembaga namalembaga "
            + "pinjamanlembagalain proyeksilunaslembagalain angsuranlain angsurankomida catatan pendapatanbersih "
            + "kemampuanbayar namapinjaman tujuanpinjaman jenispinjaman jumlahpinjaman jkwaktubayar jkwaktupensiun "
            + "setujustafflapang aprv_nikof nama_nikof kode_file_foto").split(" ");

    /** The aproval table's columns besides id: each step's note, amount, signature and name. */
    private static final String[] DECISION = {"catatanmanager", "setujumanagercabang", "ttd_bm", "nama_bm",
        "catatankorcab", "setujukorcab", "ttd_korcab", "nama_korcab"};

    private Approval() {
    }

    static void register(BackOffice bo) {
        for (Map<String, String> row : bo.table("aproval")) {
            row.replaceAll((k, v) -> v.startsWith("gambar:") ? bo.first("gambar", "nama", v.substring(7)).get("isi") : v);
        }

        // cabang -> the branch's applications at the manager's step (nik is not used: the app sends a fixed one)
        bo.on("/mdismo/syn_aproval_pengajuan.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : bo.where("pengajuan", "branchcode", q.get("cabang"))) {
                if (MANAGER.contains(p.get("status"))) {
                    Map<String, String> r = card(p);
                    Map<String, String> loan = bo.first("dailyloan", "ClientID", p.get("clientid"));
                    r.put("sblm", loan == null ? "0" : loan.get("LoanAmount"));
                    r.put("namasblm", loan == null ? "" : product(bo, loan));
                    r.put("branchcode", p.get("branchcode"));
                    rows.add(r);
                }
            }
            return BackOffice.data(rows);
        });

        // nik, jabatan -> the applications at the coordinator's step in the branches of the staff's
        // region (every region for head-office staff)
        bo.on("/mdismo/syn_aproval_pengajuan_korcab2.php", q -> {
            Map<String, String> staff = bo.first("staff", "nik", q.get("nik"));
            Map<String, String> home = staff == null ? null : bo.first("cabang", "branchcode", staff.get("branchcode"));
            List<Map<String, String>> rows = new ArrayList<>();
            if (staff == null) {
                return BackOffice.data(rows);
            }
            for (Map<String, String> p : bo.table("pengajuan")) {
                Map<String, String> cabang = bo.first("cabang", "branchcode", p.get("branchcode"));
                if (!KORCAB.contains(p.get("status")) || cabang == null
                        || home != null && !home.get("areaid").equals(cabang.get("areaid"))) {
                    continue;
                }
                Map<String, String> r = new LinkedHashMap<>();
                r.put("nik", staff.get("nik"));
                r.put("nama", staff.get("nama"));
                r.put("jabatan", q.get("jabatan"));
                r.put("branchcode", cabang.get("branchcode"));
                r.put("branchname", cabang.get("branchname"));
                r.putAll(card(p));
                Map<String, String> loan = bo.first("dailyloan", "ClientID", p.get("clientid"));
                r.put("pinjamanaktif", loan == null ? "" : product(bo, loan) + " " + String.format("%,d", Long.parseLong(loan.get("LoanAmount"))));
                Map<String, String> area = bo.first("area", "areaid", cabang.get("areaid"));
                r.put("namareg", area == null ? "" : area.get("areaname"));
                r.put("kodereg", cabang.get("areaid"));
                rows.add(r);
            }
            return BackOffice.data(rows);
        });

        // kodepengajuan -> the application's notes, amounts and signatures (no row for an unknown id)
        bo.on("/mdismo/syn_detil_aproval_pengajuan.php", q -> BackOffice.data(detil(bo, q.get("kodepengajuan"), false)));
        bo.on("/mdismo/syn_detil_aproval_pengajuan_korcab.php", q -> BackOffice.data(detil(bo, q.get("kodepengajuan"), true)));

        // idpengajuan (+ catatan, ttdbm, lokasi, setuju, nik, nama, kode_cabang on approval) -> hasil oke
        bo.on("/mdismo/aprove_pengajuan.php", q -> decide(bo, q, "okemgr", false, true));
        bo.on("/mdismo/tolak_pengajuan.php", q -> decide(bo, q, "ditolakbm", false, false));
        bo.on("/mdismo/netral_pengajuan.php", q -> decide(bo, q, "oke", false, false));
        bo.on("/mdismo/aprove_pengajuan_korcab.php", q -> decide(bo, q, "okekorcab", true, true));
        bo.on("/mdismo/tolak_pengajuan_korcab.php", q -> decide(bo, q, "ditolakkorcab", true, false));
        bo.on("/mdismo/netral_pengajuan_korcab.php", q -> decide(bo, q, "waitkorcab", true, false));
    }

    /** The keys both lists send, with the application's stage status as sts. */
    private static Map<String, String> card(Map<String, String> p) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("tgl_capres", p.get("tgl"));
        for (String key : KEYS) {
            r.put(key, p.get(key));
        }
        r.put("pinjke", p.get("pinjamanke"));
        r.put("sts", p.get("status"));
        return r;
    }

    /** The name of the loan's product. */
    private static String product(BackOffice bo, Map<String, String> loan) {
        Map<String, String> product = bo.first("productloan", "productid", loan.get("ProductID"));
        return product == null ? "" : product.get("productname");
    }

    private static List<Map<String, String>> detil(BackOffice bo, String id, boolean korcab) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> p = bo.first("pengajuan", "id", id);
        if (p == null) {
            return rows;
        }
        Map<String, String> a = bo.first("aproval", "id", id);
        if (a == null) {
            a = new LinkedHashMap<>();
            for (String column : DECISION) {
                a.put(column, "");
            }
        }
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("catatanmanager", a.get("catatanmanager"));
        r.put("setujumanagercabang", a.get("setujumanagercabang"));
        r.put("ttd_agt", p.get("kode_file_ttd_1"));
        r.put("nama_ketkol", p.get("nama_ttd_2"));
        r.put("nama_ketcen", p.get("nama_ttd_3"));
        r.put("nama_nikof", p.get("nama_nikof"));
        r.put("ttd_ketkol", p.get("kode_file_ttd_2"));
        r.put("ttd_ketcen", p.get("kode_file_ttd_3"));
        r.put("ttd_staff", p.get("kode_file_ttd_4"));
        r.put("lokasi_capres", p.get("lokasi_capres"));
        r.put("lokasi_pengajuan", p.get("lokasi_pengajuan"));
        r.put("lokasi_foto", p.get("lokasi_foto"));
        r.put("ttd_bm", a.get("ttd_bm"));
        if (korcab) {
            r.put("catatankorcab", a.get("catatankorcab"));
            r.put("setujukorcab", a.get("setujukorcab"));
            r.put("ttd_korcab", a.get("ttd_korcab"));
            r.put("nama_bm", a.get("nama_bm"));
            r.put("nama_korcab", a.get("nama_korcab"));
        }
        rows.add(r);
        return rows;
    }

    /**
     * Sets the application's status. An approval keeps the decider's amount, note, signature, name
     * and location; a rejection or a return to waiting clears those of that step.
     */
    private static String decide(BackOffice bo, BackOffice.Call q, String status, boolean korcab, boolean approve) {
        Map<String, String> p = bo.first("pengajuan", "id", q.get("idpengajuan"));
        if (p == null) {
            return BackOffice.data(List.of(Map.of("hasil", "tidak ada")));
        }
        p.put("status", status);
        p.put(korcab ? "lokasi_ttd_korcab" : "lokasi_ttd_manager", approve ? q.get("lokasi") : "");
        Map<String, String> a = aproval(bo, p.get("id"));
        a.put(korcab ? "catatankorcab" : "catatanmanager", approve ? q.get("catatan") : "");
        a.put(korcab ? "setujukorcab" : "setujumanagercabang", approve ? q.get("setuju") : "");
        a.put(korcab ? "ttd_korcab" : "ttd_bm", approve ? q.get("ttdbm") : "");
        a.put(korcab ? "nama_korcab" : "nama_bm", approve ? q.get("nama") : "");
        return BackOffice.data(List.of(Map.of("hasil", "oke")));
    }

    /** The application's approval row, added empty when it has none yet. */
    private static Map<String, String> aproval(BackOffice bo, String id) {
        Map<String, String> a = bo.first("aproval", "id", id);
        if (a == null) {
            a = bo.insert("aproval", "id", id);
            for (String column : DECISION) {
                a.put(column, "");
            }
        }
        return a;
    }
}
