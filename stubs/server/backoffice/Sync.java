/*
 * Stand-in for the back office's daily field sync: the downloads loading_btc chains (branch,
 * hari raya rule, centers, members, loans, savings, products, disbursements, loan master), the
 * sync record, the crash report, the staff photo under /apphris/muka/, and the verification code
 * check of verifikasi. Downloads answer {"data":[rows]} with every value as text.
 */
package backoffice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

final class Sync {

    private static final String SYN = "/mdismo/syn_java/";

    private Sync() {
    }

    static void register(BackOffice bo) {
        // kode = branch code
        bo.on(SYN + "dev_syn_cabang_fire.php", q -> BackOffice.data(bo.where("cabang", "branchcode", q.get("kode"))));
        bo.on(SYN + "dev_syn_hariraya_ambil.php", q -> BackOffice.data(bo.where("hariraya_ambil", "branchcode", q.get("kode"))));
        // products are the same for every branch
        bo.on(SYN + "dev_syn_ploan.php", q -> BackOffice.data(bo.table("productloan")));
        bo.on(SYN + "dev_syn_loanpurpose.php", q -> BackOffice.data(bo.table("loanpurpose")));
        bo.on(SYN + "dev_syn_loanperiod.php", q -> BackOffice.data(bo.table("loanperiod")));
        bo.on(SYN + "dev_syn_psaving.php", q -> BackOffice.data(bo.table("productsaving")));
        // the branch's disbursements due today
        bo.on(SYN + "dev_syn_disburse.php", q ->
                BackOffice.data(bo.where("disburse", "branchcode", q.get("kode"), "disbdate", bo.today.toString())));

        // cab = branch code, nikof = officer: the officer's centers and what hangs on them
        bo.on(SYN + "dev_syn_center_fire_new.php", q ->
                BackOffice.data(bo.where("center", "branchcode", q.get("cab"), "officercode", q.get("nikof"))));
        bo.on(SYN + "dev_syn_client_new_d.php", q ->
                BackOffice.data(inCenters(bo, "client", q.get("cab"), q.get("nikof"))));
        bo.on(SYN + "dev_syn_loan.php", q ->
                BackOffice.data(bo.where("dailyloan", "BranchCode", q.get("cab"), "OfficerCode", q.get("nikof"))));
        bo.on(SYN + "app_syn_sav.php", q ->
                BackOffice.data(inCenters(bo, "dailysaving", q.get("cab"), q.get("nikof"))));
        bo.on(SYN + "app_syn_mdloan.php", q ->
                BackOffice.data(bo.where("mdloan", "BranchCode", q.get("cab"), "OfficerCode", q.get("nikof"))));

        // the finished sync: cab, nikof, devid, nikst (the reply is not read)
        bo.on(SYN + "save_syn_new.php", q -> {
            bo.insert("sinkron", "tanggal", bo.today.toString(), "jam", LocalTime.now().withNano(0).toString(),
                    "cab", q.get("cab"), "nikof", q.get("nikof"), "devid", q.get("devid"), "nikst", q.get("nikst"));
            return BackOffice.obj("data", "oke");
        });

        // crash report: eror (stack trace), nik, hp (device), versi (Android release)
        bo.on("/mdismo/tangkep_eror.php", q -> {
            bo.insert("eror", "tanggal", bo.today.toString(), "jam", LocalTime.now().withNano(0).toString(),
                    "nik", q.get("nik"), "hp", q.get("hp"), "versi", q.get("versi"), "eror", q.get("eror"));
            return BackOffice.obj("data", "oke");
        });

        // /apphris/muka/<nik with '/' as '-'>.jpg: a picture for every staff member, else 404
        bo.on("/apphris/muka/", q -> {
            String name = q.path.substring("/apphris/muka/".length()).replace(".jpg", "");
            for (Map<String, String> staff : bo.table("staff")) {
                if (staff.get("nik").replace("/", "-").equals(name)) {
                    return new BackOffice.Reply(200, "image/jpeg", photo(staff.get("nik")));
                }
            }
            return null;
        });

        // kode -> stat "1" (and the code is used up), "2" already used, "3" unknown;
        // cabang (branch code), nama_cabang, nama, nik are sent with every stat
        bo.on("/mdismo/dev_veri_new.php", q -> {
            Map<String, String> kode = bo.first("kode_verifikasi", "kode", q.get("kode"));
            if (kode == null) {
                return BackOffice.obj("stat", "3", "cabang", "", "nama_cabang", "", "nama", "", "nik", "");
            }
            Map<String, String> staff = bo.first("staff", "nik", kode.get("nik"));
            Map<String, String> cabang = bo.first("cabang", "branchcode", kode.get("branchcode"));
            String stat = kode.get("terpakai").equals("ya") ? "2" : "1";
            kode.put("terpakai", "ya");
            return BackOffice.obj("stat", stat, "cabang", kode.get("branchcode"), "nama_cabang", cabang.get("branchname"),
                    "nama", staff.get("nama"), "nik", staff.get("nik"));
        });
    }

    /** Rows of the table (BranchCode, CenterID columns) in the officer's centers of branch cab. */
    private static List<Map<String, String>> inCenters(BackOffice bo, String table, String cab, String nikof) {
        Set<String> centers = new HashSet<>();
        for (Map<String, String> center : bo.where("center", "branchcode", cab, "officercode", nikof)) {
            centers.add(center.get("centerid"));
        }
        return bo.where(table, "BranchCode", cab).stream()
                .filter(row -> centers.contains(row.get("CenterID")))
                .collect(Collectors.toList());
    }

    /** A small JPEG portrait: a head and shoulders on a background coloured from the nik. */
    private static byte[] photo(String nik) throws Exception {
        BufferedImage img = new BufferedImage(96, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((nik.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 96, 120);
        g.setColor(new Color(0x8d5524));
        g.fillOval(28, 18, 40, 48);
        g.setColor(new Color(0x2e4a7d));
        g.fillOval(10, 70, 76, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
