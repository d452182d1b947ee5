/*
 * Connects CardFragment's annotated view fields and its clearSearchText handler to views in an
 * inflated layout, and undoes this on unbind. The constructor looks up each required view by id in
 * source, casts it and stores it on the target. unbind sets those fields to null and detaches the
 * click listener. A second unbind throws IllegalStateException.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;

import it.fensavo.gocard.R;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  /**
   * Keeps the close icon view so that unbind can remove the click listener set on it.
   */
  private View view2131296336;

  @UiThread
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error ButterKnife raises when the id is missing from
    // the layout or the view has another type.
    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
    target.searchIcon = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIcon'", IconTextView.class);
    view = Utils.findRequiredView(source, R.id.close_icon, "field 'closeIcon' and method 'clearSearchText'");
    target.closeIcon = Utils.castView(view, R.id.close_icon, "field 'closeIcon'", IconTextView.class);
    view2131296336 = view;
    // The debouncing listener ignores rapid repeat clicks before it calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.searchIcon = null;
    target.closeIcon = null;

    view2131296336.setOnClickListener(null);
    view2131296336 = null;
  }
}
