/*
 * Attaches Fragment2.goToHome as a debounced click handler on the logo view and removes it on
 * unbind. No fields of the target are set, so the logo view is kept here only so the listener can
 * be detached. A second unbind throws IllegalStateException.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class Fragment2_ViewBinding implements Unbinder {
  private Fragment2 target;

  private View view2131296448;

  @UiThread
  public Fragment2_ViewBinding(final Fragment2 target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no logo view.
    view = Utils.findRequiredView(source, R.id.logo, "method 'goToHome'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296448.setOnClickListener(null);
    view2131296448 = null;
  }
}
