/*
 * Stand-in for the back office's member-detail side (agt_detil and the loan statement it opens):
 * the transfer upload /mdismo/syn_transfer.php and a loan's payments, /app/syn_pinjaman.php and
 * /app/syn_pinjaman_total.php.
 * Tables: transfer (written: one row per accepted transfer with its receipt photo); reads client,
 * mdloan and dailyloan. A loan's payments are the weekly installments its seed rows say were paid:
 * all of them for a paid-off loan (status 10), PrincipalPaid / PrincipalDue of the running loan
 * (dailyloan), none before disbursement; each falls a week after the one before, starting a week
 * after DisbDate, and pays LoanAmount / Period principal plus the rest of Rental as nisbah.
 */
package backoffice;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AgtDetil {

    private AgtDetil() {
    }

    static void register(BackOffice bo) {
        bo.on("/mdismo/syn_transfer.php", q -> {
            boolean member = bo.first("client", "BranchCode", q.get("cab"), "CenterID", q.get("cen"), "ClientID", q.get("clientid")) != null;
            if (!member || !q.get("jumlah").matches("[1-9][0-9]*") || !isPhoto(q.get("foto"))) {
                return BackOffice.obj("data", "gak");
            }
            // Volley may send a POST twice: the same transfer of the same day is stored once
            if (bo.first("transfer", "clientid", q.get("clientid"), "jumlah", q.get("jumlah"), "tgl", bo.today.toString()) == null) {
                bo.insert("transfer", "tgl", bo.today.toString(), "cab", q.get("cab"), "cen", q.get("cen"), "clientid", q.get("clientid"),
                        "loanno", q.get("loanno"), "jumlah", q.get("jumlah"), "nikst", q.get("nikst"), "foto", q.get("foto"));
            }
            return BackOffice.obj("data", "oke");
        });
        bo.on("/app/syn_pinjaman_total.php", q -> BackOffice.obj("total", String.valueOf(payments(bo, q.get("cabang"), q.get("loanno")).size())));
        bo.on("/app/syn_pinjaman.php", q -> {
            List<Map<String, String>> all = payments(bo, q.get("cabang"), q.get("loanno"));
            int from = Math.min(all.size(), Math.max(0, number(q.get("offset"), 0)));
            int to = Math.min(all.size(), from + Math.max(0, number(q.get("limit"), 50)));
            return BackOffice.data(all.subList(from, to));
        });
    }

    /** The loan's payments, oldest first, as syn_pinjaman's rows. */
    private static List<Map<String, String>> payments(BackOffice bo, String cabang, String loanno) {
        List<Map<String, String>> rows = new ArrayList<>();
        Map<String, String> loan = bo.first("mdloan", "BranchCode", cabang, "LoanNo", loanno);
        if (loan == null) {
            return rows;
        }
        long amount = Long.parseLong(loan.get("LoanAmount"));
        int period = Integer.parseInt(loan.get("Period"));
        long pokok = amount / period;
        long nisbah = Long.parseLong(loan.get("Rental")) - pokok;
        int paid = 0;
        if (loan.get("Status").equals("10")) {
            paid = period;
        } else if (loan.get("Status").equals("8")) {
            Map<String, String> running = bo.first("dailyloan", "LoanNo", loanno);
            paid = running == null ? 0 : (int) (Long.parseLong(running.get("PrincipalPaid")) / Long.parseLong(running.get("PrincipalDue")));
        }
        LocalDate disbursed = LocalDate.parse(loan.get("DisbDate"));
        for (int k = 1; k <= paid; k++) {
            String date = disbursed.plusWeeks(k).toString();
            Map<String, String> row = new LinkedHashMap<>();
            row.put("thc", "THC-" + loanno + "-" + String.format("%03d", k));
            row.put("tgltrx", date);
            row.put("amount", String.valueOf(amount));
            row.put("pokok", String.valueOf(pokok));
            row.put("nishbah", String.valueOf(nisbah));
            row.put("periode_bayar", String.valueOf(k));
            row.put("tgl_bayar", date);
            row.put("jml_bayar", String.valueOf(pokok + nisbah));
            row.put("pokok_bayar", String.valueOf(pokok));
            row.put("nisbah_bayar", String.valueOf(nisbah));
            row.put("sisa", String.valueOf(amount - k * pokok));
            row.put("periode", String.valueOf(k));
            rows.add(row);
        }
        return rows;
    }

    /** A picture in Base64, as Tools.getStringImage sends it ("" when the app had none). */
    private static boolean isPhoto(String foto) {
        try {
            return Base64.getMimeDecoder().decode(foto).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
