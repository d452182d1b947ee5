/*
 * Runs the meal purchase screen for the current card: articles appear as a grid of buttons, chosen
 * ones build a cart, and the cart total is charged against the card balance. Each onResume calls
 * refreshDataInView, which first calls getData to reload articles, card, shop, terminal and
 * convention data and rebuild the buttons and list. It then checks the card's scan limit and
 * either fills the labels or removes the card. Adding, clicking or swiping an article changes
 * articleSelected and calls setTransItems, so the pending transaction and the total label follow
 * the cart. confirmTransaction builds a new transaction from the cart and chosen meal, splits it
 * across the wallets, saves, prints and sends it, and removes the card in read-only shops or after
 * payment.
 */
package it.fensavo.gocard.fragment;

import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.circulardialog.CDialog;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.MaterialIcons;
import com.orhanobut.logger.Logger;

import fr.arnaudguyon.tabstacker.TabStacker;

import io.realm.RealmList;
import io.realm.RealmResults;

import it.fensavo.gocard.App;
import it.fensavo.gocard.MainActivity;
import it.fensavo.gocard.R;
import it.fensavo.gocard.adapter.AdapterArticle;
import it.fensavo.gocard.adapter.AdapterMeal;
import it.fensavo.gocard.model.Article;
import it.fensavo.gocard.model.BosData;
import it.fensavo.gocard.model.Card;
import it.fensavo.gocard.model.Filter;
import it.fensavo.gocard.model.Meal;
import it.fensavo.gocard.model.Shop;
import it.fensavo.gocard.model.Terminal;
import it.fensavo.gocard.model.TransItem;
import it.fensavo.gocard.model.Transaction;
import it.fensavo.gocard.model.Wallet;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ModifyMealFragment extends Fragment implements TabStacker.TabStackInterface {

    public View                       mView;
    public ModifyMealFragment         mFragment;
    public AppCompatActivity          mContext;

    public List<Button>               buttons;
    /**
     * Detached copy of the sellable articles, loaded from Realm once and kept across resumes
     * because getData reloads it only while it is null.
     */
    public List<Article>              articleList;
    /**
     * The cart, newest first; it is created once and kept, so selections survive a resume, and it
     * may hold the same Article several times.
     */
    public List<Article>              articleSelected;
    /**
     * Pending transaction whose items and total mirror the cart; getData creates it only when null
     * and confirmTransaction replaces it with a fresh one.
     */
    public Transaction                transaction;
    public List<Meal>                 mealList;
    public BosData                    bosData;
    public Shop                       shop;
    public Terminal                   terminal;
    public Card                       card;
    public Wallet                     wallet;
    public AdapterArticle             adapter;
    public LinearLayoutManager        layoutManager;
    /**
     * Synthetic row with id 9999 for the meal amount still due; that id is what getSwipeDirs
     * checks to block swiping it away.
     */
    public Article                    mealDueArticle;
    public Meal                       mealSelected;

    @BindView(R.id.buttons_container)
    public RelativeLayout buttonsContainer;

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.card_number)
    public TextView cardNumber;

    @BindView(R.id.convention)
    public TextView convention;

    @BindView(R.id.meal)
    public TextView meal;

    @BindView(R.id.balance)
    public TextView balance;

    @BindView(R.id.balance_details)
    public TextView balance_details;

    @BindView(R.id.total_cost)
    public TextView total_cost;

    @BindView(R.id.confirm_button)
    public Button confirmButton;

    @BindView(R.id.recharge_button)
    public Button rechargeButton;

    /**
     * Chosen meal, kept across resumes so the selection dialog is not shown again once a meal is
     * picked.
     */
    public Meal selectedMeal;
    /**
     * 1-based position of selectedMeal in mealList, 0 when nothing is chosen; stored on the
     * transaction as its meal number.
     */
    public int selectedMealNumber;




    public ModifyMealFragment() {
        // Required empty public constructor
    }


    /**
     * OVERRIDE
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers this fragment as current with MainActivity, then inflates and binds; the
        // @BindView fields are only usable after ButterKnife.bind.
        Logger.d("[FRAGMENT - ModifyMealFragment] onCreateView");
        mContext = (AppCompatActivity) getActivity();
        mFragment = this;
        ((MainActivity) mContext).setCurrentFragment(mFragment);

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_modify_meal, container, false);

        //init butterknife
        ButterKnife.bind(this, mView);


        ((MainActivity) getActivity()).setToolbar(true);
        return mView;
    }


    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        Logger.d("[FRAGMENT - ModifyMealFragment] onViewCreated");
        // Hands the new view to MainActivity.restoreView after the standard setup in super.
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).restoreView(this, view);
    }


    @Override
    public void onResume() {
        Logger.d("[FRAGMENT - ModifyMealFragment] onResume");
        super.onResume();
        // Reloads everything on each resume, so coming back from another tab picks up a changed
        // card or balance.
        refreshDataInView();
    }


    /**
     * NAVIGATION MANAGEMENT STUFF (TabStacker stuff)
     */
    @Override
    public void onTabFragmentPresented(TabStacker.PresentReason presentReason) {
        Logger.d("[FRAGMENT - ModifyMealFragment] onTabFragmentPresented");
    }

    @Override
    public void onTabFragmentDismissed(TabStacker.DismissReason dismissReason) {
        Logger.d("[FRAGMENT - ModifyMealFragment] onTabFragmentDismissed");
    }

    @Override
    public View onSaveTabFragmentInstance(Bundle instanceState) {
        // Hands back the already inflated view instead of saving state into the bundle.
        return mView;
    }

    @Override
    public void onRestoreTabFragmentInstance(Bundle instanceState) {
    }
    /**
     * END OVERRIDE
     */



    /**
     * METHODS
     */
    public void getData() {
        // Loaded only on the first call; copyFromRealm turns the Realm results into unmanaged
        // objects that can be kept in a plain list.
        if(articleList == null) {
            RealmResults<Article> raw_articleList = DataManager.getInstance().getArticleList();
            articleList = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(raw_articleList);
        }

        // Buttons and adapter are rebuilt on every call. createAdapterForArticles must run before
        // the meal-due check below because it creates articleSelected when missing.
        createArticleButtons();
        createAdapterForArticles();

        // With no current card, wallet keeps whatever value it had before.
        card = DataManager.getInstance().getCurrentCard();
        if(card != null) {
            wallet = card.getWallet();
        }

        bosData = DataManager.getInstance().getCurrentBosData();
        shop = DataManager.getInstance().getCurrentShop();
        terminal = DataManager.getInstance().getCurrentTerminal();

        //Verifica se esiste una transazione precedente, altrimenti ne creo una nuova
        if(transaction == null) {
            // Needs shop and terminal to be non-null; there is no guard, and this transaction is
            // kept until confirmTransaction replaces it.
            transaction = new Transaction(shop.getCode(), terminal.getCode(), 1);
        }

        // A new row object is built on every call; whether the contains check below finds an
        // earlier one depends on Article's equality.
        mealDueArticle = new Article();
        mealDueArticle.setId(9999);
        mealDueArticle.setName(Utils.getString(R.string.meal_due_amount));
        if(bosData != null) {
            //Aggiungi il debito pasto ad ogni transazione di acquisto di pasto, così che il bosData.getMeal_due_amount() lo devono comunque pagare.
            transaction.setMeal_due_amount(bosData.realmGet$meal_due_amount());

            // The row is shown only when the due amount is above zero. It goes at the head of the
            // cart and the total is recomputed straight away.
            mealDueArticle.setPrice(bosData.realmGet$meal_due_amount());
            if(mealDueArticle.getPrice() > 0 && !articleSelected.contains(mealDueArticle)) {
                articleSelected.add(0, mealDueArticle);
                setTransItems();
            }

            // Meals are filtered by the card's role and convention codes; without bosData,
            // mealList keeps its previous value, possibly null.
            RealmResults<Meal> raw_mealList = DataManager.getInstance().getMealList(bosData.getRole_code(), bosData.getConvention_code());
            mealList = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(raw_mealList);
        }
    }


    /**
     * Wires the cart list: a click on a row or a left swipe removes that article, and both paths
     * go through removeArticleFromList.
     */
    public void createAdapterForArticles() {
        try {
            //Adapter for articleSelected
            if(articleSelected == null) {
                articleSelected = new ArrayList<>();
            }
            adapter = new AdapterArticle(articleSelected, new AdapterArticle.OnItemClickListener() {
                @Override public void onItemClick(Article article) {
                    Logger.d("[SWIPE] Rimuovi articolo: "+article.getCode()+" "+article.getName()+" "+Utils.euroValue(article.getPrice()));
                    // The index is looked up before removal, so notifyItemRemoved targets the row
                    // that was actually removed (the first equal element).
                    removeArticleFromList(article, articleSelected.indexOf(article));
                }
            });

            //Add layout manager
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            //Add animator
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            //Set adapter
            recyclerView.setAdapter(adapter);

            //swipe to dismiss
            ItemTouchHelper.SimpleCallback touchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT){
                // The drawables are created lazily on first draw and then reused for every swipe.
                private boolean initiated;
                private Drawable background, xMark;
                private int xMarkMargin;
                private void init() {
                    background = new ColorDrawable(Color.RED);
                    xMark = new IconDrawable(getActivity(), MaterialIcons.md_cancel).colorRes(R.color.white).sizeDp(24);
                    xMark.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                    // Plain pixels, not dp, so the gap from the right edge varies with screen
                    // density.
                    xMarkMargin = 20;
                    initiated = true;
                }

                // not used, we'll just swipe the item and not move it
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    return true;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                    // The adapter position maps directly into articleSelected because the adapter
                    // is built on that same list.
                    Article articleRemoved = articleSelected.get(viewHolder.getAdapterPosition());
                    Logger.d("[SWIPE] Rimuovi articolo: "+articleRemoved.getCode()+" "+articleRemoved.getName()+" "+Utils.euroValue(articleRemoved.getPrice()));
                    removeArticleFromList(articleSelected.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
                }

                @Override
                public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Returning 0 disables swiping for the meal-due row; other rows keep the LEFT
                    // direction given to the callback.
                    if(articleSelected.get(viewHolder.getAdapterPosition()).getId() == 9999) {
                        return 0;
                    }else{
                        return super.getSwipeDirs(recyclerView, viewHolder);
                    }
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    View itemView = viewHolder.itemView;

                    // this method also gets called for viewholders that are already swiped away
                    if (viewHolder.getAdapterPosition() == -1) {
                        // not interested in those
                        return;
                    }

                    if (!initiated) {
                        init();
                    }

                    // draw red background
                    background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                    background.draw(c);

                    // draw x mark
                    int itemHeight = itemView.getBottom() - itemView.getTop();
                    int intrinsicWidth = xMark.getIntrinsicWidth();
                    // The height is taken from the intrinsic width, so the icon's box is always
                    // square.
                    int intrinsicHeight = xMark.getIntrinsicWidth();

                    // Icon sits 20 px from the right edge and is centred vertically; right 1080
                    // and width 63 give left 997, right 1060, and an item height of 150 gives top
                    // = item top + 43.
                    int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
                    int xMarkRight = itemView.getRight() - xMarkMargin;
                    int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight)/2;
                    int xMarkBottom = xMarkTop + intrinsicHeight;
                    xMark.setBounds(xMarkLeft, xMarkTop, xMarkRight, xMarkBottom);

                    xMark.draw(c);

                    // super draws the item itself shifted by dX after the background, so the red
                    // area and icon show in the gap it leaves.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

            };
            ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(touchHelperCallback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }


    /**
     * Lays the articles out four per row in a RelativeLayout, using ids 1..n as the anchors for
     * the relative rules.
     */
    public void createArticleButtons() {
        try {
            if(buttonsContainer.getChildCount() > 0) {
                // Clears buttons from an earlier call so a resume does not stack a second grid.
                buttonsContainer.removeAllViews();
            }

            LayoutInflater inflater = getLayoutInflater();
            int index = 1;
            for (final Article article : articleList) {
                final Button button = (Button) inflater.inflate(R.layout.button_template, buttonsContainer, false /* attachToRoot */);
                // The id doubles as the button's position, and RIGHT_OF/BELOW rules refer to it;
                // it must be non-zero, which starting at 1 ensures.
                button.setId(index);
                // Price shown with two decimals; String.format uses the default locale, so the
                // decimal separator can be a comma.
                button.setText(article.getName()+"\n\u20ac "+String.format("%.2f", article.getPrice()));
                button.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                Logger.d("[CLICK] Aggiungi articolo: "+article.getCode()+" "+article.getName()+" "+Utils.euroValue(article.getPrice()));
                                addArticleToList(article);
                            }
                        }
                );
                if(buttons == null) {
                    buttons = new ArrayList<>();
                }
                buttons.add(button);


                final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Fixed size in raw pixels, while the margins below are converted from dp.
                param.width = 146;
                param.height = 135;
                float scale = getActivity().getResources().getDisplayMetrics().density;
                // 15 dp to pixels rounded to nearest: density 1.5 gives 22.5 + 0.5 = 23, density
                // 2.0 gives 30.
                int dpAsPixels = (int) (15*scale + 0.5f);
                // Only the last button gets a bottom margin, leaving space under the final row.
                if(index == articleList.size()) {
                    param.setMargins(Math.round(dpAsPixels),Math.round(dpAsPixels),0,Math.round(dpAsPixels));
                }else {
                    param.setMargins(Math.round(dpAsPixels),Math.round(dpAsPixels),0,0);
                }
                // Positions 1–4 make the first row, each right of the one before except position
                // 1. From 5 on a button sits below the one four places earlier and right of its
                // predecessor, unless it starts a row (index % 4 == 1). Example: index 6 goes
                // below id 2 and right of id 5; index 5 only goes below id 1.
                if(index < 5) {
                    if(index != 1) {
                        param.addRule(RelativeLayout.RIGHT_OF, buttons.get(index-2).getId());
                    }
                }else {
                    param.addRule(RelativeLayout.BELOW, buttons.get(index-5).getId());
                    if(index%4 != 1) {
                        param.addRule(RelativeLayout.RIGHT_OF, buttons.get(index-2).getId());
                    }
                }
                buttonsContainer.addView(button, param);
                index++;
            }
        } catch (Exception e) {
            Logger.e(e, e.getMessage());
        }
    }


    /**
     * New articles go to the top, above any meal-due row. The scroll keeps the new row in view,
     * then the total is recomputed.
     */
    private void addArticleToList(Article article) {
        Utils.playSound(R.raw.fuzzy_beep);
        articleSelected.add(0, article);
        adapter.notifyItemInserted(0);
        layoutManager.scrollToPositionWithOffset(0, 0);
        setTransItems();
    }


    private void removeArticleFromList(Article article, int index) {
        // remove(Object) drops the first equal element, while the notification uses the index the
        // caller found.
        articleSelected.remove(article);
        adapter.notifyItemRemoved(index);
        setTransItems();
    }


    /**
     * Rebuilds the full item list from the cart on each call instead of patching it, then
     * refreshes the total label from the transaction.
     */
    public void setTransItems() {
        RealmList<TransItem> transItems = new RealmList<>();
        if(! articleSelected.isEmpty()) {
            for (Article article : articleSelected) {
                transItems.add(new TransItem(article));
            }
        }

        transaction.setItems(transItems);

        String euro_total = transaction.getEuroTotal();
        total_cost.setText(euro_total);
    }




    /**
     * Reloads data, then enforces the card's scan limit before showing the card and asking for a
     * meal.
     */
    public void refreshDataInView() {
        getData();

        if(card != null && bosData != null) {
            //Controllo se hai esaurito i passaggi
            Filter transFilter = new Filter();
            transFilter.setRole_code(bosData.getRole_code());
            transFilter.setCard_number(card.getCard_number());
            transFilter.setType_id(1);
            RealmResults<Transaction> raw_transactionList = DataManager.getInstance().getTransactionList(transFilter);
            List<Transaction> transactionList = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(raw_transactionList);

            Filter childTransFilter = new Filter();
            childTransFilter.setRole_code(bosData.getRole_code());
            childTransFilter.setCard_number(card.getCard_number());
            childTransFilter.setType_id(4);
            childTransFilter.setParent_type_id(1);
            RealmResults<Transaction> raw_childTransactionList = DataManager.getInstance().getTransactionList(childTransFilter);
            List<Transaction> childTransactionList = DataManager.getInstance().getDefaultDbInstance().copyFromRealm(raw_childTransactionList);

            // An allowance of 0 means no limit. Otherwise the net count must stay below it: 5
            // type-1 and 1 type-4 give 4, accepted when 5 scans are allowed and refused at 4.
            if(bosData.getAllowed_scannings() == 0 || transactionList == null || (transactionList.size()-childTransactionList.size() < bosData.getAllowed_scannings())) {

                transaction.setExtra_for_billing(bosData.isExtra_for_billing());

                // A virtual card shows its card number, a physical one '#' plus its unique number;
                // a non-empty description replaces either.
                if(card.isVirtual()) {
                    cardNumber.setText(card.getCard_number());
                }else {
                    cardNumber.setText("#"+card.getUnique_card_number());
                }

                if(card.getDescription() != null && !card.getDescription().isEmpty()) {
                    cardNumber.setText(card.getDescription());
                }

                convention.setText(bosData.getConvention_name()+"\nCOD."+bosData.getConvention_code()+" "+Utils.euroValue(bosData.getConvention_value()));
                meal.setText("");
                balance.setText(card.getEuroBalance());
                // Breakdown of the balance: C cash, T ticket, B bonus and the card minimum, each
                // formatted by Utils.euroValue.
                balance_details.setText("[C"+Utils.euroValue(card.getCash_balance())+" T"+Utils.euroValue(card.getTicket_balance())+" B"+Utils.euroValue(card.getBonus_balance())+" Min"+Utils.euroValue(card.getMinimum())+"]");
                String euro_total = transaction.getEuroTotal();
                total_cost.setText(euro_total);


                // A read-only shop charges at once without asking for a meal, and
                // confirmTransaction then removes the card in its finally block.
                if(shop.isReadonly()) {
                    confirmTransaction();
                }else {
                    // The dialog appears only when no meal is chosen yet and the list has entries;
                    // otherwise the kept choice is shown again.
                    if(selectedMeal == null) {
                        if(mealList != null && mealList.size() > 0) {
                            showSelectMealDialog();
                        }
                    }else {
                        meal.setText(selectedMealNumber+" - "+selectedMeal.getName()+" - "+Utils.euroValue(selectedMeal.getValue()));
                    }
                }
            }else {
                // Limit reached: alert, spoken message and log, then the card is removed so the
                // screen resets.
                new CDialog(mContext).createAlert( "Raggiunto il limite massimo di passaggi della carta!", 12, 19)
                        .setAnimation(26)
                        .setDuration(2000)
                        .setTextSize(51)
                        .show();
                App.Speech("Raggiunto il limite massimo di passaggi della carta!");
                Logger.d("Raggiunto il limite massimo di passaggi della carta!");

                //azzera i dati
                ((MainActivity) getActivity()).removeCard();
            }
        }
    }


    /**
     * Lets the user pick a meal from mealList; the outcome is handled when the dialog closes, not
     * when an item is tapped.
     */
    public void showSelectMealDialog() {
        Logger.d("[DIALOG - showSelectMealDialog] Seleziona pasto");
        final AdapterMeal adapter = new AdapterMeal(mealList);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(Utils.getString(R.string.select_a_meal));
        builder.negativeText(Utils.getString(R.string.cancel));
        // No auto-dismiss and not cancelable, so a back press or outside tap does not close it;
        // the negative button and whatever the adapter does with the dialog remain.
        builder.autoDismiss(false);
        builder.cancelable(false);
        builder.adapter(adapter, null);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Logger.d("Annullo della selezione pasto");
                selectedMeal = null;
                selectedMealNumber = 0;
                dialog.dismiss();
            }
        });
        builder.dismissListener(
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Runs on every close, the negative button included, and reads the choice
                        // back from the adapter.
                        selectedMeal = adapter.getSelectedItem();
                        if(selectedMeal != null) {
                            // indexOf gives -1 for a meal not in the list, which makes the number
                            // 0 and leads to the card being removed below.
                            selectedMealNumber = mealList.indexOf(selectedMeal)+1;
                        }


                        if(selectedMeal == null || selectedMealNumber <= 0) {
                            //nessun pasto selezionato: rimuovi la carta
                            ((MainActivity) getActivity()).removeCard();
                        }else {
                            Logger.d("Pasto selezionato: " + selectedMeal.getName());
                            meal.setText(selectedMealNumber + " - " + selectedMeal.getName() + " - " + Utils.euroValue(selectedMeal.getValue()));
                        }
                    }
                }
        );

        MaterialDialog dialog = builder.build();
        dialog.getCustomView();
        // The adapter gets the dialog reference before show().
        adapter.setDialog(dialog);
        dialog.show();
    }



    /**
     * Charges the cart to the card. Reached from the confirm button, or directly from
     * refreshDataInView in read-only shops.
     */
    @OnClick(R.id.confirm_button)
    public void confirmTransaction() {
        Logger.d("[CLICK] "+Utils.getString(R.string.confirm_transaction));


        // Read before the try so the finally block has it even when the body throws; it is set to
        // true after a successful payment so the card is removed then too.
        boolean isReadonly = shop.isReadonly();
        try {
            // A fresh transaction replaces the one from getData; bosData, shop, terminal and card
            // must be non-null, and a null lands in the catch block.
            transaction = new Transaction(shop.getCode(), terminal.getCode(), 1);
            transaction.setPrint_convention_value(bosData.isPrint_convention_value());
            transaction.setPrint_meal_value(bosData.isPrint_meal_value());
            transaction.setExtra_for_billing(bosData.isExtra_for_billing());
            transaction.setMeal_due_amount(bosData.realmGet$meal_due_amount());
            if(selectedMeal != null) {
                transaction.setMeal(selectedMealNumber);
                transaction.setMeal_code(selectedMeal.getCode());
                transaction.setMeal_name(selectedMeal.getName());
                transaction.setMeal_value(selectedMeal.getValue());
            }
            transaction.setDatetime(new Date());

            //Prima di confermare controlla ancora una volta l'ammontare di tutti gli articoli
            setTransItems();

            // The total may use the balance only down to the card minimum: balance 20 and minimum
            // 5 accept a total of 15 and refuse 16.
            if (transaction.getTotal() <= (card.getBalance()-card.getMinimum())) {
                transaction.setBalance_before(card.getBalance());
                transaction.setBalance_after(card.getBalance()-transaction.getTotal());

                //controllare come prelevare SOLO da portafoglio ticket
                float remaining_total = transaction.getTotal();
                float ticket = 0;
                float cash = 0;
                float bonus = 0;
                // Payment comes from the ticket wallet first, then cash, then bonus. For example,
                // a total of 10 with ticket 6, cash 3 and bonus 5 gives ticket 6, cash 3 and bonus
                // 1. The bonus takes the whole rest, also past its balance (down to the minimum),
                // so the three always add up to the total.
                if(remaining_total >= card.getTicket_balance()) {
                    ticket = card.getTicket_balance();
                    remaining_total -= ticket;
                    if(remaining_total >= card.getCash_balance()) {
                        cash = card.getCash_balance();
                        bonus = remaining_total - cash;
                    }else {
                        cash = remaining_total;
                    }
                }else {
                    ticket = remaining_total;
                }
                transaction.setTicket_amount(ticket);
                transaction.setCash_amount(cash);
                transaction.setBonus_amount(bonus);


                // Saved before printing and starting the send service, so the catch block can
                // check whether a later failure happened after the save.
                DataManager.getInstance().saveTransaction(transaction);
                PrinterManager.getInstance().printTransactionReceipt(transaction);
                ((MainActivity) getActivity()).startBackgroundService("sendTransactions");

                //Info
                String payment_confirm_msg = Utils.getString(R.string.payment_confirm);
                new CDialog(mContext).createAlert( payment_confirm_msg, 11, 19)
                        .setAnimation(26)
                        .setDuration(2000)
                        .setTextSize(51)
                        .show();
                App.Speech(payment_confirm_msg);
                Logger.d(payment_confirm_msg);

                //Effects
                Utils.playSound(R.raw.cha_ching);
                // Vibrates for 500 ms.
                Utils.vibrate(500);


                //reload the view in upper tab for set the new balance. Eventually remove the card and return to first card tab.
                ((MainActivity) getActivity()).refreshDataInView();
                isReadonly = true;

            }else {
                String insufficient_balance_msg = Utils.getString(R.string.insufficient_prepaid_balance);
                new CDialog(mContext).createAlert( insufficient_balance_msg, 12, 19)
                        .setAnimation(26)
                        .setDuration(2000)
                        .setTextSize(51)
                        .show();
                App.Speech(insufficient_balance_msg);
                Logger.d(insufficient_balance_msg);
            }
        }catch (Exception e) {
            Logger.e(e, e.getMessage());
            // A failure after the save (receipt, send service) leaves the payment stored.
            boolean saved = DataManager.getInstance().getTransaction(transaction.getGuid()) != null;
            // A stored payment gets the same confirmation text as the success path; only an
            // unsaved one reports the save error.
            String transaction_error_msg = Utils.getString(saved ? R.string.payment_confirm : R.string.error_transacion_can_not_be_saved);
            new CDialog(mContext).createAlert(transaction_error_msg, saved ? 11 : 13, 19)
                    .setAnimation(26)
                    .setDuration(2000)
                    .setTextSize(51)
                    .show();
            App.Speech(transaction_error_msg);
            Logger.d(transaction_error_msg);
        }finally {
            if(isReadonly){
                //Remove the card in readonly mode or after a successful payment
                ((MainActivity) getActivity()).removeCard();
            }
        }
    }


    /**
     * Switches MainActivity to the tab named "TAB2".
     */
    @OnClick(R.id.recharge_button)
    public void goToRecharge() {
        Logger.d("[CLICK] "+Utils.getString(R.string.recharge_card));
        ((MainActivity) getActivity()).changeTab("TAB2");
    }
    /**
     * END METHODS
     */
}
