/*
 * Links TransactionFragment's layout to its fields and click handlers. The constructor looks up
 * each required view by id, casts it to the field's type and stores it in the target. For each of
 * the four action buttons it also keeps the view and installs a click listener that calls the
 * matching fragment method. unbind reverses this: it drops the target reference, nulls the
 * fragment's view fields, then removes the listeners.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import it.fensavo.gocard.R;

public class TransactionFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; a second unbind checks it and throws.
   */
  private TransactionFragment target;

  /**
   * The button views are kept so unbind can detach their listeners.
   */
  private View fabFilterView;

  private View fabPrintStatsView;

  private View fabPrintTransactionsView;

  private View fabViewDailyStatsView;

  @UiThread
  public TransactionFragment_ViewBinding(final TransactionFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout, so a layout change that
    // drops one of these ids fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.fab_menu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fab_menu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.fab_filter, "field 'fab_filter' and method 'openFilterDialog'");
    target.fab_filter = Utils.castView(view, R.id.fab_filter, "field 'fab_filter'", FloatingActionButton.class);
    fabFilterView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before it re-enables itself, so
    // a quick double tap runs openFilterDialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFilterDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_print_stats, "field 'fab_print_stats' and method 'printTransactionStats'");
    target.fab_print_stats = Utils.castView(view, R.id.fab_print_stats, "field 'fab_print_stats'", FloatingActionButton.class);
    fabPrintStatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printTransactionStats();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_print_transactions, "field 'fab_print_transactions' and method 'printTransactionList'");
    target.fab_print_transactions = Utils.castView(view, R.id.fab_print_transactions, "field 'fab_print_transactions'", FloatingActionButton.class);
    fabPrintTransactionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printTransactionList();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_view_daily_stats, "field 'fab_view_daily_stats' and method 'viewDailyStats'");
    target.fab_view_daily_stats = Utils.castView(view, R.id.fab_view_daily_stats, "field 'fab_view_daily_stats'", FloatingActionButton.class);
    fabViewDailyStatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewDailyStats();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransactionFragment target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
    target.fab_menu = null;
    target.fab_filter = null;
    target.fab_print_stats = null;
    target.fab_print_transactions = null;
    target.fab_view_daily_stats = null;

    // Removing the listeners stops the buttons from calling into a fragment whose views have been
    // cleared.
    fabFilterView.setOnClickListener(null);
    fabFilterView = null;
    fabPrintStatsView.setOnClickListener(null);
    fabPrintStatsView = null;
    fabPrintTransactionsView.setOnClickListener(null);
    fabPrintTransactionsView = null;
    fabViewDailyStatsView.setOnClickListener(null);
    fabViewDailyStatsView = null;
  }
}
