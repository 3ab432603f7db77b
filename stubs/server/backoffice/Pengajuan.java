/*
 * Stand-in for the back office's loan-application side: the HRIS attendance check and the acting
 * manager (PJS) check of the pengajuan menu, the branch sync code of verifikasi_cabang, the branch
 * downloads of load_pengajuan / load_pengajuan_new / load_pengajuan_perstaff (officers, centers,
 * members, loans, savings, loan master, applications, the finished-sync record) and the pengajuan
 * menu's application, status and bank-list downloads.
 * Tables: pengajuan (one row per application with its photos and signatures), pengajuan_ppi (the
 * PPI answers of each application), gambar (stored pictures), bank_list, kode_cabang, pjs,
 * sinkron_cabang; and staff, center, client, dailyloan, dailysaving, mdloan, cabang of the others.
 */
package backoffice;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class Pengajuan {

    private static final String SYN = "/mdismo/syn_java/";

    /** The keys dev_syn_pengajuan sends (load_pengajuan_new reads exactly these). */
    private static final String[] KEYS_CABANG = ("id tgl branchcode centerid groupid clientid namaagt statusnikah namasuami alamat "
            + "jml_family nohp pinjke loanamount period jmlmg purposename saldowajib saldopensiun saldosukarela saldohariraya "
            + "totalsimpanan kehadiran menunggak tanggungrenteng dinding atap lantai kondisiasetnonpro totalasetnonpro adalembaga "
            + "namalembaga pinjamanlembagalain proyeksilunaslembagalain catatan pendapatansuami pendapatanistri pendapatanlain "
            + "biayarumahtangga biayapendidikan biayalain angsurankomida angsuranlain totalpendapatanrumahtangga "
            + "totalbiayarumahtangga pendapatanbersih kemampuanbayar namapinjaman productname tujuanpinjaman jenispinjaman "
            + "pinjamanke jumlahpinjaman jkwaktubayar jkwaktupensiun setujustafflapang tgl_aju inputer_capres nama_inputer "
            + "aprv_nikof nama_nikof status").split(" ");

    /** pengajuan columns that only dev_syn_pengajuan sends (the member's running loan). */
    private static final Set<String> RUNNING_LOAN = Set.of("pinjke", "loanamount", "period", "jmlmg", "purposename");

    private Pengajuan() {
    }

    static void register(BackOffice bo) {
        pictures(bo, "pengajuan");
        pictures(bo, "pengajuan_ppi");

        // nik -> stat "1" checked in at HRIS today, else "0"
        bo.on("/hris/cek_abs_nik.php", q -> BackOffice.obj("stat", Start.hadir(bo, q.get("nik")) == null ? "0" : "1"));

        // nik -> stat "1" when the nik is the chosen acting branch manager (PJS), else "0"
        bo.on("/mdismo/cek_pjs.php", q -> BackOffice.obj("stat", bo.first("pjs", "nik", q.get("nik")) == null ? "0" : "1"));

        // kode -> stat "1" with the branch it opens, "3" unknown (cabang and nama_cabang always sent)
        bo.on("/mdismo/dev_veri_cabang.php", q -> {
            Map<String, String> kode = bo.first("kode_cabang", "kode", q.get("kode"));
            if (kode == null) {
                return BackOffice.obj("stat", "3", "cabang", "", "nama_cabang", "");
            }
            return BackOffice.obj("stat", "1", "cabang", kode.get("branchcode"),
                    "nama_cabang", bo.first("cabang", "branchcode", kode.get("branchcode")).get("branchname"));
        });

        // cab -> the branch's field officers
        bo.on(SYN + "dev_syn_staff.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> s : bo.where("staff", "branchcode", q.get("cab"), "jabatan", "FIELD OFFICER")) {
                rows.add(row("officercode", s.get("nik"), "officername", s.get("nama"), "branchcode", s.get("branchcode"),
                        "joindate", s.get("joindate"), "noktp", s.get("noktp"), "nohp", s.get("hp")));
            }
            return BackOffice.data(rows);
        });

        // cab -> the whole branch; the _perstaff forms take officer too and answer that officer's part
        bo.on(SYN + "dev_syn_center_cabang_new.php", q -> BackOffice.data(bo.where("center", "branchcode", q.get("cab"))));
        bo.on(SYN + "dev_syn_center_cabang_new_perstaff.php", q ->
                BackOffice.data(bo.where("center", "branchcode", q.get("cab"), "officercode", q.get("officer"))));
        bo.on(SYN + "dev_syn_client_cabang.php", q -> BackOffice.data(bo.where("client", "BranchCode", q.get("cab"))));
        bo.on(SYN + "dev_syn_client_cabang_perstaff.php", q ->
                BackOffice.data(inCenters(bo, "client", "CenterID", q.get("cab"), q.get("officer"))));
        bo.on(SYN + "dev_syn_loan_cabang.php", q -> BackOffice.data(bo.where("dailyloan", "BranchCode", q.get("cab"))));
        bo.on(SYN + "dev_syn_loan_cabang_perstaff.php", q ->
                BackOffice.data(bo.where("dailyloan", "BranchCode", q.get("cab"), "OfficerCode", q.get("officer"))));
        bo.on(SYN + "app_syn_sav_cabang.php", q -> BackOffice.data(bo.where("dailysaving", "BranchCode", q.get("cab"))));
        bo.on(SYN + "app_syn_sav_cabang_perstaff.php", q ->
                BackOffice.data(inCenters(bo, "dailysaving", "CenterID", q.get("cab"), q.get("officer"))));
        bo.on(SYN + "app_syn_mdloan_cabang.php", q -> BackOffice.data(bo.where("mdloan", "BranchCode", q.get("cab"))));
        bo.on(SYN + "app_syn_mdloan_cabang_perstaff.php", q ->
                BackOffice.data(bo.where("mdloan", "BranchCode", q.get("cab"), "OfficerCode", q.get("officer"))));

        // cab -> the branch's open applications (not those deleted at the office), 62 keys
        bo.on(SYN + "dev_syn_pengajuan.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : open(bo.where("pengajuan", "branchcode", q.get("cab")))) {
                Map<String, String> r = new LinkedHashMap<>();
                for (String key : KEYS_CABANG) {
                    r.put(key, p.get(key));
                }
                rows.add(r);
            }
            return BackOffice.data(rows);
        });

        // cab, nikof -> the officer's open applications with their PPI answers and pictures
        bo.on(SYN + "dev_syn_pengajuan_2508.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : open(inCenters(bo, "pengajuan", "centerid", q.get("cab"), q.get("nikof")))) {
                Map<String, String> r = new LinkedHashMap<>();
                p.forEach((k, v) -> {
                    if (!RUNNING_LOAN.contains(k)) {
                        r.put(k, v);
                    }
                });
                Map<String, String> ppi = bo.first("pengajuan_ppi", "id", p.get("id"));
                // an application without PPI answers comes with its PPI fields empty
                (ppi != null ? ppi : bo.table("pengajuan_ppi").get(0)).forEach((k, v) -> {
                    if (!k.equals("id") && !k.equals("clientid")) {
                        r.put(k, ppi != null ? v : "");
                    }
                });
                rows.add(r);
            }
            return BackOffice.data(rows);
        });

        // cab, nikof -> ids the device must drop: the officer's applications deleted at the office
        bo.on(SYN + "dev_syn_pengajuan_status.php", q -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> p : inCenters(bo, "pengajuan", "centerid", q.get("cab"), q.get("nikof"))) {
                if (p.get("status").equals("hapus")) {
                    rows.add(row("id", p.get("id"), "sts", p.get("status")));
                }
            }
            return BackOffice.data(rows);
        });

        // cab -> the banks a loan can be paid out to (the same for every branch)
        bo.on(SYN + "dev_syn_bank_list.php", q -> BackOffice.data(bo.table("bank_list")));

        // the finished branch sync: cab, nikof (the reply is not read)
        bo.on(SYN + "save_syn_cabang.php", q -> {
            bo.insert("sinkron_cabang", "tanggal", bo.today.toString(), "jam", LocalTime.now().withNano(0).toString(),
                    "cab", q.get("cab"), "nikof", q.get("nikof"));
            return BackOffice.obj("data", "oke");
        });
    }

    /** Applications still open at the office: all but those deleted there (status hapus). */
    private static List<Map<String, String>> open(List<Map<String, String>> rows) {
        return rows.stream().filter(p -> !p.get("status").equals("hapus")).collect(Collectors.toList());
    }

    /** Rows of the table (BranchCode/branchcode and the given center column) in the officer's centers of branch cab. */
    private static List<Map<String, String>> inCenters(BackOffice bo, String table, String centerColumn, String cab, String officer) {
        Set<String> centers = new HashSet<>();
        for (Map<String, String> center : bo.where("center", "branchcode", cab, "officercode", officer)) {
            centers.add(center.get("centerid"));
        }
        String branchColumn = bo.table(table).isEmpty() || bo.table(table).get(0).containsKey("BranchCode") ? "BranchCode" : "branchcode";
        return bo.where(table, branchColumn, cab).stream()
                .filter(r -> centers.contains(r.get(centerColumn)))
                .collect(Collectors.toList());
    }

    /**
     * A cell "gambar:<nama>" in the table stands for that picture of the gambar table, in the form
     * the app stores pictures (Base64 of the GZIP of the Base64 JPEG text).
     */
    private static void pictures(BackOffice bo, String table) {
        for (Map<String, String> row : bo.table(table)) {
            row.replaceAll((k, v) -> v.startsWith("gambar:") ? bo.first("gambar", "nama", v.substring(7)).get("isi") : v);
        }
    }

    private static Map<String, String> row(String... keyValue) {
        Map<String, String> r = new LinkedHashMap<>();
        for (int i = 0; i < keyValue.length; i += 2) {
            r.put(keyValue[i], keyValue[i + 1]);
        }
        return r;
    }
}
