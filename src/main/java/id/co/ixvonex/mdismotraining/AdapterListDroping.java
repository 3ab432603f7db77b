/*
 * Builds item_data_droping rows for a RecyclerView from a ListDroping list and passes long presses
 * on a row to the listener set through setOnLongClickListener2. The adapter keeps the caller's
 * list object itself and reads it both when binding and when a long press happens. Each bind also
 * asks ItemAnimation to animate the row. Two fields steer that animation: lastPosition lets each
 * position animate only once, and on_attach is cleared by a scroll listener added in
 * onAttachedToRecyclerView.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListDroping;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Today's droping (cash moved between Kas and centers): from, to and amount. Only a long press
 * acts, through the long-click slot.
 */
public class AdapterListDroping extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ListDroping> items = new ArrayList<>();

    private Context ctx;
    private int animation_type = 0;
    private OnItemClickListener mOnLongClickListener;
    /**
     * Starts at -1 so that position 0 passes the check in setAnimation on its first bind. After
     * that it only grows.
     */
    private int lastPosition = -1;
    /**
     * Stays true until the scroll listener sees its first change of scroll state, and nothing sets
     * it back to true.
     */
    private boolean on_attach = true;

    /**
     * The long-click slot only calls onLongItemClick. Both methods may throw, and are rethrown
     * unchecked.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListDroping obj, int position) throws JSONException, IOException;

        void onLongItemClick(View view, ListDroping obj, int position) throws JSONException, IOException;
    }

    /**
     * Replaces any listener set before. With no listener set, long presses are still consumed but
     * do nothing.
     */
    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }

    public AdapterListDroping(Context context, List<ListDroping> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView dari;
        public TextView ke;
        public TextView jml_dr;
        public View lyt_parent;

        public OriginalViewHolder(View v) {
            super(v);
            dari = (TextView) v.findViewById(R.id.dari);
            ke = (TextView) v.findViewById(R.id.ke);
            jml_dr = (TextView) v.findViewById(R.id.jml_dr);
            lyt_parent = v.findViewById(R.id.lyt_parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's own layout params and
        // leaves adding the row to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_droping, parent, false);
        RecyclerView.ViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ListDroping p = items.get(position);
        // Always true, because onCreateViewHolder only builds OriginalViewHolder; the animation
        // below runs either way.
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;
            view.dari.setText(p.dari);
            view.ke.setText(p.ke);
            // jml_dr is the amount already grouped with commas.
            view.jml_dr.setText("Rp. " + p.jml_dr);

            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnLongClickListener != null) {
                        try {
                            // The item is looked up again when the press happens, at the position
                            // captured during binding, so the listener gets whatever the list
                            // holds at that index at that moment.
                            mOnLongClickListener.onLongItemClick(view, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Returning true consumes the long press even when no listener is set, so
                    // lifting the finger is not also handled as a click.
                    return true;
                }
            });
        }
        // Runs on every bind, including rebinds of recycled holders; setAnimation decides whether
        // anything moves.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any change of scroll state clears on_attach, including the first drag. Rows bound before
        // that receive their position as the animation argument.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    private void setAnimation(View view, int position) {
        // Example: the first layout binds rows 0 to 7 and lastPosition ends at 7. Scrolling down
        // binds row 8, which animates with -1 because on_attach is now false. Scrolling back up to
        // row 3 fails 3 > 8, so that row is not animated again.
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);
            lastPosition = position;
        }
    }
}
