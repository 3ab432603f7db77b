package id.co.ixvonex.mdismotraining;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (not a test: surefire runs it only when named with -Dtest=StartApp).
 * Robolectric is the host: it launches the manifest's launcher activity with the stand-in back
 * office running and prints what the screen shows. With -Dnik= and -Dpassword= it also logs in
 * as a user would and prints the screen that follows.
 */
public class StartApp extends AppJobs {

    @Test
    public void start() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity first = Robolectric.buildActivity(screen, launcher).setup().get();
        idle();
        show(first);

        String nik = System.getProperty("nik");
        if (nik != null && first.findViewById(R.id.nik) != null) {
            ((EditText) first.findViewById(R.id.nik)).setText(nik);
            ((EditText) first.findViewById(R.id.password)).setText(System.getProperty("password", ""));
            first.findViewById(R.id.login).performClick();
            waitUntil(() -> shadowOf(first).peekNextStartedActivity() != null || !dialogText().isEmpty());
            if (shadowOf(first).peekNextStartedActivity() != null) {
                show(next(first));
            } else {
                System.out.println("== dialog ==\n" + dialogText());
            }
        }
    }

    private void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==\n" + text(activity));
    }
}
