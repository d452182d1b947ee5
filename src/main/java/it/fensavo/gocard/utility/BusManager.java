package it.fensavo.gocard.utility;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * The app's single event bus. Subscribers (activities, fragments) live on the main thread, while
 * the services post from their worker threads: every event is delivered on the main thread.
 */
public class BusManager {
    private static BusManager instance;
    private final Bus bus = new Bus();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized BusManager getInstance() {
        if (instance == null)
            instance = new BusManager();
        return instance;
    }

    public void register(Object object) {
        bus.register(object);
    }

    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bus.post(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bus.post(event);
                }
            });
        }
    }
}
