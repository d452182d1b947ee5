/*
 * Presents Meal choices as single-select radio rows inside a MaterialDialog. Each bind attaches
 * click handlers to the row and to its radio button. A tap unchecks the previously checked button,
 * checks this one, records the meal as selectedItem and dismisses the dialog; the owner then reads
 * the choice through getSelectedItem. setDialog must be called before any row is tapped, because
 * both handlers call dialog.dismiss.
 */
package it.fensavo.gocard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import it.fensavo.gocard.R;
import it.fensavo.gocard.model.Meal;
import it.fensavo.gocard.utility.Utils;

import java.util.List;

public class AdapterMeal extends RecyclerView.Adapter<AdapterMeal.MyViewHolder> {

    private MaterialDialog dialog;
    /**
     * Holds the radio button checked last, so the next selection can uncheck it and only one row
     * stays checked across the list.
     */
    private RadioButton currentButton;
    /**
     * Stays null until the user taps a row.
     */
    private Meal selectedItem;

    private List<Meal> data;

    public AdapterMeal(List<Meal> data) {
        this.data = data;
    }

    public void setDialog(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meal_row, parent, false);

        return new MyViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Meal meal = data.get(position);
        holder.name.setText(meal.getName());
        holder.value.setText(Utils.euroValue(meal.getValue()));
        // These listeners replace the ones the holder constructor installs, so the holder's own
        // empty onClick is not what runs on a tap.
        holder.wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentButton != null) {
                    currentButton.setChecked(false);
                }

                currentButton = holder.radioButton;
                holder.radioButton.setChecked(true);

                // position is captured at bind time, so the meal recorded is the one at the index
                // this row was last bound to.
                selectedItem = getItem(position);

                dialog.dismiss();
            }
        });
        // The radio button gets the same handling as the row, so tapping either one makes the same
        // selection.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentButton != null) {
                    currentButton.setChecked(false);
                }
                currentButton = holder.radioButton;
                holder.radioButton.setChecked(true);

                selectedItem = getItem(position);

                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public Meal getItem(int position) {
        return data.get(position);
    }

    interface itemCallback {
        void onItemClicked(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final RelativeLayout wrapper;
        final TextView name;
        final TextView value;
        final RadioButton radioButton;

        final AdapterMeal adapter;

        public MyViewHolder(View itemView, AdapterMeal adapter) {
            super(itemView);

            this.adapter = adapter;
            wrapper = (RelativeLayout) itemView.findViewById(R.id.wrapper);
            name = (TextView) itemView.findViewById(R.id.name);
            value = (TextView) itemView.findViewById(R.id.value);
            radioButton = (RadioButton) itemView.findViewById(R.id.md_control);

            wrapper.setOnClickListener(this);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    public Meal getSelectedItem() {
        return selectedItem;
    }
}
