/*
 * Lists Card records from a live Realm collection and lets the user pick one. The base adapter is
 * created with automatic updates, so rows refresh when the underlying Realm data changes. setQ
 * stores the current search text, and onBindViewHolder underlines it wherever it appears in the
 * unique number, the role and card-number line, and the description. Tapping a row hides the
 * keyboard, looks the card up again through DataManager, saves a detached copy as the current card
 * and calls onBackPressed on the hosting MainActivity. Clicks therefore depend on the constructor
 * that receives a fragment.
 */
package it.fensavo.gocard.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class AdapterCard extends RealmRecyclerViewAdapter<Card, AdapterCard.MyViewHolder> {

    Fragment fragment;
    String query = "";

    public AdapterCard(OrderedRealmCollection<Card> data) {
        // Passing true turns on auto-updates, so the adapter listens to the collection and
        // refreshes itself when it changes. With stable ids off, rows are not matched by id across
        // updates.
        super(data, true);
        setHasStableIds(false);
    }

    public AdapterCard(OrderedRealmCollection<Card> data, Fragment fragment) {
        super(data, true);
        setHasStableIds(false);
        this.fragment = fragment;
    }

    public void setQ(String q) {
        query = q;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Card card = getItem(position);

        String unique_card_number= card.getUnique_card_number() != null ? card.getUnique_card_number() : "";
        // String.replace is literal and case-sensitive, so only exact-case matches are underlined.
        // For example, the query "12" in "A1234" renders as A<u>12</u>34.
        holder.unique_card_number.setText(Html.fromHtml(unique_card_number.replace(query,"<u>" + query + "</u>")));

        String role_code = card.getRole_code() != null ? card.getRole_code() : "";
        String card_number = card.getCard_number() != null ? card.getCard_number() : "";
        holder.role_and_card_number.setText(Html.fromHtml(
                ("Ruolo "+role_code+", N. Carta "+card_number)
                        .replace(query,"<u>" + query + "</u>")));

        String description = card.getDescription() != null ? card.getDescription() : "";
        // Unlike the two fields above, this match ignores case. The query is quoted so that regex
        // characters match literally, and the replacement is quoted so that $ or \ are not read as
        // group references. The underlined text is the query as typed, so "abc" matching "ABC" is
        // displayed as "abc".
        holder.description.setText(Html.fromHtml(description.replaceAll("(?i)" + Pattern.quote(query), Matcher.quoteReplacement("<u>" + query + "</u>"))));


    }

    @Override
    public int getItemCount() {
        // If reading the data throws, the error is logged and -1 is returned instead of the
        // exception propagating.
        try {
            return getData().size();
        } catch (Exception ex) {
            Logger.e(ex, ex.getMessage());
            return -1;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView unique_card_number;
        private TextView role_code;
        private TextView card_number;
        private TextView role_and_card_number;
        private TextView description;

        private MyViewHolder(View view) {
            super(view);

            unique_card_number = (TextView) view.findViewById(
                    R.id.unique_card_number);

            role_code = (TextView) view.findViewById(
                    R.id.role_code);

            card_number = (TextView) view.findViewById(
                    R.id.card_number);

            role_and_card_number = (TextView) view.findViewById(
                    R.id.role_and_card_number);

            description = (TextView) view.findViewById(
                    R.id.description);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Utils.hideKeyboard();

            // getPosition gives this holder's adapter position. The card is fetched again through
            // DataManager, and copyFromRealm turns the result into an unmanaged object that can be
            // saved and read outside the Realm.
            Card c = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(DataManager.getInstance().searchCard(getItem(getPosition())));

            Logger.d("[SELECTED] " + c.getUnique_card_number() + " - " + c.getDescription());

            /**
             * Save current card
             **/
            DataManager.getInstance().saveCurrentCard(c);

            ((MainActivity) fragment.getActivity()).onBackPressed();

        }
    }

}
