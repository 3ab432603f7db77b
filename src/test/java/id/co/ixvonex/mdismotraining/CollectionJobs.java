package id.co.ixvonex.mdismotraining;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

/** The way into the collection screens (btc, center, agt) shared by their tests. */
abstract class CollectionJobs extends AppJobs {

    /** Home → BTC, once both of its lists have been filled. */
    protected btc btc() throws Exception {
        MainActivity home = syncedHome();
        home.findViewById(R.id.input_btc).performClick();
        btc screen = (btc) next(home);
        waitUntil(() -> text(screen).contains("Lokasi Center"));
        return screen;
    }

    /** BTC → the center sheet of the given center, once its members are listed. */
    protected center center(btc from, String centerid) throws Exception {
        row(from, R.id.recyclerView, centerid).performClick();
        center sheet = (center) next(from);
        waitUntil(() -> ((RecyclerView) sheet.findViewById(R.id.recyclerViewAgt)).getAdapter() != null);
        idle();
        return sheet;
    }

    /** A center sheet started as btc starts it. */
    protected center center(String centerid, String members) {
        Intent intent = new Intent();
        intent.putExtra("center_agt", centerid);
        intent.putExtra("cabang_agt", "012");
        intent.putExtra("totc", members);
        center sheet = start(center.class, intent);
        return sheet;
    }

    /** The shown row of a list whose text contains the given text. */
    protected static View row(Activity screen, int list, String contains) {
        RecyclerView rv = screen.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i)).contains(contains)) {
                View item = rv.getChildAt(i);
                View parent = item.findViewById(R.id.lyt_parent);
                return parent != null ? parent : item;
            }
        }
        throw new AssertionError(contains + " not in\n" + text(rv));
    }

    /** The member's screen, opened from the center sheet as a user taps the member's row. */
    protected agt member(center sheet, String name) throws Exception {
        row(sheet, R.id.recyclerViewAgt, name).performClick();
        agt screen = (agt) next(sheet);
        // agt totals the day in a task posted after onCreate: a user taps once the total shows
        waitUntil(() -> ((TextView) screen.findViewById(R.id.terima)).length() > 0);
        return screen;
    }

    /** Presses a button of the AlertDialog shown last (its click is posted to the looper). */
    protected void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        }
        idle();
    }

    /** Picks an item of the single-choice AlertDialog shown last, then presses its "Pilih". */
    protected void choose(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) d).getListView() : ((android.app.AlertDialog) d).getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (String.valueOf(adapter.getItem(i)).equals(item)) {
                list.performItemClick(adapter.getView(i, null, list), i, i);
                press(DialogInterface.BUTTON_POSITIVE);
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Clicks a view of the dialog shown last. */
    protected void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
