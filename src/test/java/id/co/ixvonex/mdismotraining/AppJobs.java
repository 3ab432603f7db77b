package id.co.ixvonex.mdismotraining;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;

/**
 * What every job test shares: the stand-in back office around each test, starting screens as
 * the app starts them, waiting for the back office's answers, and reading what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJobs {

    protected BackOffice bo;
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void startBackOffice() throws Exception {
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // a device always has an ANDROID_ID; Robolectric's has none until one is set
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the material library's snackbar queue is a static singleton: a snackbar still showing at
        // the end of an earlier test would hold every later one back (that test's looper is gone)
        Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
        bo = BackOffice.start();
    }

    @After
    public void stopBackOffice() {
        bo.stop();
        // loading_btc installs itself process-wide (its crash report ends in System.exit)
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected SharedPreferences prefs() {
        return app().getSharedPreferences("id.co.ixvonex.mdismo_java", Context.MODE_PRIVATE);
    }

    /** Starts a screen as the app does, with the intent's extras, through resume. */
    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(app(), screen);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the activity asked to start next, started the same way. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = nextScreen(from);
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from.getClass().getSimpleName());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** The next started intent that opens one of the app's screens (permission requests are passed over). */
    protected Intent nextScreen(Activity from) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null && intent.getComponent() == null) {
        }
        return intent;
    }

    /** Logs in through the launcher as a user would (with no session yet) and returns the home screen. */
    protected MainActivity login(String nik, String password) throws Exception {
        prefs().edit().putBoolean("login_app", false).apply();
        SplashScreen splash = start(SplashScreen.class, new Intent());
        type(splash, R.id.nik, nik);
        type(splash, R.id.password, password);
        splash.findViewById(R.id.login).performClick();
        waitUntil(() -> prefs().getBoolean("login_app", false));
        return (MainActivity) next(splash);
    }

    /**
     * A field officer's day after today's sync, as a user gets it: login, home's Sinkron, confirm,
     * loading_btc runs the whole chain; then home opened again (it reads the sync state on create).
     */
    protected MainActivity syncedHome() throws Exception {
        MainActivity home = login(HomeTest.OFFICER, HomeTest.OFFICER_PASSWORD);
        home.findViewById(R.id.sinkron_tombol).performClick();
        waitUntil(() -> dialogText().contains("Lanjut Sinkron"));
        positive();
        Activity loading = next(home);
        waitUntil(() -> "selesai".equals(prefs().getString("sinkron_proses", "")));
        loading.finish();
        return start(MainActivity.class, new Intent());
    }

    /** The loan-application menu, opened from home's Pengajuan button. */
    protected pengajuan menu(MainActivity home) throws Exception {
        home.findViewById(R.id.pengajuan).performClick();
        return (pengajuan) next(home);
    }

    /** The staff list's per-officer sync, run to its end dialog. */
    protected Activity syncOfficer(String nik, String nama) throws Exception {
        Activity sync = start(load_pengajuan_perstaff.class, syncIntent(nik, nama));
        waitUntil(() -> dialogText().contains("Proses Sinkron selesai"));
        return sync;
    }

    /** The extras the staff list sends to load_pengajuan and load_pengajuan_perstaff. */
    protected Intent syncIntent(String nik, String nama) {
        return new Intent().putExtra("kode", "").putExtra("nik", nik).putExtra("nama", nama)
                .putExtra("kode_cabang_pengajuan", "012").putExtra("cabang_pengajuan", "SUKAMAJU");
    }

    /** Runs one statement on the app's md.db. */
    protected void sql(String statement, Object... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("md.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(statement, args);
        db.close();
    }

    protected int count(String table) {
        return Integer.parseInt(rows("select count(*) from " + table).get(0).get(0));
    }

    /** The next intent the screen started, permission requests passed over. */
    protected static Intent started(Activity screen) {
        Intent intent;
        while ((intent = shadowOf(screen).getNextStartedActivity()) != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
        }
        return intent;
    }

    /** The officer allows the camera and location, and the device has a fix (mock or not). */
    protected static void at(double lat, double lng, boolean mock) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        fix.setMock(mock);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Draws a stroke across a signature pad as a finger would. */
    protected static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 100, 0));
    }

    /** A photo or signature as the app stores it, decoded. */
    protected static Bitmap stored(String encoded) {
        return Tools.decodeBase64StringToBitmap(Tools.decompressString(encoded));
    }

    /** The text value the Firebase stand-in holds at a path, read as the app reads it. */
    protected String firebase(String path) {
        String[] value = new String[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = String.valueOf(snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, its clock moving on (screens post delayed steps), until the condition
     * holds (the back office answers on other threads).
     */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits until the screen shows the text (a snackbar comes in over the next frames). */
    protected void shows(Activity screen, String expected) throws InterruptedException {
        try {
            waitUntil(() -> text(screen).contains(expected));
        } catch (AssertionError e) {
            throw new AssertionError(expected + " not in\n" + text(screen));
        }
    }

    /** The positive button of the alert dialog shown last. */
    protected void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text a user reads on the view tree: every shown TextView (buttons and fields too; an empty field by its [hint]). */
    protected static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    protected static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The text of the dialog shown last, or "" when none shows. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (t.length() > 0) {
                out.append(t).append('\n');
            } else if (hint != null) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Rows of a query on the app's md.db, each as its columns' text. */
    protected List<List<String>> rows(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("md.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        List<List<String>> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                List<String> row = new ArrayList<>();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.add(c.getString(i));
                }
                rows.add(row);
            }
        } finally {
            db.close();
        }
        return rows;
    }
}
