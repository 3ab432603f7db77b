/*
 * Stand-in for the back office's start endpoints: the login that SplashScreen calls, the device
 * version record, the HRIS attendance check and the officer check before a field sync
 * (MainActivity). Tables: staff, absen_hris, device, aplikasi.
 */
package backoffice;

import java.util.Map;

final class Start {

    private Start() {
    }

    static void register(BackOffice bo) {
        // nik, password, devid -> the profile SplashScreen stores in the preferences
        bo.on("/mdismo/login.php", q -> {
            Map<String, String> staff = bo.first("staff", "nik", q.get("nik"));
            if (staff == null || !staff.get("password").equals(q.get("password"))) {
                return BackOffice.obj("stat", "0", "pesan", "NIK atau password salah");
            }
            device(bo, staff.get("nik")).put("devid", q.get("devid"));
            return BackOffice.obj("stat", "1", "nama", staff.get("nama"), "nik", staff.get("nik"),
                    "cabang", staff.get("branchname"), "kodecabang", staff.get("branchcode"),
                    "jabatan", staff.get("jabatan"), "hp", staff.get("hp"));
        });

        // versi, nik: records the app version the staff member runs; "Loi" for an unknown nik
        bo.on("/mdismo/simpan_device_versi.php", q -> {
            if (bo.first("staff", "nik", q.get("nik")) == null) {
                return "Loi";
            }
            Map<String, String> device = device(bo, q.get("nik"));
            device.put("versi", q.get("versi"));
            device.put("tanggal", bo.today.toString());
            return "oke";
        });

        // nik -> stat "1" with the branch checked in at today, "0" not checked in today, "2" the
        // app version last recorded for the nik is below aplikasi.versi_min. cab is always sent.
        bo.on("/hris/cek_abs_nik_2.php", q -> {
            String nik = q.get("nik");
            Map<String, String> staff = bo.first("staff", "nik", nik);
            String home = staff == null ? "" : staff.get("branchcode");
            Map<String, String> device = bo.first("device", "nik", nik);
            String versi = device == null ? "" : device.get("versi");
            if (!versi.isEmpty() && Long.parseLong(versi) < Long.parseLong(bo.table("aplikasi").get(0).get("versi_min"))) {
                return BackOffice.obj("stat", "2", "cab", home);
            }
            Map<String, String> hadir = hadir(bo, nik);
            if (hadir == null) {
                return BackOffice.obj("stat", "0", "cab", home);
            }
            return BackOffice.obj("stat", "1", "cab", hadir.get("branchcode"));
        });

        // nikof, cab -> stat "1" when the nik is an officer registered in branch cab, else "0"
        bo.on("/mdismo/syn_java/cek_nik.php", q ->
                BackOffice.obj("stat", bo.first("staff", "nik", q.get("nikof"), "branchcode", q.get("cab")) == null ? "0" : "1"));
    }

    /** Today's HRIS attendance row of the nik (nik, tanggal, branchcode), or null. */
    static Map<String, String> hadir(BackOffice bo, String nik) {
        return bo.first("absen_hris", "nik", nik, "tanggal", bo.today.toString());
    }

    /** The device row of the nik, added when absent. */
    private static Map<String, String> device(BackOffice bo, String nik) {
        Map<String, String> row = bo.first("device", "nik", nik);
        if (row == null) {
            row = bo.insert("device", "nik", nik, "devid", "", "versi", "", "tanggal", bo.today.toString());
        }
        return row;
    }
}
