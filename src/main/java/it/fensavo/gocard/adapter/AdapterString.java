/*
 * Builds a menu from a list of tab keys and highlights the selected entry. onBindViewHolder maps
 * each key from "TAB1" to "TAB5" to a title and a pair of icons, one normal and one white. The
 * adapter keeps references to the views of the highlighted row. Position 0 is highlighted when it
 * is bound. A tap restores the previous row to light grey with black text and the normal icon,
 * highlights the tapped row with the primary colour, white text and the white icon, and then
 * passes the row's key to the OnItemClickListener.
 */
package it.fensavo.gocard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.fensavo.gocard.R;
import it.fensavo.gocard.utility.Utils;

import java.util.List;

public class AdapterString extends RecyclerView.Adapter<AdapterString.MyViewHolder> {

    private       List<String>            stringList;
    private final OnItemClickListener     listener;

    /**
     * These four views belong to the highlighted row and are always assigned together, so checking
     * currentLayout alone for null is enough before resetting them.
     */
    private       RelativeLayout          currentLayout;
    private       ImageView               currentImage;
    private       ImageView               currentImageWhite;
    private       TextView                currentText;

    public interface OnItemClickListener {
        void onItemClick(String string);
    }

    public AdapterString(List<String> stringList, OnItemClickListener listener) {
        this.stringList = stringList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        final String string = stringList.get(position);

        // A key outside TAB1 to TAB5 matches no case, so the title and icons stay as the layout or
        // an earlier bind left them.
        switch(string) {
            case "TAB1":
                holder.title.setText(Utils.getString(R.string.read_card));
                holder.image.setImageDrawable(Utils.getDrawable(R.drawable.read_carta));
                holder.imageWhite.setImageDrawable(Utils.getDrawable(R.drawable.read_carta_white));
                break;

            case "TAB2":
                holder.title.setText(Utils.getString(R.string.recharge_card));
                holder.image.setImageDrawable(Utils.getDrawable(R.drawable.recharge_card));
                holder.imageWhite.setImageDrawable(Utils.getDrawable(R.drawable.recharge_card_white));
                break;

            case "TAB3":
                holder.title.setText(Utils.getString(R.string.transaction_list));
                holder.image.setImageDrawable(Utils.getDrawable(R.drawable.transaction_list));
                holder.imageWhite.setImageDrawable(Utils.getDrawable(R.drawable.transaction_list_white));
                break;

            case "TAB4":
                holder.title.setText(Utils.getString(R.string.replace_card));
                holder.image.setImageDrawable(Utils.getDrawable(R.drawable.replace_card));
                holder.imageWhite.setImageDrawable(Utils.getDrawable(R.drawable.replace_card_white));
                break;

            case "TAB5":
                holder.title.setText(Utils.getString(R.string.card_blacklist));
                holder.image.setImageDrawable(Utils.getDrawable(R.drawable.card_blacklist));
                holder.imageWhite.setImageDrawable(Utils.getDrawable(R.drawable.card_blacklist_white));
                break;
        }

        // Whenever position 0 is bound it becomes the highlighted row, and its views replace any
        // previously stored references.
        if(position == 0) {
            currentLayout = holder.rel;
            currentText = holder.title;
            currentImage = holder.image;
            currentImageWhite = holder.imageWhite;

            holder.title.setTextColor(Utils.getColor(R.color.white));
            holder.rel.setBackgroundColor(Utils.getColor(R.color.primary));
            // The icons are swapped by visibility; INVISIBLE keeps the hidden icon's space, so the
            // row layout does not shift when the highlight changes.
            holder.image.setVisibility(View.INVISIBLE);
            holder.imageWhite.setVisibility(View.VISIBLE);
        }

        // The handler captures holder and string, so a tap reports the key most recently bound to
        // this row.
        holder.rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting the old row first means that tapping the row already highlighted
                // resets it and then highlights it again, so it ends highlighted.
                if(currentLayout != null) {
                    currentLayout.setBackgroundColor(Utils.getColor(R.color.lightGrey));
                    currentText.setTextColor(Utils.getColor(R.color.black));
                    currentImage.setVisibility(View.VISIBLE);
                    currentImageWhite.setVisibility(View.INVISIBLE);
                }

                currentLayout = holder.rel;
                currentText = holder.title;
                currentImage = holder.image;
                currentImageWhite = holder.imageWhite;

                holder.title.setTextColor(Utils.getColor(R.color.white));
                holder.rel.setBackgroundColor(Utils.getColor(R.color.primary));
                holder.image.setVisibility(View.INVISIBLE);
                holder.imageWhite.setVisibility(View.VISIBLE);

                // The listener is called after the highlight has changed, so the menu already
                // shows the new selection when the owner reacts.
                listener.onItemClick(string);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView          title;
        public ImageView         image;
        public ImageView         imageWhite;
        public RelativeLayout    rel;
        public View              view2;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            image = (ImageView) view.findViewById(R.id.image);
            imageWhite = (ImageView) view.findViewById(R.id.image_white);
            rel = (RelativeLayout) view.findViewById(R.id.rel);
            view2 = view.findViewById(R.id.view);
        }
    }
}
