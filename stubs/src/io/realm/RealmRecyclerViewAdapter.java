// Stand-in for Realm's io.realm.RealmRecyclerViewAdapter (realm-android-adapters; see Realm.java): a
// RecyclerView adapter over a Realm collection. With autoUpdate, while it is attached to a
// RecyclerView, a commit that changed its items or their values redraws it (notifyDataSetChanged,
// posted to the thread that made it); as in Realm, other commits leave it alone.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class RealmRecyclerViewAdapter<T extends RealmModel, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {

    private final boolean autoUpdate;
    private final Runnable listener;
    private OrderedRealmCollection<T> adapterData;
    private List<Object> drawn;

    public RealmRecyclerViewAdapter(OrderedRealmCollection<T> data, boolean autoUpdate) {
        this.adapterData = data;
        this.autoUpdate = autoUpdate;
        final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
        final Runnable redraw = new Runnable() {
            @Override
            public void run() {
                List<Object> now = snapshot();
                if (now.equals(drawn)) return;
                drawn = now;
                // Realm's adapter turns each change set into fine-grained notifyItemRange calls.
                // This stub instead compares a snapshot of every stored field and redraws the
                // whole list.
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
        drawn = snapshot();
        if (autoUpdate) RealmStore.LISTENERS.add(listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        RealmStore.LISTENERS.remove(listener);
    }

    public T getItem(int index) {
        // Realm's getItem also returns null when the data is no longer valid. This stub checks
        // only for null data.
        return adapterData == null ? null : adapterData.get(index);
    }

    public OrderedRealmCollection<T> getData() {
        return adapterData;
    }

    public void updateData(OrderedRealmCollection<T> data) {
        this.adapterData = data;
        drawn = snapshot();
        notifyDataSetChanged();
    }

    /** The items and the values of their stored fields. */
    private List<Object> snapshot() {
        List<Object> values = new ArrayList<>();
        if (adapterData == null) return values;
        for (T item : adapterData) {
            RealmModel stored = Realm.stored(item);
            values.add(stored);
            for (Field f : Realm.modelClass(item).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                try {
                    Object value = f.get(stored);
                    values.add(value instanceof List ? new ArrayList<>((List<?>) value) : value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return values;
    }
}
