// Stand-in for Realm's io.realm.RealmRecyclerViewAdapter (realm-android-adapters; see Realm.java): a
// RecyclerView adapter over a Realm collection. With autoUpdate, while it is attached to a
// RecyclerView, every commit redraws it (notifyDataSetChanged, posted to the thread that made it).
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private final boolean autoUpdate;
    private final Runnable listener;
    private OrderedRealmCollection<T> adapterData;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.autoUpdate = autoUpdate;
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        final Runnable redraw = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };
        this.listener = new Runnable() {
            @Override
            public void run() {
                handler.post(redraw);
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (autoUpdate) RealmStore.LISTENERS.add(listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        RealmStore.LISTENERS.remove(listener);
    }

    public T getItem(int index) {
        return adapterData == null ? null : adapterData.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        this.adapterData = data;
        notifyDataSetChanged();
    }
}
