/*
 * Fills LoginActivity's view fields by id and attaches debounced click listeners that call
 * goToSettings, goToMain and goToHome. The clicked views are kept so that unbind can detach their
 * listeners and clear the fields.
 */
package it.fensavo.gocard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296425;

  private View view2131296448;

  private View view2131296317;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the layout has no such view, and the message names the field.
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // The settings icon is both a field and a click target: it is looked up once, cast for the
    // field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.icon_settings, "field 'iconSettings' and method 'goToSettings'");
    target.iconSettings = Utils.castView(view, R.id.icon_settings, "field 'iconSettings'", ImageView.class);
    view2131296425 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not open
    // settings twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "method 'goToMain'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToMain();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_login, "method 'goToHome'");
    view2131296317 = view;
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
    LoginActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields and then detaches the listeners, so the views no longer reference the
    // activity.
    target.editUsername = null;
    target.editPassword = null;
    target.iconSettings = null;

    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296317.setOnClickListener(null);
    view2131296317 = null;
  }
}
