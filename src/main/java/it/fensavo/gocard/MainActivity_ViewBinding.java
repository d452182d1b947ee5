/*
 * Fills MainActivity's view fields by id and wires three click targets. The version label calls
 * apkUpdate, the remove icon calls removeCard, and the name text calls msrRead. The other views,
 * including the list, the containers, the operator, sync, demo labels and five stats labels, are
 * only assigned to fields. unbind reverses all of this and may be called only once.
 */
package it.fensavo.gocard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View view2131296701;

  private View view2131296424;

  private View view2131296646;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so MainActivity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout, and the message names the
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.hidden_container = Utils.findRequiredViewAsType(source, R.id.hidden_container, "field 'hidden_container'", FrameLayout.class);
    target.text_card = Utils.findRequiredViewAsType(source, R.id.text_card, "field 'text_card'", TextView.class);
    // The version label is both a field and a click target for apkUpdate; the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.version, "field 'version' and method 'apkUpdate'");
    target.version = Utils.castView(view, R.id.version, "field 'version'", TextView.class);
    view2131296701 = view;
    // The debouncing listener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.apkUpdate();
      }
    });
    // A tap on the remove icon calls removeCard.
    view = Utils.findRequiredView(source, R.id.icon_remove, "field 'iconRemove' and method 'removeCard'");
    target.iconRemove = Utils.castView(view, R.id.icon_remove, "field 'iconRemove'", ImageView.class);
    view2131296424 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeCard();
      }
    });
    // A tap on the name text calls msrRead.
    view = Utils.findRequiredView(source, R.id.text_name, "field 'textName' and method 'msrRead'");
    target.textName = Utils.castView(view, R.id.text_name, "field 'textName'", TextView.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msrRead();
      }
    });
    // The views from here on get fields only, no listeners.
    target.textOperator = Utils.findRequiredViewAsType(source, R.id.text_operator, "field 'textOperator'", TextView.class);
    target.lastSync = Utils.findRequiredViewAsType(source, R.id.last_sync, "field 'lastSync'", TextView.class);
    target.demoMode = Utils.findRequiredViewAsType(source, R.id.demo_mode, "field 'demoMode'", TextView.class);
    // Labels for payments, cash and ticket recharges, reverts and the total.
    target.payment_stats = Utils.findRequiredViewAsType(source, R.id.payment_stats, "field 'payment_stats'", TextView.class);
    target.recharge_with_cash_stats = Utils.findRequiredViewAsType(source, R.id.recharge_with_cash_stats, "field 'recharge_with_cash_stats'", TextView.class);
    target.recharge_with_ticket_stats = Utils.findRequiredViewAsType(source, R.id.recharge_with_ticket_stats, "field 'recharge_with_ticket_stats'", TextView.class);
    target.revert_stats = Utils.findRequiredViewAsType(source, R.id.revert_stats, "field 'revert_stats'", TextView.class);
    target.total_stats = Utils.findRequiredViewAsType(source, R.id.total_stats, "field 'total_stats'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is set back to null.
    target.recyclerView = null;
    target.container = null;
    target.hidden_container = null;
    target.text_card = null;
    target.version = null;
    target.iconRemove = null;
    target.textName = null;
    target.textOperator = null;
    target.lastSync = null;
    target.demoMode = null;
    target.payment_stats = null;
    target.recharge_with_cash_stats = null;
    target.recharge_with_ticket_stats = null;
    target.revert_stats = null;
    target.total_stats = null;

    // Detaches the three listeners, whose anonymous classes hold the activity.
    view2131296701.setOnClickListener(null);
    view2131296701 = null;
    view2131296424.setOnClickListener(null);
    view2131296424 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
  }
}
