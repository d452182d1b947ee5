/*
 * Connects SettingsFragment's bound fields and click methods to views found under a given root
 * view, and disconnects them on unbind. The constructor looks up each view by id, stores it on the
 * fragment, and for the three buttons keeps the view and sets a debouncing click listener that
 * calls the matching fragment method. unbind clears the fragment fields and listeners and may run
 * only once.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Each button view is kept here so unbind can remove the listener set on it.
   */
  private View view2131296391;

  private View view2131296561;

  private View view2131296542;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing under the source view or the view has the
    // wrong type.
    target.udidTextView = Utils.findRequiredViewAsType(source, R.id.udid, "field 'udidTextView'", TextView.class);
    target.versionTextView = Utils.findRequiredViewAsType(source, R.id.version, "field 'versionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.export_db, "field 'exportDb' and method 'exportDb'");
    target.exportDb = Utils.castView(view, R.id.export_db, "field 'exportDb'", Button.class);
    view2131296391 = view;
    // Debouncing click listener, so a quick double tap runs exportDb only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportDb();
      }
    });
    view = Utils.findRequiredView(source, R.id.reset_db, "field 'resetDb' and method 'resetDb'");
    target.resetDb = Utils.castView(view, R.id.reset_db, "field 'resetDb'", Button.class);
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetDb();
      }
    });
    view = Utils.findRequiredView(source, R.id.print_test, "field 'printTest' and method 'printTest'");
    target.printTest = Utils.castView(view, R.id.print_test, "field 'printTest'", Button.class);
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printTest();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFragment target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.udidTextView = null;
    target.versionTextView = null;
    target.exportDb = null;
    target.resetDb = null;
    target.printTest = null;

    // Clearing the listeners stops the views from calling into the fragment after unbinding.
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
  }
}
