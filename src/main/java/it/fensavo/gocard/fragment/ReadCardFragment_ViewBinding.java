/*
 * Connects a ReadCardFragment to the views of its inflated layout. The constructor assigns the
 * column, container, text and image fields, then binds five clickable views. The card image calls
 * msrRead, and the four buttons call dialog, repeatLastTransaction, searchCard and barcodeScanner.
 * Each clickable view is also kept in a private field so that unbind can detach its listener, and
 * unbind can succeed only once.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class ReadCardFragment_ViewBinding implements Unbinder {
  private ReadCardFragment target;

  private View view2131296429;

  private View view2131296316;

  private View view2131296320;

  private View view2131296321;

  private View view2131296315;

  @UiThread
  public ReadCardFragment_ViewBinding(final ReadCardFragment target, View source) {
    // The fragment is kept so that unbind can clear the same fields; a null here means the binding
    // has been released.
    this.target = target;

    View view;
    // The required-view lookup throws when the id is absent or has another class. Here
    // buttonsContainer must be a LinearLayout, because createButtonCardButtons adds buttons to it.
    target.leftColumn = Utils.findRequiredViewAsType(source, R.id.left_column, "field 'leftColumn'", LinearLayout.class);
    target.rightColumn = Utils.findRequiredViewAsType(source, R.id.right_column, "field 'rightColumn'", LinearLayout.class);
    target.buttonsContainer = Utils.findRequiredViewAsType(source, R.id.buttons_container, "field 'buttonsContainer'", LinearLayout.class);
    target.textMain = Utils.findRequiredViewAsType(source, R.id.text_main, "field 'textMain'", TextView.class);
    // The card image is both a field and a click target. It is cast into imageCard, kept in
    // view2131296429 for unbind, and wired to msrRead.
    view = Utils.findRequiredView(source, R.id.image_card, "field 'imageCard' and method 'msrRead'");
    target.imageCard = Utils.castView(view, R.id.image_card, "field 'imageCard'", ImageView.class);
    view2131296429 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not open two dialogs or push two fragments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msrRead();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_insert_card, "field 'buttonInsertCard' and method 'dialog'");
    target.buttonInsertCard = Utils.castView(view, R.id.button_insert_card, "field 'buttonInsertCard'", Button.class);
    view2131296316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_repeat_card, "field 'buttonRepeatCard' and method 'repeatLastTransaction'");
    target.buttonRepeatCard = Utils.castView(view, R.id.button_repeat_card, "field 'buttonRepeatCard'", Button.class);
    view2131296320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.repeatLastTransaction();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_search_card, "field 'buttonSearchCard' and method 'searchCard'");
    target.buttonSearchCard = Utils.castView(view, R.id.button_search_card, "field 'buttonSearchCard'", Button.class);
    view2131296321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_barcode_scanner, "field 'buttonBarcodeScanner' and method 'barcodeScanner'");
    target.buttonBarcodeScanner = Utils.castView(view, R.id.button_barcode_scanner, "field 'buttonBarcodeScanner'", Button.class);
    view2131296315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barcodeScanner();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadCardFragment target = this.target;
    // A second unbind throws instead of touching a fragment that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to this layout's views, so they are not
    // held past unbinding.
    target.leftColumn = null;
    target.rightColumn = null;
    target.buttonsContainer = null;
    target.textMain = null;
    target.imageCard = null;
    target.buttonInsertCard = null;
    target.buttonRepeatCard = null;
    target.buttonSearchCard = null;
    target.buttonBarcodeScanner = null;

    // Removing each listener releases the anonymous classes that capture the fragment, so the
    // views no longer keep it reachable.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296316.setOnClickListener(null);
    view2131296316 = null;
    view2131296320.setOnClickListener(null);
    view2131296320 = null;
    view2131296321.setOnClickListener(null);
    view2131296321 = null;
    view2131296315.setOnClickListener(null);
    view2131296315 = null;
  }
}
