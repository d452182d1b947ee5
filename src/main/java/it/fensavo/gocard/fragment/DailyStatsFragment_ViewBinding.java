/*
 * Binds DailyStatsFragment's recycler view and empty view from an inflated layout, and sets both
 * to null on unbind. The constructor throws if either id is missing from source, and a second
 * unbind throws IllegalStateException.
 */
package it.fensavo.gocard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import it.fensavo.gocard.R;

public class DailyStatsFragment_ViewBinding implements Unbinder {
  private DailyStatsFragment target;

  @UiThread
  public DailyStatsFragment_ViewBinding(DailyStatsFragment target, View source) {
    this.target = target;

    // The chart is not bound here; DailyStatsFragment looks it up itself with findViewById.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyStatsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
