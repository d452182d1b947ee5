/*
 * Attaches the click handler for the blacklist fragment's insert-card button, which calls dialog()
 * on the fragment. unbind detaches it again and may run only once.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class BlackListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BlackListFragment target;

  /**
   * Keeps the button so unbind can remove its click listener.
   */
  private View view2131296316;

  @UiThread
  public BlackListFragment_ViewBinding(final BlackListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if button_insert_card is missing. The string names the bound method in that message.
    view = Utils.findRequiredView(source, R.id.button_insert_card, "method 'dialog'");
    view2131296316 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens a single dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener stops the button from calling into a fragment that has been unbound.
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
  }
}
