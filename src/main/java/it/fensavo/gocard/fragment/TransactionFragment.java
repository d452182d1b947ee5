/*
 * Shows a list of transactions that is filtered by a shared Filter, sorted newest first, and
 * placed in a tab stack of the hosting MainActivity. onCreateView inflates the layout and binds
 * its views. onResume sets the icons of the floating buttons and calls refreshDataInView, which
 * runs getData to query DataManager and feed the adapter, then switches between the list and the
 * empty view. The filter dialog copies the edited values into the fragment's own fields and into
 * the Filter, then refreshes the list. The print buttons pass the current result list to
 * PrinterManager, and the statistics button pushes a new fragment onto MainActivity's stack.
 */
package it.fensavo.gocard.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.orhanobut.logger.Logger;

import fr.arnaudguyon.tabstacker.TabStacker;

import io.realm.RealmResults;
import io.realm.Sort;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.adapter.AdapterTransaction;
import it.fensavo.gocard.model.Article;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Meal;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.Wallet;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TransactionFragment extends Fragment implements TabStacker.TabStackInterface {

    /**
     * Holds this fragment so the activity and the adapter receive it as their owner.
     */
    public TransactionFragment mFragment;
    public AppCompatActivity mContext;
    public View mView;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    public LinearLayout emptyView;

    @BindView(R.id.fab_menu)
    public FloatingActionMenu fab_menu;
    @BindView(R.id.fab_filter)
    public FloatingActionButton fab_filter;
    @BindView(R.id.fab_print_stats)
    public FloatingActionButton fab_print_stats;
    @BindView(R.id.fab_print_transactions)
    public FloatingActionButton fab_print_transactions;
    @BindView(R.id.fab_view_daily_stats)
    public FloatingActionButton fab_view_daily_stats;

    public AdapterTransaction adapterTransaction;
    /**
     * Latest query result; refreshDataInView checks it for emptiness and both print actions read
     * it, so they print what the list showed after the last filter change.
     */
    public RealmResults<Transaction> transactionList;
    /**
     * Stays null until the first getData creates a default Filter; after that the dialog's OK
     * callback edits the same object in place.
     */
    public Filter filter;

    /**
     * These five mirror the Filter's values so the dialog can prefill its widgets; the first
     * getData sets them from the default Filter, and later each OK in the dialog sets them.
     */
    public String roleCode;
    public String cardNumber;
    public Date startDatetime;
    public Date endDatetime;
    public boolean showOtherTerminalsTransactions;

    /**
     * Widgets of the most recent filter dialog, assigned again each time it opens; the OK callback
     * reads whichever dialog is current.
     */
    public EditText roleEdit;
    public EditText numberEdit;
    public SingleDateAndTimePicker startDatetimePicker;
    public SingleDateAndTimePicker endDatetimePicker;
    public CheckBox otherTerminalsTransactionsCheckbox;

    public Card card;
    public Wallet wallet;
    public Terminal terminal;
    public Shop shop;
    public BosData bosData;

    public Transaction transaction;

    public List<Article> articleList;
    public List<Button> buttons;
    public Article mealDueArticle;
    public List<Meal> mealList;
    public Meal mealSelected;
    public List<Article> articleSelected;
    public Meal selectedMeal;
    public int selectedMealNumber;

    /**
     * Used only to format the chosen start and end dates in log lines.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - TransactionFragment] onCreateView");

        // The host activity is assumed to be MainActivity; any other host makes the casts below
        // throw ClassCastException.
        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity)mContext).setCurrentFragment(mFragment);

        mView = inflater.inflate(R.layout.fragment_transaction, container, false);
        // Binding must follow inflation, because it fills the @BindView fields that onResume and
        // refreshDataInView use.
        ButterKnife.bind(this, mView);

        ((MainActivity)getActivity()).setToolbar(false);

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        Logger.d("[FRAGMENT - TransactionFragment] onViewCreated");

        super.onViewCreated(view, savedInstanceState);

        ((MainActivity)getActivity()).restoreView(this, view);
    }

    @Override
    public void onResume() {

        Logger.d("[FRAGMENT - TransactionFragment] onResume");

        super.onResume();

        fab_filter.setImageDrawable(new IconDrawable(mContext, MaterialIcons.md_search).colorRes(R.color.text_color).actionBarSize());
        fab_print_stats.setImageDrawable(new IconDrawable(mContext, MaterialIcons.md_print).colorRes(R.color.text_color).actionBarSize());
        fab_print_transactions.setImageDrawable(new IconDrawable(mContext, MaterialIcons.md_print).colorRes(R.color.text_color).actionBarSize());
        fab_view_daily_stats.setImageDrawable(new IconDrawable(mContext, MaterialIcons.md_data_usage).colorRes(R.color.text_color).actionBarSize());

        // Reloads on every resume, so data changed on other screens shows up when the user returns
        // here.
        refreshDataInView();
    }

    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {

        Logger.d("[FRAGMENT - TransactionFragment] onTabFragmentPresented");
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle tabFragmentInstance) {

    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {

        Logger.d("[FRAGMENT - TransactionFragment] onTabFragmentDismissed");
    }

    /**
     * Hands TabStacker the view built in onCreateView; nothing is written into the bundle.
     */
    @Override
    public View onSaveTabFragmentInstance(Bundle tabFragmentInstance) {

        return mView;
    }

    /**
     * On the first call it creates a default Filter and copies its values into the mirror fields.
     * On later calls it publishes the edited Filter to MainActivity. Then it reloads the current
     * card, wallet, BOS data, shop and terminal, and runs the filtered query.
     */
    public void getData() {

        if (filter == null) {

            filter = new Filter();

            roleCode = filter.getRole_code();
            cardNumber = filter.getCard_number();
            startDatetime = filter.getStart_datetime();
            endDatetime = filter.getEnd_datetime();
            showOtherTerminalsTransactions = filter.showOther_terminals_transcations();
        }

        else {

            ((MainActivity) getActivity()).filter = this.filter;
        }

        card = DataManager.getInstance().getCurrentCard();
        // With no current card the wallet is not reloaded and keeps whatever value it had before.
        if (card != null)
            wallet = DataManager.getInstance().getWallet(card.getWallet_id());
        bosData = DataManager.getInstance().getCurrentBosData();
        shop = DataManager.getInstance().getCurrentShop();
        terminal = DataManager.getInstance().getCurrentTerminal();

        // DataManager applies the filter; sorting by "datetime" descending puts the newest
        // transaction first.
        transactionList = DataManager.getInstance().getTransactionList(filter).sort("datetime", Sort.DESCENDING);

        // After the first call the same adapter is reused: it is given the new results, then
        // notifyDataSetChanged makes the RecyclerView redraw.
        if (adapterTransaction != null) {

            adapterTransaction.updateData(transactionList);
            adapterTransaction.notifyDataSetChanged();
        }

        else
            adapterTransaction = new AdapterTransaction(transactionList, mFragment);
    }


    /**
     * getData has to run first, because setAdapter needs the adapter to exist and the emptiness
     * check must see the fresh results.
     */
    public void refreshDataInView() {

        getData();

        // A new layout manager and animator are set on each refresh, not only once.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterTransaction);

        // With no matching transactions the list is hidden and the empty view is shown instead;
        // otherwise the reverse.
        if (transactionList.isEmpty()) {

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        else {

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        ((MainActivity)getActivity()).refreshDataInView();
    }


    /**
     * autoDismiss(false) keeps the dialog open when a button is pressed, so each button callback
     * dismisses it itself.
     */
    @OnClick(R.id.fab_filter)
    public void openFilterDialog() {

        Logger.d("[CLICK] " + Utils.getString(R.string.filter_list));

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .title(Utils.getString(R.string.filter_data))
                .customView(R.layout.dialog_filter, true)
                .positiveText(Utils.getString(R.string.ok))
                .negativeText(Utils.getString(R.string.ko))
                .autoDismiss(false)
                .cancelable(true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Every widget value goes into both the mirror field and the Filter, so
                        // the next dialog opens with these same values.
                        roleCode = roleEdit.getText().toString();
                        filter.setRole_code(roleCode);
                        Logger.d("[INPUT] Ruolo: " + roleCode);
                        cardNumber = numberEdit.getText().toString();
                        filter.setCard_number(cardNumber);
                        Logger.d("[INPUT] Numero carta: " + cardNumber);
                        startDatetime = startDatetimePicker.getDate();
                        filter.setStart_datetime(startDatetime);
                        Logger.d("[INPUT] Data di inizio: " + dateFormat.format(startDatetime));
                        endDatetime = endDatetimePicker.getDate();
                        filter.setEnd_datetime(endDatetime);
                        Logger.d("[INPUT] Data di fine: " + dateFormat.format(endDatetime));
                        showOtherTerminalsTransactions = otherTerminalsTransactionsCheckbox.isChecked();
                        filter.setOther_terminals_transcations(showOtherTerminalsTransactions);
                        Logger.d("[INPUT] Visualizza transazioni di altri terminali: " + (showOtherTerminalsTransactions ? "Si" : "No"));

                        // Refreshing before dismissing reruns the query with the updated Filter
                        // while the dialog is still on screen.
                        refreshDataInView();

                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();
                    }
                });

        // The dialog is built before show() so its custom view already exists; that lets the
        // widgets be looked up and prefilled.
        MaterialDialog dialog = builder.build();

        View dialogView = dialog.getCustomView();

        roleEdit = (EditText) dialogView.findViewById(R.id.ruolo);
        roleEdit.setText(roleCode);

        numberEdit = (EditText) dialogView.findViewById(R.id.num_tessera);
        numberEdit.setText(cardNumber);

        startDatetimePicker = (SingleDateAndTimePicker) dialogView.findViewById(R.id.start_datetime_picker);
        // The minute wheel moves in 15-minute steps, for example 10:00, 10:15, 10:30.
        startDatetimePicker.setStepMinutes(15);
        startDatetimePicker.selectDate(Utils.toCalendar(startDatetime));
        startDatetimePicker.setListener(new SingleDateAndTimePicker.Listener() {

            @Override
            public void onDateChanged(String displayed, Date date) {

                // The listener only logs the date shown; the value is read from the picker when OK
                // is pressed.
                Logger.d(displayed);
            }
        });

        endDatetimePicker = (SingleDateAndTimePicker) dialogView.findViewById(R.id.end_datetime_picker);
        endDatetimePicker.setStepMinutes(15);
        endDatetimePicker.selectDate(Utils.toCalendar(endDatetime));
        endDatetimePicker.setListener(new SingleDateAndTimePicker.Listener() {

            @Override
            public void onDateChanged(String displayed, Date date) {

                Logger.d(displayed);
            }
        });

        otherTerminalsTransactionsCheckbox = (CheckBox) dialogView.findViewById(R.id.other_terminals_checkbox);
        otherTerminalsTransactionsCheckbox.setChecked(showOtherTerminalsTransactions);

        dialog.show();
    }

    @OnClick(R.id.fab_print_stats)
    public void printTransactionStats() {

        Logger.d("[CLICK] " + Utils.getString(R.string.print_sales_statistics));

        // Prints statistics for the list currently on screen, that is, the results of the last
        // filter.
        PrinterManager.getInstance().printTransactionStats(transactionList);
    }

    @OnClick(R.id.fab_print_transactions)
    public void printTransactionList() {

        Logger.d("[CLICK] " + Utils.getString(R.string.print_transaction_list));

        PrinterManager.getInstance().printTransactionList(transactionList);
    }

    @OnClick(R.id.fab_view_daily_stats)
    public void viewDailyStats() {

        Logger.d("[CLICK] " + Utils.getString(R.string.view_daily_statistics));

        // Each click creates a new DailyStatsFragment and pushes it onto MainActivity's stack.
        DailyStatsFragment fragment = new DailyStatsFragment();
        ((MainActivity)getActivity()).pushFragment(fragment);
    }
}
