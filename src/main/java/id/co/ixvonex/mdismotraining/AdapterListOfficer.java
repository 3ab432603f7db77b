/*
 * Binds a list of ListOfficer records to RecyclerView rows, filling each row's text views from
 * HTML-formatted fields and showing one of two sync buttons chosen by the record's udah value.
 * Callers register up to three OnItemClickListener instances through the setters. A row tap goes
 * to the first listener, a long press to the long-click listener, and both sync buttons to the
 * second; each call site rethrows checked exceptions as RuntimeException. The bt_toggle button
 * flips the row's isExpanded flag and animates its expandable area. Rows animate in once per
 * position as they are first bound, driven by lastPosition and by on_attach, which a scroll
 * listener clears.
 */
package id.co.ixvonex.mdismotraining;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import id.co.ixvonex.mdismotraining.model.ListOfficer;
import id.co.ixvonex.mdismotraining.utils.ItemAnimation;
import id.co.ixvonex.mdismotraining.utils.ViewAnimation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdapterListOfficer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<ListOfficer> items = new ArrayList<>();
    public View bgagt;
    public View bgheaderagt;
    public View lyt_expand_items;
    /**
     * Stays true from construction until the attached RecyclerView first reports a scroll state
     * change. While it is true, setAnimation passes the row position to ItemAnimation instead of
     * -1.
     */
    private boolean on_attach = true;
    private int animation_type = 0;
    private Context ctx;
    /**
     * Highest adapter position animated so far; starting at -1 lets position 0 qualify on its
     * first bind.
     */
    private int lastPosition = -1;

    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListener mOnItemClickListener2;
    private OnItemClickListener mOnLongClickListener;
    /**
     * Both methods may throw JSONException or IOException, but View callbacks cannot declare
     * checked exceptions, so every call site below wraps them in RuntimeException. Row taps and
     * sync buttons call onItemClick, and long presses call onLongItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ListOfficer obj, int position) throws JSONException, IOException;
        void onLongItemClick(View view, ListOfficer obj, int pos) throws JSONException, IOException;

    }
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }
    /**
     * Registers the listener whose onLongItemClick receives long presses on lyt_parent; the
     * adapter never calls this listener's onItemClick.
     */
    public void setOnLongClickListener2(final OnItemClickListener mLongItemClickListener) {
        this.mOnLongClickListener = mLongItemClickListener;
    }
    /**
     * Registers the listener whose onItemClick receives taps on both sync buttons. The clicked
     * Button is passed as the view, so a handler can tell tomsinkron1 from tomsinkron2 by
     * comparing it.
     */
    public void setOnItemClickListener2(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener2 = mItemClickListener;
    }

    /**
     * Takes the new expanded state from the value Tools.toggleArrow returns and stores it on the
     * item. It then expands or collapses lyt to match; the expand listener's onFinish does
     * nothing.
     */
    private void toggleSection(View bt, final View lyt, ListOfficer item) {
        boolean show = Tools.toggleArrow(bt);
        item.isExpanded = show;
        if (show) {
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                }
            });
        } else {
            ViewAnimation.collapse(lyt);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header records map to VIEW_SECTION (0), all others to VIEW_ITEM (1).
        if (items.get(position).isHeader) {
            return VIEW_SECTION;
        }
        return VIEW_ITEM;

    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public TextView ktp,nomoragt,nohp,joindate,nik;
        public ImageButton bt_toggle;
        public View lyt_expand_items,lyt_parent;
        public Button tomsinkron1,tomsinkron2;

        public OriginalViewHolder(View v) {
            super(v);
            nomoragt =  (TextView)v.findViewById(R.id.nomoragt);
            nohp = v.findViewById(R.id.nohp);
            joindate = (TextView) v.findViewById(R.id.joindate);
            nik = (TextView) v.findViewById(R.id.nik);
            bt_toggle = (ImageButton) v.findViewById(R.id.bt_toggle_passenger);
            lyt_expand_items = v.findViewById(R.id.lyt_expand_items);
            lyt_parent = v.findViewById(R.id.lyt_parent);
            tomsinkron1 = (Button)v.findViewById(R.id.sinkron1);
            tomsinkron2 = (Button)v.findViewById(R.id.sinkron2);

            bt_toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up at click time through getAbsoluteAdapterPosition. This
                    // listener is attached once in the constructor while the holder is reused for
                    // different rows, so no bound position is captured here.
                    ListOfficer item = items.get(getAbsoluteAdapterPosition());
                    toggleSection(bt_toggle, lyt_expand_items, item);
                }
            });
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }


    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * reach the adapter once it is notified.
     */
    public AdapterListOfficer(Context context, List<ListOfficer> items, int animation_type) {
        this.items = items;
        ctx = context;
        this.animation_type = animation_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Inflates item_data_officer whatever viewType is passed, so each holder created here is
        // an OriginalViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_officer, parent, false);
        vh = new OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            final OriginalViewHolder view = (OriginalViewHolder) holder;
            ListOfficer p = items.get(position);


            view.nomoragt.setText(Html.fromHtml(p.officername));
            view.nohp.setText(Html.fromHtml(p.nohp));
            view.joindate.setText(Html.fromHtml(p.joindate));
            view.nik.setText(Html.fromHtml(p.officercode));
            // Only one sync button is visible: tomsinkron2 when udah equals "sudah", tomsinkron1
            // otherwise. Both visibilities are set in each branch because a recycled holder keeps
            // whatever its previous row left.
            if(p.udah.equals("sudah")){
                view.tomsinkron2.setVisibility(View.VISIBLE);
                view.tomsinkron1.setVisibility(View.GONE);
            }
            else{
                view.tomsinkron2.setVisibility(View.GONE);
                view.tomsinkron1.setVisibility(View.VISIBLE);
            }

            // Listeners are reattached on every bind, so each closure captures the position of the
            // row now shown. A null mOnItemClickListener makes the tap do nothing.
            view.lyt_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        try {
                            mOnItemClickListener.onItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }

            });
            view.lyt_parent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnLongClickListener != null) {
                        try {
                            mOnLongClickListener.onLongItemClick(v, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    // Returning true consumes the long press, so the row's ordinary
                    // click listener does not also fire when the finger lifts.
                    return true;
                }

            });


            // tomsinkron1 and tomsinkron2 both forward to mOnItemClickListener2 with the same item
            // and position; they differ only in the view argument.
            view.tomsinkron1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener2 != null) {
                        try {
                            mOnItemClickListener2.onItemClick(view, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }

            });
            view.tomsinkron2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener2 != null) {
                        try {
                            mOnItemClickListener2.onItemClick(view, items.get(position), position);
                        } catch (JSONException e) {
                            throw new RuntimeException(e);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }

                }

            });







        } else {
            SectionViewHolder view = (SectionViewHolder) holder;
            ListOfficer p = items.get(position);
            view.title_section.setText(p.officer);

        }

        // Runs for every bound holder; setAnimation decides whether this position still needs its
        // entry animation.
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Any scroll state change, including the first drag, turns on_attach off, and nothing in
        // the adapter sets it back to true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Animates a row only when its position is above every position animated before it, so each
     * position animates at most once per adapter. For example, binding 0, 1 and 2 animates all
     * three and leaves lastPosition at 2, and rebinding 1 after scrolling back skips it. The
     * second argument is the position until the first scroll and -1 afterwards.
     */
    private void setAnimation(View view, int position) {
        if (position > lastPosition) {
            ItemAnimation.animate(view, on_attach ? position : -1, animation_type);

            lastPosition = position;
        }
    }

    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }
}
