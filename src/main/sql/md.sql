-- Schema of md.db, the app's local database. The build runs
--   sqlite3 target/assets/md.db < src/main/sql/md.sql
-- and AssetDatabaseOpenHelper copies md.db to the database path on first start.
--
-- Every table the code uses, in its final form: the code's CREATE (MainActivity.java:405-743, btc.java:621)
-- plus the columns MainActivity's ALTERs add and the columns other screens read and insert by name, in the
-- order of the positional inserts. All tables MainActivity.onCreate checks are here, with every column its
-- existsColumnInTable guards test, so no ALTER and no DROP/CREATE runs on first start; the marker tables
-- auto_alasan_keluar and officer_all keep the rebuild block (MainActivity.java:625) from running.
-- Types are as the code's CREATE or ALTER gives them; columns only the code names are TEXT.
--
-- Statements that still do not fit (pengajuan takes the 80 values of pengajuan.java:1026, run at 14 sites;
-- fewer columns cannot be kept, since the guards at MainActivity.java:265/275/573 re-add tgl_ttd, jam_aju,
-- jam_ttd and cashortransfer..kk, and 78 columns are written by name):
--   load_pengajuan_new.java:1597 (live): INSERT INTO pengajuan VALUES with 64 values.
--   load_pengajuan_perstaff.java:1575 (dead, sinkron_pengajuanS is never called): 67 values.
--   loading_btc.java:1883 (dead, sinkron_pengajuan is never called): 64 values.
--   daftar_pengajuan.java:160 (live): reads a.pinjke, a.loanamount, a.period, a.jmlmg, a.purposename, which
--     no statement writes and for which 80 columns leave no slot.
--
-- Keys changed from the code's CREATE:
--   renteng: PRIMARY KEY (clientid) -> (clientid, tanggal); agt.9.java:244-245 deletes and inserts by both.
--   disburse: no key (was clientid, branchcode, loanno); loading_btc.java:1570-1573 inserts beside a 'sudah' row of that loan.
--   dailyloan_all: key adds officercode; load_pengajuan_perstaff.java:609 clears only one officer's rows before inserting.
-- Dropped: pengajuan.catatanmanager (MainActivity.java:694), named by no statement; its slot holds tgl_ttd.

CREATE TABLE absen (
  tanggal date,
  cabang TEXT (3),
  center TEXT (3),
  officercode TEXT (100),
  nik TEXT (100),
  absen TEXT (20),
  alasan TEXT (200)
);
CREATE INDEX cbg_idx ON absen (cabang ASC);
CREATE INDEX ctr_idx ON absen (center ASC);
CREATE INDEX officer_idx2 ON absen (officercode ASC);
CREATE INDEX tgl_idx2 ON absen (tanggal ASC);

CREATE TABLE active_pen (
  clientid text NOT NULL,
  PRIMARY KEY (clientid)
);

CREATE TABLE auto_agt_keluar (
  clientid text NOT NULL,
  accno text NOT NULL,
  prodid text,
  prodname TEXT,
  balance integer,
  withdrawal integer
);

CREATE TABLE auto_alasan_keluar (
  clientid text NOT NULL,
  branchcode TEXT,
  centerid text,
  PinjamanLembagaLain integer,
  Sakit integer,
  TidakAdaIjinSuami integer,
  PindahRumah integer,
  Bankrut integer,
  Rugi integer,
  PinjamanLebihBesar integer,
  TidakSenangProduk integer,
  TidakSenangPelayanan integer,
  TidakSenangPeraturan integer,
  MintaKeluar integer,
  Bubar integer,
  KonflikAnggota integer,
  KonflikKetua integer,
  TidakNyaman integer,
  TidakHadir integer,
  TidakButuhPinjaman integer,
  ButuhUang integer,
  MasalahKehadiran integer,
  MasalahAngsuran integer,
  PindahAlamat integer,
  KerjaKeluarNegeri integer,
  MeninggalDunia integer,
  PRIMARY KEY (clientid)
);

CREATE TABLE auto_bayar_cicilan (
  jumlah_bayar integer,
  sisa_bayar integer,
  idtrx TEXT,
  loanno text,
  urutan integer
);

CREATE TABLE auto_bayar_simpanan (
  jenis TEXT,
  jumlah_bayar integer,
  idtrx TEXT,
  accountno text,
  urutan TEXT,
  jenis_simpanan TEXT,
  nama_simpanan TEXT
);

CREATE TABLE bank_list (
  BankCode TEXT(3) NOT NULL PRIMARY KEY,
  BankName TEXT(50),
  sts INTEGER DEFAULT 1
);

CREATE TABLE biaya (
  agt TEXT (100),
  accountno text (100),
  biaya integer (10)
);

CREATE TABLE cabang (
  branchcode text (3) NOT NULL,
  branchname TEXT (100),
  areaid text (5),
  branchmanager TEXT (100),
  server TEXT (20),
  PRIMARY KEY (branchcode)
);

-- latitude, longitude: ALTER MainActivity.java:290,292
CREATE TABLE center (
  branchcode text (3) NOT NULL,
  centerid text (3) NOT NULL,
  centername TEXT (100),
  officercode TEXT (20),
  meetingday integer (5),
  meetingtime TEXT (20),
  latitude TEXT DEFAULT NULL,
  longitude TEXT DEFAULT NULL,
  PRIMARY KEY (branchcode,centerid)
);

-- latitude, longitude: ALTER MainActivity.java:300,302
CREATE TABLE center_all (
  branchcode text (3) NOT NULL,
  centerid text (3) NOT NULL,
  centername TEXT (100),
  officercode TEXT (20),
  meetingday integer (5),
  meetingtime TEXT (20),
  latitude TEXT DEFAULT NULL,
  longitude TEXT DEFAULT NULL,
  PRIMARY KEY (branchcode,centerid)
);

-- par, suami_meninggal, meninggal: ALTER MainActivity.java:364,382,383 (23 values, loading_btc.java:742)
CREATE TABLE client (
  branchcode text,
  centerid text,
  groupid text (3),
  clientid text (200),
  clientname TEXT (300),
  joindate TEXT (20),
  stskawin TEXT (200),
  tempatlahir TEXT (200),
  tgllahir TEXT (200),
  noid INTEGER (50),
  phone TEXT (200),
  namapasangan TEXT (200),
  status TEXT (200),
  entriedby TEXT (200),
  entrieddate TEXT (200),
  approvedby TEXT (200),
  approveddate TEXT (200),
  namaibukandung TEXT (200),
  address TEXT (500),
  jml_family integer (2),
  par TEXT,
  suami_meninggal TEXT,
  meninggal TEXT
);
CREATE INDEX center_idx ON client (centerid ASC);
CREATE INDEX group_idx ON client (groupid ASC);

-- par: ALTER MainActivity.java:390 (21 values, load_pengajuan*.java)
CREATE TABLE client_all (
  branchcode text,
  centerid text,
  groupid text (3),
  clientid text (200),
  clientname TEXT (300),
  joindate TEXT (20),
  stskawin TEXT (200),
  tempatlahir TEXT (200),
  tgllahir TEXT (200),
  noid INTEGER (50),
  phone TEXT (200),
  namapasangan TEXT (200),
  status TEXT (200),
  entriedby TEXT (200),
  entrieddate TEXT (200),
  approvedby TEXT (200),
  approveddate TEXT (200),
  namaibukandung TEXT (200),
  address TEXT (500),
  jml_family integer (2),
  par TEXT
);
CREATE INDEX center_idx_copy1 ON client_all (centerid ASC);
CREATE INDEX group_idx_copy1 ON client_all (groupid ASC);

CREATE TABLE dailyloan (
  tanggal TEXT (50) NOT NULL,
  clientid text (100) NOT NULL,
  loanno text (100) NOT NULL,
  branchcode TEXT (5) NOT NULL,
  centerid text (5),
  groupid text (5),
  disbursement integer (100),
  loanamount integer (100),
  osprincipal integer (100),
  osnishbah integer (100),
  principaldue integer (100),
  nishbahdue integer (100),
  principalpaid INTEGER (100),
  nishbahpaid INTEGER (100),
  cicilanke integer (5),
  cicilankereal integer (5),
  isminggon integer (5),
  officercode TEXT (20),
  curprincipalpaid INTEGER (100),
  curnisbahpaid INTEGER (100),
  productid text (20),
  principalcur integer (20),
  nishbahcur integer (20),
  lsledgerinfo TEXT (50),
  pinjamanke integer (10),
  rate integer (5),
  period integer (5),
  PRIMARY KEY (tanggal,clientid,loanno,branchcode)
);
CREATE INDEX branch_idx ON dailyloan (branchcode ASC);
CREATE INDEX center_idx2 ON dailyloan (centerid ASC);
CREATE INDEX client_idx ON dailyloan (clientid ASC);
CREATE INDEX loanno_idx ON dailyloan (loanno ASC);
CREATE INDEX officer_idx ON dailyloan (officercode ASC);
CREATE INDEX tgl_idx ON dailyloan (tanggal ASC);

-- key changed, see the top of this file
CREATE TABLE dailyloan_all (
  tanggal TEXT (50) NOT NULL,
  clientid text (100) NOT NULL,
  loanno text (100) NOT NULL,
  branchcode TEXT (5) NOT NULL,
  centerid text (5),
  groupid text (5),
  disbursement integer (100),
  loanamount integer (100),
  osprincipal integer (100),
  osnishbah integer (100),
  principaldue integer (100),
  nishbahdue integer (100),
  principalpaid INTEGER (100),
  nishbahpaid INTEGER (100),
  cicilanke integer (5),
  cicilankereal integer (5),
  isminggon integer (5),
  officercode TEXT (20),
  curprincipalpaid INTEGER (100),
  curnisbahpaid INTEGER (100),
  productid text (20),
  principalcur integer (20),
  nishbahcur integer (20),
  lsledgerinfo TEXT (50),
  pinjamanke integer (10),
  rate integer (5),
  period integer (5),
  PRIMARY KEY (tanggal, clientid, loanno, branchcode, officercode)
);
CREATE INDEX branch_idx_copy1 ON dailyloan_all (branchcode ASC);
CREATE INDEX center_idx2_copy1 ON dailyloan_all (centerid ASC);
CREATE INDEX client_idx_copy1 ON dailyloan_all (clientid ASC);
CREATE INDEX loanno_idx_copy1 ON dailyloan_all (loanno ASC);
CREATE INDEX officer_idx_copy1 ON dailyloan_all (officercode ASC);
CREATE INDEX tgl_idx_copy1 ON dailyloan_all (tanggal ASC);

-- enddate: ALTER MainActivity.java:568 (17 values, agt.8.java:171)
CREATE TABLE dailysaving (
  tanggal text (20) NOT NULL,
  clientid text (100) NOT NULL,
  accountno text (100) NOT NULL,
  branchcode TEXT (5) NOT NULL,
  centerid text (5),
  groupid text (5),
  balance integer (20),
  balanceavailable integer (20),
  depositmust integer (20),
  deposit integer (20),
  withdrawalmust integer (20),
  withdrawal integer (20),
  nabungketikacair integer (20),
  isminggon integer (5),
  productid text (20),
  bunga integer (5),
  enddate TEXT,
  PRIMARY KEY (tanggal,clientid,accountno,branchcode)
);

CREATE TABLE dailysaving_all (
  tanggal text (20) NOT NULL,
  clientid text (100) NOT NULL,
  accountno text (100) NOT NULL,
  branchcode TEXT (5) NOT NULL,
  centerid text (5),
  groupid text (5),
  balance integer (20),
  balanceavailable integer (20),
  depositmust integer (20),
  deposit integer (20),
  withdrawalmust integer (20),
  withdrawal integer (20),
  nabungketikacair integer (20),
  isminggon integer (5),
  productid text (20),
  bunga integer (5),
  PRIMARY KEY (tanggal,clientid,accountno,branchcode)
);

-- key changed, see the top of this file
CREATE TABLE disburse (
  clientid TEXT (100) NOT NULL,
  clientname TEXT (200),
  branchcode TEXT (3) NOT NULL,
  centerid text (3),
  branchname TEXT (100),
  loandate TEXT (20),
  loanno integer NOT NULL,
  loan_lama TEXT (100),
  pokok TEXT (50),
  productid TEXT (20),
  productname TEXT (50),
  rate TEXT (10),
  period TEXT (10),
  loanamount INTEGER (50),
  rental INTEGER (50),
  firstdue TEXT (20),
  disbdate TEXT (20),
  PurposeCode TEXT (20),
  purposename TEXT (20),
  status TEXT (10),
  EntriedBy TEXT (10),
  ApprovedBy TEXT (10),
  pinjke TEXT (5),
  cair TEXT (10),
  alasan TEXT (200),
  lat TEXT,
  long TEXT
);

CREATE TABLE dnr (
  cab TEXT (3),
  cen TEXT (3),
  tanggal TEXT (20),
  clientid text (50),
  loanno text (20),
  dnr integer (10),
  nikof TEXT (100)
);

CREATE TABLE droping (
  nik TEXT (20),
  cabang TEXT (3),
  center TEXT,
  tanggal TEXT (20),
  dari TEXT (3),
  jumlah integer (20),
  ke TEXT (3),
  disburse TEXT (10),
  loan TEXT
);

CREATE TABLE foto_mon (
  id TEXT PRIMARY KEY,
  kode_file_foto TEXT,
  kode_file_ttd_1 TEXT
);

CREATE TABLE foto_pen (
  id text NOT NULL,
  kode_file_foto TEXT,
  file_foto TEXT,
  kode_file_ttd_1 TEXT,
  file_ttd_1 TEXT,
  nama_ttd_2 TEXT,
  kode_file_ttd_2 TEXT,
  file_ttd_2 TEXT,
  nama_ttd_3 TEXT,
  kode_file_ttd_3 TEXT,
  file_ttd_3 TEXT,
  nama_ttd_4 TEXT,
  kode_file_ttd_4 TEXT,
  file_ttd_4 TEXT,
  kode_file_foto_rin TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE foto_pencairan (
  id text NOT NULL,
  kode_file_foto TEXT,
  kode_file_ttd_1 TEXT,
  kode_file_ttd_saksi1 TEXT,
  kode_file_ttd_saksi2 TEXT,
  nama_saksi1 TEXT,
  nama_saksi2 TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE foto_ppi (
  id text NOT NULL,
  kode_file_foto TEXT,
  file_foto TEXT,
  kode_file_ttd_1 TEXT,
  file_ttd_1 TEXT,
  nama_ttd_2 TEXT,
  kode_file_ttd_2 TEXT,
  file_ttd_2 TEXT,
  nama_ttd_3 TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE geser (
  nourut INTEGER NOT NULL,
  clientid text,
  clientname TEXT,
  groupid TEXT,
  joindate text,
  ktp TEXT,
  phone TEXT,
  PRIMARY KEY (nourut)
);

CREATE TABLE hariraya_ambil (
  branchcode TEXT,
  ambil TEXT
);

CREATE TABLE keluar (
  idkeluar text (100) NOT NULL,
  tgl TEXT (20),
  cab TEXT,
  cen TEXT,
  nikof TEXT,
  clientid text (100),
  accountno text (100),
  penarikan integer (20)
);

CREATE TABLE loanperiod (
  code TEXT (10) NOT NULL,
  productid text (50),
  period integer (10),
  bunga integer (10),
  gp integer (2),
  PRIMARY KEY (code)
);

CREATE TABLE loanpurpose (
  kode TEXT (10),
  nama TEXT (100),
  kodesektor TEXT (10),
  productid text (20)
);
CREATE INDEX id ON loanpurpose (productid ASC);
CREATE INDEX kode ON loanpurpose (kode ASC);

CREATE TABLE logtrx (
  no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  tanggal TEXT (50),
  officercode TEXT (20),
  cab TEXT (5),
  center TEXT (5),
  clientid text (50),
  accountno text (50),
  jenis TEXT (20),
  aksi TEXT (20),
  dari integer (20),
  ke integer (20),
  lat TEXT,
  long TEXT
);
CREATE INDEX idx ON logtrx (tanggal ASC,officercode ASC,cab ASC,center ASC,clientid ASC,accountno ASC);

CREATE TABLE lokasi_mon (
  no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  id TEXT,
  lokasi_foto TEXT,
  lokasi_ttd TEXT
);

-- lokasi_ttd_manager, lokasi_ttd_korcab: inserted by name at pengajuan.java:1050
CREATE TABLE lokasi_pen (
  no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  id text(40),
  lokasi_capres TEXT(50),
  lokasi_pengajuan TEXT(50),
  lokasi_foto TEXT(50),
  lokasi_ttd_manager TEXT,
  lokasi_ttd_korcab TEXT
);

CREATE TABLE lokasi_pencairan (
  no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  id text (40),
  lokasi_foto TEXT (50),
  lokasi_ttd_agt TEXT
);

CREATE TABLE lokasi_ppi (
  no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  id text (40),
  lokasi_ppi TEXT,
  lokasi_foto TEXT (50),
  lokasi_ttd_agt TEXT,
  lokasi_ttd_sl TEXT,
  lokasi_ttd_mgr TEXT,
  lokasi_ttd_suami TEXT
);

-- JenisTopUp: ALTER MainActivity.java:331 (22 values, loading_btc.java:1703)
CREATE TABLE mdloan (
  BranchCode TEXT (5) NOT NULL,
  CenterID TEXT (5) NOT NULL,
  OfficerCode TEXT (20) NOT NULL,
  ClientID TEXT (50) NOT NULL,
  LoanNo TEXT (50) NOT NULL,
  LoanDate TEXT (50),
  TermDate TEXT (50),
  ProductID TEXT (50),
  productname TEXT (50),
  Rate TEXT (5),
  Period TEXT (5),
  LoanAmount integer (50),
  Rental integer (50),
  FirstDue TEXT (50),
  DisbDate TEXT (50),
  PurposeName TEXT (50),
  Status TEXT (5),
  PinjKe integer (5),
  PensiunAccountNo TEXT (50),
  TopUpLoanNo TEXT (50),
  NilaiTopUp integer (50),
  JenisTopUp integer,
  PRIMARY KEY (BranchCode,CenterID,OfficerCode,ClientID,LoanNo)
);
CREATE INDEX branch ON mdloan (BranchCode ASC);
CREATE INDEX centerind ON mdloan (CenterID ASC);
CREATE INDEX clientind ON mdloan (ClientID ASC);
CREATE INDEX officerind ON mdloan (OfficerCode ASC);

-- JenisTopUp: ALTER MainActivity.java:339 (22 values, load_pengajuan_perstaff.java:1369)
CREATE TABLE mdloan_all (
  BranchCode TEXT (5) NOT NULL,
  CenterID TEXT (5) NOT NULL,
  OfficerCode TEXT (20) NOT NULL,
  ClientID TEXT (50) NOT NULL,
  LoanNo TEXT (50) NOT NULL,
  LoanDate TEXT (50),
  TermDate TEXT (50),
  ProductID TEXT (50),
  productname TEXT (50),
  Rate TEXT (5),
  Period TEXT (5),
  LoanAmount integer (50),
  Rental integer (50),
  FirstDue TEXT (50),
  DisbDate TEXT (50),
  PurposeName TEXT (50),
  Status TEXT (5),
  PinjKe integer (5),
  PensiunAccountNo TEXT (50),
  TopUpLoanNo TEXT (50),
  NilaiTopUp integer (50),
  JenisTopUp integer,
  PRIMARY KEY (BranchCode,CenterID,OfficerCode,ClientID,LoanNo)
);
CREATE INDEX branch_copy1 ON mdloan_all (BranchCode ASC);
CREATE INDEX centerind_copy1 ON mdloan_all (CenterID ASC);
CREATE INDEX clientind_copy1 ON mdloan_all (ClientID ASC);
CREATE INDEX officerind_copy1 ON mdloan_all (OfficerCode ASC);

-- ketmon: ALTER MainActivity.java:561
CREATE TABLE monitoring (
  id TEXT PRIMARY KEY,
  loandate DATE,
  branchcode TEXT,
  centerid TEXT,
  groupid TEXT,
  clientid TEXT,
  clientname TEXT,
  loanno TEXT,
  status_cair TEXT,
  status_monitoring TEXT,
  disbdate DATE,
  productid TEXT,
  productname TEXT,
  rate INTEGER,
  period INTEGER,
  loanamount INTEGER,
  purposename TEXT,
  sts TEXT,
  tgl TEXT,
  nikof TEXT,
  namaof TEXT,
  tujuan TEXT,
  ketmon TEXT
);

CREATE TABLE nmen (
  noa TEXT (5),
  nob TEXT (5)
);
INSERT INTO 'nmen' VALUES ('10','10');

CREATE TABLE officer (
  officercode TEXT (200),
  officername TEXT (200),
  branchcode TEXT (3),
  joindate TEXT (20),
  noktp TEXT (200),
  nohp TEXT (200)
);

CREATE TABLE officer_all (
  officercode TEXT (200),
  officername TEXT (200),
  branchcode TEXT (3),
  joindate TEXT (20),
  noktp TEXT (200),
  nohp TEXT (200)
);

CREATE TABLE pelunasan (
  idpln TEXT (100) NOT NULL,
  tgl TEXT (20),
  cab TEXT,
  cen TEXT,
  nikof TEXT,
  clientid text (100) NOT NULL,
  loanno text (100) NOT NULL,
  pokok integer (100),
  nisbah integer (100)
);

-- 80 columns in the order of the positional insert at pengajuan.java:1026.
-- tgl_ttd, jam_aju, jam_ttd, cashortransfer..kk: ALTER MainActivity.java:269,279,281,577-581;
-- jenispinjamancapres, namaanak..resikolahan, graceperiode: named by the code only.
CREATE TABLE pengajuan (
  id text NOT NULL,
  tgl TEXT,
  branchcode text,
  centerid text,
  groupid text,
  clientid text,
  namaagt TEXT,
  statusnikah TEXT,
  namasuami TEXT,
  alamat TEXT,
  jml_family TEXT,
  nohp TEXT,
  jenispinjamancapres TEXT,
  saldowajib integer,
  saldopensiun integer,
  saldosukarela integer,
  saldohariraya integer,
  totalsimpanan integer,
  kehadiran TEXT,
  menunggak TEXT,
  tanggungrenteng TEXT,
  dinding integer,
  atap integer,
  lantai integer,
  kondisiasetnonpro TEXT,
  totalasetnonpro integer,
  adalembaga TEXT,
  namalembaga TEXT,
  pinjamanlembagalain TEXT,
  proyeksilunaslembagalain TEXT,
  catatan TEXT,
  pendapatansuami integer,
  pendapatanistri integer,
  pendapatanlain integer,
  biayarumahtangga integer,
  biayapendidikan integer,
  biayalain integer,
  angsurankomida integer,
  angsuranlain integer,
  totalpendapatanrumahtangga integer,
  totalbiayarumahtangga integer,
  pendapatanbersih integer,
  kemampuanbayar integer,
  namaanak TEXT,
  jeniskelamin TEXT,
  usia TEXT,
  pendidikan TEXT,
  namasekolah TEXT,
  lokasisekolah TEXT,
  lokasilahan TEXT,
  luaslahan TEXT,
  penguasaanlahan TEXT,
  jenistanaman TEXT,
  jenisbenih TEXT,
  resikolahan TEXT,
  namapinjaman text,
  productname TEXT,
  tujuanpinjaman TEXT,
  jenispinjaman TEXT,
  pinjamanke integer,
  jumlahpinjaman integer,
  jkwaktubayar integer,
  graceperiode TEXT,
  jkwaktupensiun integer,
  setujustafflapang integer,
  tgl_aju TEXT,
  setujumanagercabang text,
  tgl_ttd TEXT DEFAULT NULL,
  status TEXT,
  inputer_capres TEXT,
  nama_inputer TEXT,
  aprv_nikof TEXT,
  nama_nikof TEXT,
  jam_aju TEXT DEFAULT NULL,
  jam_ttd TEXT DEFAULT NULL,
  cashortransfer TEXT,
  kodebank TEXT,
  norek TEXT,
  namarek TEXT,
  kk TEXT,
  PRIMARY KEY (id)
);

-- soal10l: ALTER MainActivity.java:544 (38 values, pengajuan.java:1056)
CREATE TABLE ppi (
  id text NOT NULL,
  clientid text NOT NULL,
  soala TEXT,
  soalb TEXT,
  soalc TEXT,
  soal1 TEXT,
  soal2 TEXT,
  soal3 TEXT,
  soal4 TEXT,
  soal5 TEXT,
  soal6 TEXT,
  soal7 TEXT,
  soal8 TEXT,
  soal9 TEXT,
  soal10 TEXT,
  soal11 TEXT,
  soal12 TEXT,
  soal13 TEXT,
  soal14a TEXT,
  soal14b TEXT,
  soal14c TEXT,
  soal14d TEXT,
  soal15 TEXT,
  soal16a TEXT,
  soal16b TEXT,
  soal16c TEXT,
  soal16d TEXT,
  soal17 TEXT,
  soal18 TEXT,
  soal19 TEXT,
  soal20 TEXT,
  soal21a TEXT,
  soal21b TEXT,
  soal3l TEXT,
  soal4l TEXT,
  soal5l TEXT,
  soal7l TEXT,
  soal10l TEXT,
  PRIMARY KEY (id)
);
CREATE INDEX ids ON ppi (id ASC);

CREATE TABLE productloan (
  productid text (20) NOT NULL,
  productname TEXT (100),
  period TEXT (5),
  minamount integer (20),
  maxamount integer (20),
  minterm integer (5),
  maxterm integer (5),
  PRIMARY KEY (productid)
);

CREATE TABLE productsaving (
  productid text (20) NOT NULL,
  productname TEXT (100),
  PRIMARY KEY (productid)
);

-- key changed, see the top of this file
CREATE TABLE renteng (
  cab text NOT NULL,
  cen text NOT NULL,
  clientid text NOT NULL,
  ket TEXT,
  tanggal TEXT,
  PRIMARY KEY (clientid, tanggal)
);

CREATE TABLE sinkron_staff (
  no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  tanggal date,
  jam text(20),
  cabang TEXT(3),
  officercode TEXT(20),
  ket TEXT(20)
);

CREATE TABLE status_login (
  tgl TEXT (20),
  nik TEXT (20),
  nama TEXT (200),
  masuk TEXT (5),
  image TEXT
);

CREATE TABLE totaltrx (
  tgl TEXT (20),
  clientid text (100),
  totaltrx TEXT (10)
);

CREATE TABLE trx (
  id text (100) NOT NULL,
  tgl TEXT (100),
  cabang TEXT (5),
  center TEXT (5),
  groupid TEXT (5),
  clientid text (100),
  accountno text (100),
  nik TEXT (20),
  jenis TEXT (20),
  urutan integer (5),
  value integer (100),
  withdrawal integer (100),
  lat TEXT,
  long TEXT,
  inputer TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE upload (
  no INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
  tanggal date,
  jam text (20),
  cabang TEXT (3),
  officercode TEXT (20),
  ket TEXT (20)
);

-- created by btc.java:621 (IF NOT EXISTS)
CREATE TABLE upload_data (
  cabang text,
  center text,
  status text,
  tgl text
);

CREATE TABLE versi (
  versi TEXT (10)
);
