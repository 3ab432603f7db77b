/*
 * Builds one text block from the package's version name and the profile keys that SplashScreen
 * stores, and shows it in content_info.
 */
package id.co.ixvonex.mdismotraining;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home's Info button: the app's version and the logged-in officer.
 */
public class info extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        SharedPreferences preferences = getSharedPreferences("id.co.ixvonex.mdismo_java", MODE_PRIVATE);
        String versionName = "";
        try {
            // If the app's own package cannot be found, this is rethrown unchecked and ends the
            // screen.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        ((TextView) findViewById(R.id.content_info)).setText(getString(R.string.app_name) + "\nVersion " + versionName
                + "\n\n" + preferences.getString("nama", "") + " - " + preferences.getString("nik", "")
                + "\n" + preferences.getString("cabang", "") + " (" + preferences.getString("kodecabang", "") + ")");
    }
}
