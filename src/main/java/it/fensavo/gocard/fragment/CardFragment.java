/*
 * Shows the card list in a scrolling list with a search box that narrows it as the user types.
 * Each onResume runs refreshDataInView, which calls getData to read the current card, wallet,
 * shop, terminal and bosData from the DataManager singleton, query the cards that match the
 * filter, and feed them to one AdapterCard kept across refreshes. A text watcher on the search box
 * runs getData again on every edit. The close icon empties the box, and that change goes through
 * the same watcher.
 */
package it.fensavo.gocard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.joanzapata.iconify.widget.IconTextView;
import com.orhanobut.logger.Logger;

import fr.arnaudguyon.tabstacker.TabStacker;

import io.realm.RealmResults;
import io.realm.Sort;

import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.adapter.AdapterCard;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.Wallet;
import it.fensavo.gocard.utility.DataManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes part in TabStacker tab stacks through TabStackInterface. ButterKnife.bind fills the view
 * fields in onCreateView, and they stay null before that.
 */
public class CardFragment extends Fragment implements TabStacker.TabStackInterface {
    public CardFragment mFragment;
    public AppCompatActivity mContext;
    public View mView;
    @BindView(R.id.search_text)
    public EditText searchText;
    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    public LinearLayout emptyView;
    @BindView(R.id.search_icon)
    public IconTextView searchIcon;
    @BindView(R.id.close_icon)
    public IconTextView closeIcon;

    /**
     * Created by the first getData and reused afterwards; later calls hand it the new results
     * instead of building another adapter.
     */
    public AdapterCard adapterCard;

    public Date startDatetime, endDatetime;

    public Wallet wallet;
    public Card card;
    public String cardNumber, roleCode;
    public Transaction transaction;
    public RealmResults<Card> cardList;
    /**
     * Created once and kept, so the query that getData puts on it carries over between refreshes.
     */
    public Filter filter;
    /**
     * The watcher currently attached to the search box, or null before the first refresh.
     */
    private TextWatcher searchWatcher;

    public Terminal terminal;
    public Shop shop;
    public BosData bosData;
    public boolean showOtherTerminalsTransactions;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");




    public CardFragment() {

    }

    // Override Fragment lifecycle
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment with MainActivity, inflates fragment_card and binds the
        // annotated views. The host activity must be a MainActivity, or the casts throw.
        Logger.d("[FRAGMENT - CardFragment] onCreateView");

        mContext = (AppCompatActivity) getActivity();
        mFragment = this;

        ((MainActivity) mContext).setCurrentFragment(mFragment);

        mView = inflater.inflate(R.layout.fragment_card, container, false);

        // Bind Butterknife views
        ButterKnife.bind(this, mView);

        // Setup Toolbar
        ((MainActivity) getActivity()).setToolbar(true);

        return mView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        Logger.d("[FRAGMENT - CardFragment] onViewCreated");
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).restoreView(this, view);
    }

    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - CardFragment] onResume");

        super.onResume();

        // Reads everything from DataManager again each time the fragment comes to the foreground.
        refreshDataInView();
    }

    // TabStackInterface
    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {
        Logger.d("[FRAGMENT - CardFragment] onTabFragmentPresented");
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {
        Logger.d("[FRAGMENT - CardFragment] onTabFragmentDismissed");

    }

    /**
     * Gives the tab stack the inflated view; nothing is written to outState.
     */
    @Override
    public View onSaveTabFragmentInstance(Bundle outState) {
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle savedInstanceState) {
    }



    /**
     * Example: with "12" in the box, the filter's q becomes "12" and the close icon replaces the
     * search icon. The adapter then gets q "12" with the matching cards sorted ascending by
     * unique_card_number. If getCurrentCard returns null, wallet keeps whatever it held before.
     */
    public void getData() {
        card = DataManager.getInstance().getCurrentCard();

        if (card != null)
            wallet = DataManager.getInstance().getWallet(card.getWallet_id());


        bosData = DataManager.getInstance().getCurrentBosData();
        shop = DataManager.getInstance().getCurrentShop();
        terminal = DataManager.getInstance().getCurrentTerminal();



        if (filter == null)
            filter = new Filter();


        String q = "";

        // searchText is null before binding; in that case q stays empty and the filter keeps its
        // earlier query.
        if (searchText != null) {
            q = searchText.getText().toString();
            filter.setQ(q);

            if (q.isEmpty()) {
                searchIcon.setVisibility(View.VISIBLE);
                closeIcon.setVisibility(View.GONE);
            } else {
                searchIcon.setVisibility(View.GONE);
                closeIcon.setVisibility(View.VISIBLE);
            }
        }



        cardList = DataManager.getInstance().getCardList(filter).sort("unique_card_number", Sort.ASCENDING);

        // notifyDataSetChanged makes the list redraw every row after updateData swaps in the
        // results.
        if (adapterCard != null) {
            if (!q.isEmpty()) {
                adapterCard.setQ(q);
            }
            adapterCard.updateData(cardList);
            adapterCard.notifyDataSetChanged();
        } else {
            adapterCard = new AdapterCard(cardList, mFragment);
            if (!q.isEmpty()) {
                adapterCard.setQ(q);
            }
        }


    }

    /**
     * getData must run first: it sets cardList and, on the first call, creates adapterCard, and
     * both are used right below.
     */
    public void refreshDataInView() {
        getData();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterCard);


        if (cardList.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // Each text change runs getData again, which re-queries the cards and swaps the icons.
        // The watcher of an earlier refresh is taken off first, so one query runs a keystroke.
        searchText.removeTextChangedListener(searchWatcher);
        searchText.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.d("[SEARCH] " + s.toString());
                // Runs on every edit, including setText("") from clearSearchText. That run queries
                // again with an empty q, shows the search icon again and hides the close icon.
                getData();
                recyclerView.setVisibility(cardList.isEmpty() ? View.GONE : View.VISIBLE);
                emptyView.setVisibility(cardList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Called on a close icon click through CardFragment_ViewBinding.
     */
    @OnClick(R.id.close_icon)
    public void clearSearchText() {
        if (searchText != null)
            searchText.setText("");
    }



}
