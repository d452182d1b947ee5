package it.fensavo.gocard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import backend.BackendServer;

import com.pixplicity.easyprefs.library.Prefs;

import it.fensavo.gocard.service.BackgroundService;
import it.fensavo.gocard.utility.BusManager;
import it.fensavo.gocard.utility.DataManager;
import it.fensavo.gocard.utility.PrinterManager;
import it.fensavo.gocard.utility.RestClient;
import it.fensavo.gocard.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as Android would under Robolectric, against the back-end stand-in on a free
 * loopback port: fresh singletons each test, activities launched and services run as the system
 * does it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());   // the framework's today
        for (Class<?> singleton : new Class<?>[]{DataManager.class, RestClient.class, PrinterManager.class, BusManager.class}) {
            setStatic(singleton, "instance", null);
        }
        setStatic(Utils.class, "progressDialog", null);
        BackgroundService.isRunning = false;
        backend = new BackendServer(new File("stubs/backend/backend/data.json"), false);
        Prefs.putString("key_ws_url", "http://127.0.0.1:" + backend.start(0) + "/");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Logs in through LoginActivity's form, as the operator does. */
    protected static LoginActivity login(String username, String password) throws Exception {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        ((EditText) activity.findViewById(R.id.edit_username)).setText(username);
        ((EditText) activity.findViewById(R.id.edit_password)).setText(password);
        activity.findViewById(R.id.button_login).performClick();
        awaitTrue(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** Logs in, opens MainActivity as LoginActivity asks, and runs the first sync it starts. */
    protected static MainActivity loginAndSync() throws Exception {
        login("operatore", "operatore");
        Activity main = launchNext();
        runStartedServices();
        return (MainActivity) main;
    }

    /** Starts an activity as Android does: one that finishes in onCreate goes no further. */
    protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).create();
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        idle();
        return controller.get();
    }

    /** The next activity that the app started, launched. */
    protected static Activity launchNext() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Runs the services that the app started, as the system would, each until it stops itself. */
    protected static void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            ServiceController<? extends Service> service = Robolectric.buildService(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent);
            Service running = service.create().startCommand(0, 1).get();
            awaitTrue(() -> shadowOf(running).isStoppedBySelf());
        }
    }

    /** What the printer stand-in has printed so far (its receipts file), "" before the first. */
    protected static String receipts() {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "printer-output.txt");
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until done holds (replies and posts from other threads arrive). */
    protected static void awaitTrue(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
