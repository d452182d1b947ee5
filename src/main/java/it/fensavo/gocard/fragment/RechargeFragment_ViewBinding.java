/*
 * Connects a recharge fragment to its layout. The constructor looks up the balance and card number
 * TextViews and attaches debounced click listeners that call the ticket and cash dialog methods.
 * unbind reverses this: it nulls the fields, detaches both listeners, and throws
 * IllegalStateException if it runs a second time.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class RechargeFragment_ViewBinding implements Unbinder {

  private RechargeFragment target;

  /**
   * Keep references to the two buttons so unbind can remove their listeners.
   */
  private View view2131296319;

  private View view2131296318;

  @UiThread
  public RechargeFragment_ViewBinding(RechargeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has a different
    // type, so a layout change that drops a view fails at bind time.
    target.saldo = Utils.findRequiredViewAsType(source, R.id.balance, "field 'saldo'", TextView.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_recharge_with_ticket, "method 'rechargeWithTicketDialog'");
    view2131296319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargeWithTicketDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_recharge_with_cash, "method 'rechargeWithCashDialog'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechargeWithCashDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.saldo = null;
    target.cardNumber = null;

    view2131296319.setOnClickListener(null);
    view2131296319 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
