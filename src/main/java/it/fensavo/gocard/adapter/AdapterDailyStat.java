/*
 * Shows daily statistics in a RecyclerView that starts with a header row. Position 0 gets the
 * header view type and inflates daily_stat_header; every other position inflates daily_stat_row
 * and shows the role code, role name and transition count of the DailyStat at that same index. The
 * item count equals the list size, and the header binds no data, so the entry at index 0 is
 * fetched but not shown.
 */
package it.fensavo.gocard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fensavo.gocard.R;
import it.fensavo.gocard.model.DailyStat;

import java.util.List;

public class AdapterDailyStat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<DailyStat> data;

    public AdapterDailyStat(List<DailyStat> data) {
        this.data = data;
    }


    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The value returned here is what onCreateViewHolder receives: 0 becomes the header and 1
     * becomes an item row.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.daily_stat_header, parent, false);
            return new HeaderViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.daily_stat_row, parent, false);
            return new ItemViewHolder(v);
        }
        // Reached only for a view type that getItemViewType never returns.
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is fetched before the holder type is checked, so data needs an element at every
        // position, index 0 included.
        final DailyStat dailyStat = data.get(position);
        if (holder instanceof HeaderViewHolder) {
            // the header row has no data to bind
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;

            vh.role_code.setText(dailyStat.getRoleCode());
            vh.role_name.setText(dailyStat.getRoleName());
            // setText with a plain int would be read as a string resource id, so the count is
            // turned into a String first; a count of 7 displays as "7".
            vh.number_of_transitions.setText(Integer.toString(dailyStat.getNumberOfTransitions()));
        }
    }


    private DailyStat getItem(int position) {
        return data.get(position);
    }


    @Override
    public int getItemCount() {
        return data.size();
    }



    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private HeaderViewHolder(View v) {
            super(v);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView role_code;
        private TextView role_name;
        private TextView number_of_transitions;

        private ItemViewHolder(View view) {
            super(view);

            role_code = (TextView) view.findViewById(R.id.role_code);
            role_name = (TextView) view.findViewById(R.id.role_name);
            number_of_transitions = (TextView) view.findViewById(R.id.number_of_transitions);
        }
    }
}
