/*
 * Shows stored transactions as swipeable rows in a RecyclerView list, and handles the two actions
 * a swiped row reveals: printing a receipt and creating a revert transaction. onBindViewHolder
 * turns each Transaction into a text line, a signed and colored amount chosen by type id, a sync
 * or demo icon, and a revert button whose visibility DataManager decides. All view holders share
 * current_swipe_layout through the adapter, so opening one row closes the one opened before it. A
 * revert works on a detached copy of the row's transaction. That copy is saved through
 * DataManager, printed and sent by a background service, and then the owning fragment and
 * MainActivity are refreshed.
 */
package it.fensavo.gocard.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;

import io.realm.OrderedRealmCollection;
import io.realm.RealmRecyclerViewAdapter;

import it.fensavo.gocard.App;
import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.fragment.TransactionFragment;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.Utils;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class AdapterTransaction extends RealmRecyclerViewAdapter<Transaction, AdapterTransaction.MyViewHolder> {

    /**
     * Set only by the two-argument constructor. The revert action casts it to TransactionFragment
     * to refresh that screen, so reverting needs an adapter built with that fragment.
     */
    Fragment fragment;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.transaction_row, parent, false);
        return new MyViewHolder(view);
    }

    public AdapterTransaction(OrderedRealmCollection<Transaction> data) {
        // The true argument makes Realm's adapter redraw rows on its own when the collection
        // changes.
        super(data, true);
        // Stable ids are off, so the RecyclerView does not rely on getItemId to match rows across
        // updates.
        setHasStableIds(false);
    }

    public AdapterTransaction(OrderedRealmCollection<Transaction> data, Fragment fragment) {
        super(data, true);
        setHasStableIds(false);
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Transaction transaction = getItem(position);

        holder.datetime_and_guid.setText(transaction.getForamttedDatetimeString() + " - " + transaction.getGuid());

        //LET'S CALCULATE THE STRING FOR THE CARD INFO
        String card_info = "INPUT " + transaction.getOriginal_card_number() + ": Ruolo " + transaction.getRole_code() + ", N. Carta " + transaction.getCard_number();

        //...IF THERE IS A DESCRIPTION, LET'S ADD IT TOO
        if (transaction.getCard_description() != null && !transaction.getCard_description().isEmpty()) {
            // Example: original number 123, role A, card 45 and description Mensa give "INPUT 123:
            // Ruolo A, N. Carta 45, Desc. Mensa". A null or empty description ends the text at the
            // card number.
            card_info += ", Desc. " + transaction.getCard_description();
        }

        holder.card_number.setText(card_info);

        holder.type.setText(transaction.getTransaction_type_name());
        // Type 1 is shown as an outgoing red "- " amount, and types 2 and 3 as incoming green "+ "
        // totals. Type 4 takes the parent's type with the sign and the color inverted.
        switch(transaction.getTransaction_type_id()) {

            case 1:
                float amount = transaction.getTotal();

                // The shown amount is the total plus the meal value when that is positive, or else
                // plus the convention value when that is positive. For example, total 3.50, meal
                // 5.20 and convention 2.00 give "- " and then 8.70 as formatted by
                // Utils.euroValue.
                if (transaction.getMeal_value() > 0 || transaction.getConvention_value() > 0) {
                    amount += (transaction.getMeal_value() > 0) ? transaction.getMeal_value() : transaction.getConvention_value();
                }

                holder.total.setText("- " + Utils.euroValue(amount));
                holder.total.setTextColor(Utils.getColor(R.color.red));
                break;

            case 2:
                holder.total.setText("+ " + transaction.getEuroTotal());
                holder.total.setTextColor(Utils.getColor(R.color.green));
                break;

            case 3:
                holder.total.setText("+ " + transaction.getEuroTotal());
                holder.total.setTextColor(Utils.getColor(R.color.green));
                break;

            //REVERTED TRANSACTION: THE SIGN OF THE PARENT TRANSACTION IS INVERTED
            case 4:

                switch(transaction.getParent_transaction_type_id()) {

                    case 1:
                        amount = transaction.getTotal();

                        // Here the total is raised by the meal value when that is positive. For
                        // example, 3.50 plus a meal of 5.20 is shown in green as "+ " and then
                        // 8.70.
                        if (transaction.getMeal_value() > 0) {
                            amount += (transaction.getMeal_value() > 0) ? transaction.getMeal_value() : transaction.getConvention_value();
                        }

                        holder.total.setText("+ " + Utils.euroValue(amount));
                        holder.total.setTextColor(Utils.getColor(R.color.green));
                    break;

                    case 2:
                        holder.total.setText("- " + transaction.getEuroTotal());
                        holder.total.setTextColor(Utils.getColor(R.color.red));
                    break;

                    case 3:
                        holder.total.setText("- " + transaction.getEuroTotal());
                        holder.total.setTextColor(Utils.getColor(R.color.red));
                    break;

                }

            break;
        }

        // Every visibility is set in both branches because holders are reused for other positions
        // and would otherwise keep the icons of the row bound before. Demo rows show only the demo
        // icon. Other rows show exactly one of the synced and not-synced icons.
        if (transaction.isDemo()) {
            holder.iconSync.setVisibility(View.GONE);
            holder.iconNotSync.setVisibility(View.GONE);
            holder.iconDemo.setVisibility(View.VISIBLE);
        } else {
            if (transaction.isSync()) {
                holder.iconSync.setVisibility(View.VISIBLE);
                holder.iconNotSync.setVisibility(View.GONE);
            } else {
                holder.iconSync.setVisibility(View.GONE);
                holder.iconNotSync.setVisibility(View.VISIBLE);
            }

            holder.iconDemo.setVisibility(View.GONE);
        }

        //DO IT MEAN "CAN I REVERT THIS TRANSACTION?"
        boolean doIt = DataManager.getInstance().canRevertTransaction(transaction);

        // The button follows DataManager's answer at bind time and is set both ways for the same
        // reuse reason.
        if (doIt) {
            holder.do_revert.setVisibility(View.VISIBLE);
        } else {
            holder.do_revert.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {

        // Reading the size is wrapped so that a failure is logged with Logger and -1 is returned
        // instead of the exception being thrown.
        try {
            return getData().size();
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }

        return -1;
    }

    //A SWIPELAYOUT TO KEEP THE REFERENCE OF A JUST OPENED ROW SWIPELAYOUT
    SwipeLayout current_swipe_layout;

    /**
     * Looks up the row's views once and acts as the click listener of both action views. onClick
     * reads the holder's current position, so one holder serves whichever transaction it is bound
     * to at the time.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View do_print, do_revert;
        private TextView datetime_and_guid, card_number, type, total;

        private ImageView iconSync, iconNotSync, iconDemo;

        private SwipeLayout swipe_layout;

        private MyViewHolder(View view) {
            super(view);
            swipe_layout = (SwipeLayout) view.findViewById(R.id.swipe_layout);
            do_print = view.findViewById(R.id.do_print);
            do_revert = view.findViewById(R.id.do_revert);
            datetime_and_guid = (TextView) view.findViewById(R.id.datetime_and_guid);
            total = (TextView) view.findViewById(R.id.total);
            type = (TextView) view.findViewById(R.id.type);
            card_number = (TextView) view.findViewById(R.id.card_number);
            iconSync = (ImageView) view.findViewById(R.id.icon_sync);
            iconNotSync = (ImageView) view.findViewById(R.id.icon_not_sync);
            iconDemo = (ImageView) view.findViewById(R.id.icon_demo);

            do_print.setOnClickListener(this);
            do_revert.setOnClickListener(this);

            // When this row's swipe reaches its clamp, any other row recorded as open is animated
            // closed. This row then becomes the open one in the field that every holder of the
            // adapter shares.
            swipe_layout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
                @Override
                public void onSwipeClampReached(SwipeLayout swipeLayout, boolean b) {
                    //CHECK IF THE CURRENT OPEN LAYOUT MATCHES THE LAYOUT REFERENCED
                    //IF NOT, THEN CLOSE THE LAYOUT REFERENCED
                    if (current_swipe_layout != null && current_swipe_layout != swipe_layout) {

                        //CLOSE THE CURRENTLY OPEN LAYOUT
                        current_swipe_layout.animateReset();
                    }

                    //SET THE JUST OPENED SWIPELAYOUT AS THE NEW CURRENTLY OPEN SWIPELAYOUT
                    current_swipe_layout = swipe_layout;
                }

                // The remaining callbacks are required by the listener interface and do nothing
                // here.
                @Override
                public void onBeginSwipe(SwipeLayout swipeLayout, boolean b) {

                }

                @Override
                public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean b) {

                }

                @Override
                public void onRightStickyEdge(SwipeLayout swipeLayout, boolean b) {

                }
            });
        }

        @Override
        public void onClick(View v) {
            // The row is closed first, so the action views slide away whichever button was
            // pressed.
            swipe_layout.animateReset();

            // copyFromRealm returns an unmanaged copy, so the balance setters below change only
            // this copy until saveRevertTransaction receives it.
            final Transaction transaction = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(getItem(getPosition()));
            String message;

            switch(v.getId()) {

                case R.id.do_print:
                    Logger.d("Stampo lo scontrino della transazione...");

                    PrinterManager.getInstance().printTransactionReceipt(transaction);
                    break;

                case R.id.do_revert:

                        //DO IT MEAN "CAN I REVERT THIS TRANSACTION?"
                        boolean doIt = DataManager.getInstance().canRevertTransaction(transaction);

                        // The check is repeated here because the button's visibility reflects the
                        // state at bind time.
                        if(doIt) {

                            //HIDE THE REVERT BUTTON, IT CANNOT BE USED TWICE
                            do_revert.setVisibility(View.GONE);

                            Logger.d("Creo la transazione di storno...");

                            //OK, FINALLY WE CAN CREATE THE REVERT TRANSACTION
                            Card card = new Card(transaction.getRole_code(), transaction.getCard_number(), transaction.getOriginal_card_number());
                            // The card number, original card number and role of the transaction
                            // form the lookup key for the stored card. When no card is found, the
                            // balance fields of the copy stay as copied, and the copy is still
                            // saved, printed and sent.
                            Card card_from_db = DataManager.getInstance().searchCard(card);

                            if (card_from_db != null) {
                                //THE CURRENT CARD BALANCE BECOMES THE BALANCE BEFORE THE REVERT
                                transaction.setBalance_before(card_from_db.getBalance());

                                //DECIDE HOW TO CALCULATE THE BALANCE_AFTER VALUE
                                switch (transaction.getTransaction_type_id()) {
                                    // The new balance undoes the original type. For type 1 the
                                    // total is added back, so a balance of 10.00 and a total of
                                    // 3.50 give 13.50. For types 2 and 3 the total is subtracted.
                                    // Any other type id leaves balance_after as copied.
                                    case 1:
                                        transaction.setBalance_after(card_from_db.getBalance() + transaction.getTotal());
                                        break;
                                    case 2:
                                        transaction.setBalance_after(card_from_db.getBalance() - transaction.getTotal());
                                        break;
                                    case 3:
                                        transaction.setBalance_after(card_from_db.getBalance() - transaction.getTotal());
                                        break;
                                }
                            }

                            // The same copy is saved, then printed, then queued for sending by
                            // starting the background service named "sendTransactions".
                            DataManager.getInstance().saveRevertTransaction(transaction);

                            //WE PRINT THE REVERT RECEIPT
                            PrinterManager.getInstance().printTransactionReceipt(transaction);

                            //WE SEND THE REVERT TRANSACTION TO THE SERVER
                            MainActivity mainActivity = (MainActivity) App.getCurrentContext();

                            // The current context must be a MainActivity at this point, or the
                            // cast fails with a ClassCastException.
                            mainActivity.startBackgroundService("sendTransactions");

                            message = Utils.getString(R.string.revert_confirm);
                            // Success is signalled by a toast, a sound and a 500 ms vibration, and
                            // then both the fragment and MainActivity are asked to refresh.
                            Utils.toast(message, "success");
                            Utils.playSound(R.raw.cha_ching);
                            Utils.vibrate(500);

                            ((TransactionFragment) fragment).refreshDataInView();
                            ((MainActivity)App.getCurrentContext()).refreshDataInView();
                        } else {
                            message = Utils.getString(R.string.revert_not_allowed);
                            Utils.toast(message, "error");
                        }

                        // Both outcomes end by speaking the same message that the toast showed.
                        App.Speech(message);

                    break;
            }
        }
    }
}
