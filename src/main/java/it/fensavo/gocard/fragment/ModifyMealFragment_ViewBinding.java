/*
 * Connects a ModifyMealFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it and stores it in the fragment's fields, then wires the recharge
 * and confirm buttons to goToRecharge and confirmTransaction. unbind undoes all of this and can
 * succeed only once per binding.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class ModifyMealFragment_ViewBinding implements Unbinder {
  private ModifyMealFragment target;

  private View view2131296556;

  private View view2131296342;

  @UiThread
  public ModifyMealFragment_ViewBinding(final ModifyMealFragment target, View source) {
    // The fragment is kept so that unbind can clear the same fields later; a null here marks the
    // binding as already released.
    this.target = target;

    View view;
    // A missing id or a view of another class makes the required-view lookup throw, so the layout
    // must contain every id used below.
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    target.convention = Utils.findRequiredViewAsType(source, R.id.convention, "field 'convention'", TextView.class);
    target.meal = Utils.findRequiredViewAsType(source, R.id.meal, "field 'meal'", TextView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
    target.balance_details = Utils.findRequiredViewAsType(source, R.id.balance_details, "field 'balance_details'", TextView.class);
    target.total_cost = Utils.findRequiredViewAsType(source, R.id.total_cost, "field 'total_cost'", TextView.class);
    // The recharge view is looked up once and used three ways: it is cast into the field, kept in
    // view2131296556 for unbind, and given the click listener.
    view = Utils.findRequiredView(source, R.id.recharge_button, "field 'rechargeButton' and method 'goToRecharge'");
    target.rechargeButton = Utils.castView(view, R.id.recharge_button, "field 'rechargeButton'", Button.class);
    view2131296556 = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled, so one tap calls goToRecharge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "field 'confirmButton' and method 'confirmTransaction'");
    target.confirmButton = Utils.castView(view, R.id.confirm_button, "field 'confirmButton'", Button.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmTransaction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyMealFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields on a
    // fragment that has been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonsContainer = null;
    target.recyclerView = null;
    target.cardNumber = null;
    target.convention = null;
    target.meal = null;
    target.balance = null;
    target.balance_details = null;
    target.total_cost = null;
    target.rechargeButton = null;
    target.confirmButton = null;

    // Clearing the listeners releases the anonymous classes that hold the fragment, so the buttons
    // no longer keep it reachable.
    view2131296556.setOnClickListener(null);
    view2131296556 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
  }
}
