/*
 * Links the barcode scanner fragment to its inflated layout. The constructor looks up the wrapper,
 * the indicator wrapper and the indicator, and it throws if a required view is missing or the
 * wrapper is not a LinearLayout. unbind nulls all three fields and may run only once.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class BarcodeScannerFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BarcodeScannerFragment target;

  @UiThread
  public BarcodeScannerFragment_ViewBinding(BarcodeScannerFragment target, View source) {
    this.target = target;

    // Throws if barcode_scanner_wrapper is missing or is not a LinearLayout. The string names the
    // field in that message.
    target.barcodeScannerWrapper = Utils.findRequiredViewAsType(source, R.id.barcode_scanner_wrapper, "field 'barcodeScannerWrapper'", LinearLayout.class);
    // The indicator wrapper is the touch target for tap-to-focus, and its size scales the focus
    // coordinates.
    target.barcodeScannerIndicatorWrapper = Utils.findRequiredView(source, R.id.barcode_scanner_indicator_wrapper, "field 'barcodeScannerIndicatorWrapper'");
    target.barcodeScannerIndicator = Utils.findRequiredView(source, R.id.barcode_scanner_indicator, "field 'barcodeScannerIndicator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BarcodeScannerFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.barcodeScannerWrapper = null;
    target.barcodeScannerIndicatorWrapper = null;
    target.barcodeScannerIndicator = null;
  }
}
