package id.co.ixvonex.mdismotraining;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.textfield.TextInputEditText;
import id.co.ixvonex.mdismotraining.model.ListPinjamanAll;
import id.co.ixvonex.mdismotraining.model.ListSimpananAll;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class agt_detil extends AppCompatActivity {

    /**
     * Request codes for photos and signatures. Each must stay distinct from the others and from
     * PICK_IMAGE_REQUEST, because the returning result is told apart only by this number.
     */
    Integer KODE_REQUEST_FOTO = 100;
    Integer KODE_REQUEST_FOTO_RIN = 111;
    Integer KODE_REQUEST_TTD_AGT = 101;
    Integer KODE_REQUEST_TTD_AGT_PPI = 1019;
    Integer KODE_REQUEST_TTD_SUAMI = 1018;
    Integer KODE_REQUEST_TTD_AGT_FINAL = 102;
    Integer KODE_REQUEST_TTD_STAFF = 103;
    Integer KODE_REQUEST_TTD_AGT_MON = 104;


    private SharedPreferences preferences;
    private RecyclerView recyclerView,recyclerView2;
    private NestedScrollView nestedSV;
    private View parent_view;
    List<ListPinjamanAll> items;
    List<ListSimpananAll> itemsim;
    private AdapterListPinjaman_all mAdapter;
    private AdapterListSimpanan_all mAdapter2;
    Intent detil;
    Bundle detil_intent;
    HashMap<String,String> mapBank;
    TextView judulform;
    TextView tv_minmax,tv_namaagt,tv_noagt,tv_cabang,tv_pinjaman,tv_simpanan;
    StringBuffer bufferjw;
    /**
     * Boxed Integers start at 0, not null, so arithmetic that unboxes them cannot throw
     * NullPointerException before the user has entered a figure.
     */
    Integer pendapatan_suami = 0;
    Integer pendapatan_istri = 0;
    Integer pendapatan_lain = 0;
    Integer biaya_rt = 0;
    Integer biaya_pendidikan = 0;
    Integer biaya_lain = 0;
    Integer biaya_angsuran_ixvonex = 0;
    Integer biaya_angsuran_lain = 0;
    ImageView icon,iconpar;
    View Lyt_formbank;
    String lati;
    String longi;
    String cabang;
    String total_pin;
    String total_sim;
    private CustomDialog dialog;
    String dateString;
    /**
     * Static, so one value is shared by every instance of this activity and outlives a recreated
     * activity.
     */
    static String timeStampWIB;
    EditText editTextDate;
    String group_anggota,client_par,center_anggota,kode_cabang,kode_pinjaman,jenis_pinjaman,nama_st,nik_st;

    Button buttonPositiveInvolvement;

    private static final int REQUEST_LOCATION_PERMISSION = 1;

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocation;
    LocationRequest locationRequest;
    static final int REQUEST_IMAGE_CAPTURE = 1;
    Calendar calendar;SimpleDateFormat df;Date cDate;SimpleDateFormat dsdf;String nowDate,nowDate_jam;
    String phone,kk;
    String harikemarins,sLat,sLong;
    SQLiteDatabase database_mdismo;
    String nama_anggota,id_pengajuan,id_anggota,id_monitoring;
    /**
     * A file name only. The full path is resolved by whatever opens database_mdismo.
     */
    String DB_NAME = "md.db";
    View lyt_form_pengajuan,lyt_form_ppi,lyt_form_monitoring,lyt_form_transfer,lyt_form_capres;
    /**
     * These fields start as empty strings rather than null, so equals, length or concatenation on
     * them cannot throw before member data is loaded.
     */
    String groupid="";
    String clientid="";
    String clientname="";
    String joindate="";
    String tgllahir="";
    String stskawin="";
    String ktp="";
    String namapasangan="";
    String namaibukandung="";
    String address="";
    String jml_family="";
    String centerid="";
    String kawin="";
    String saldo_wajib="";
    String saldo_sukarela="";
    String saldo_pensiun="";
    String saldo_raya="";
    String total_simp="";
    String adadata="";
    String adadatappi="";
    private static final String URL_KIRIM_TRANSFER = "https://server.example/mdismo/syn_transfer.php";

    //PENGAJUAN
    EditText et_jenispinjaman,et_tujuanpinjaman,et_jumlahpinjaman,et_jangkawaktu,et_jkanak,et_gp;
    //PENGAJUAN
    String grace_periode="",jangka_waktu="",tujuan_pinjaman="";
    //MONITORING
    EditText et_kemampuanbayar,et_kemampuanbayarminggu,et_catatan,et_pinjamanke,et_namapinjaman,et_pendapatansuami,et_pendapatanistri,et_pendapatanlain,et_totalpendapatanrumahtangga,et_biayarumahtangga,et_biayapendidikan,et_biayalain,et_totalbiayarumahtangga,et_pendapatanbersih,et_angsurankomida,et_angsuranlain,et_namasekolahanak,et_tingkatpendidikananak,et_kondisiasetnonpro,et_totalasetnonpro,et_namalembaga,et_pinjamanlembagalain,et_proyeksilunaslembagalain;
    //MONITORING
    //SURVEY KAMPUNG
    String crij = "";
    /**
     * Empty until a location is recorded. Check before sending, since an empty string is not a
     * valid coordinate.
     */
    String latitude_ = "";
    String longitude_ = "";
    //SURVEY KAMPUNG
    String jawaba = "";
    /**
     * One string per survey answer, each starting empty so an unanswered question still yields a
     * non-null value.
     */
    String jawab1 = "";
    String jawab2 = "";
    String jawab3 = "";
    String jawab4 = "";
    String jawab5 = "";
    String jawab6 = "";
    String jawab7 = "";
    String jawab8 = "";
    String jawab9 = "";
    String jawab10 = "";
    String jawab11 = "";
    String jawab12 = "";
    String jawab13 = "";
    EditText  et_namaanak,et_jmlkeluarga,et_jmlperempuan,et_jmllaki,et_usiaanak,et_jmlperempuansekolah,et_jmllakisekolah,et_lokasisekolahanak,et_resikolahan,et_adalembaga,et_lokasilahan,et_luaslahan,et_penguasaanlahan,et_jenistanamanutama,et_jenisbenih;
    String jawab15 = "";
    EditText et_atap,et_dinding,et_lantai;
    TextInputEditText et_namasuami,et_nokk,et_nohp,et_namarek,et_norek;
    String jawab16a = "",jawab16b = "",jawab16c = "",jawab16d = "";
    EditText et_menunggak,et_tanggungrenteng,et_jangkawaktupensiun,et_tglorangtua,et_kehadiran;
    String jawab17 = "",jawab18 = "",jawab19 = "";
    EditText et_cashortransfer,et_bank;
    String jawab20 = "";
    String jawab21 = "";
    String jawab21b = "";
    String jawabtuj = "";
    //SURVEY KAMPUNG
    private static final int PICK_IMAGE_REQUEST = 10;
    EditText et_namapinjaman_capres;
    EditText et_jumlahtransfer,et_persetujuanstafflapang;
}
