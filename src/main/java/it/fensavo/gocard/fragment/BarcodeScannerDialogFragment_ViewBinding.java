/*
 * Links the barcode dialog fragment to its inflated layout. The constructor assigns the wrapper
 * and indicator fields, and it throws if either view is missing or the wrapper is not a
 * LinearLayout. unbind nulls both fields and may run only once.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class BarcodeScannerDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BarcodeScannerDialogFragment target;

  @UiThread
  public BarcodeScannerDialogFragment_ViewBinding(BarcodeScannerDialogFragment target,
      View source) {
    this.target = target;

    // The description string only names the field in the exception message when the lookup fails.
    target.barcodeScannerWrapper = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_wrapper, "field 'barcodeScannerWrapper'", LinearLayout.class);
    target.barcodeScannerIndicator = Utils.findRequiredView(source, R.id.barcode_scanner_indicator, "field 'barcodeScannerIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeScannerDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.barcodeScannerWrapper = null;
    target.barcodeScannerIndicator = null;
  }
}
