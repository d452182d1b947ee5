/*
 * Looks up the fragment's scanner container layout and counter TextView by id and assigns them to
 * its fields. The lookup throws if a view is missing or has another type. unbind nulls both fields
 * and throws IllegalStateException if called twice.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class ScanFragment_ViewBinding implements Unbinder {

  private ScanFragment target;

  @UiThread
  public ScanFragment_ViewBinding(ScanFragment target, View source) {
    this.target = target;

    target.scanLayout = Utils.findRequiredViewAsType(source, R.id.fragment_scan, "field 'scanLayout'", RelativeLayout.class);
    target.textNumberScan = Utils.findRequiredViewAsType(source, R.id.text_number_scan, "field 'textNumberScan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail on the check above instead of running
    // silently.
    this.target = null;

    target.scanLayout = null;
    target.textNumberScan = null;
  }
}
