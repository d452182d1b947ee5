/*
 * Sets up the application process and receives push messages. onCreate starts crash reporting, two
 * Logger outputs (logcat and a text format on disk), preferences, connectivity monitoring, icon
 * fonts and an Italian text-to-speech engine, so it must run before Speech, getAppContext or
 * getName return anything useful. Activities register themselves through setCurrentContext, and
 * onMessage uses that context to log out, build notifications or show dialogs. Push messages are
 * dispatched on their "type" extra to a forced background sync, a logout, a stored PIN change, or
 * a message shown as a notification or a dialog.
 */
package it.fensavo.gocard;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.cuneytayyildiz.simplegcm.GcmListener;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.pixplicity.easyprefs.library.Prefs;
import com.zplesac.connectionbuddy.ConnectionBuddy;
import com.zplesac.connectionbuddy.ConnectionBuddyConfiguration;

import io.fabric.sdk.android.Fabric;

import it.fensavo.gocard.service.BackgroundService;
import it.fensavo.gocard.utility.TxtDiskLogAdapter;
import it.fensavo.gocard.utility.TxtFormatStrategy;
import it.fensavo.gocard.utility.Utils;

import java.util.Locale;

public class App extends Application implements GcmListener {
	private static String mAppName;
	private static Context mAppContext;
	/**
	 * Activity most recently registered by setCurrentContext; activities set it in onCreate and
	 * onResume, and onMessage reads it.
	 */
	private static Context mCurrentContext;
	/**
	 * Null until onCreate runs; the Italian language is applied only once onInit reports success.
	 */
	private static TextToSpeech tts;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can be loaded by the time
		// onCreate starts.
		MultiDex.install(this);
	}

	@Override
	public void onCreate () {
		super.onCreate();

		// Started first so that failures in the later setup steps can be reported.
		Fabric.with(this, new Crashlytics());

		mAppContext = getApplicationContext();
		// Display label of the app, as shown to the user, returned by getName.
		mAppName = mAppContext.getApplicationInfo().loadLabel(mAppContext.getPackageManager()).toString();

		// Each logcat entry shows the thread and three stack frames, skipping the first seven
		// frames.
		PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
			.showThreadInfo(true)
			.methodCount(3)
			.methodOffset(7)
			.tag("GoCard")
			.build();

		Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
			// Returning true logs every priority, whatever the build type.
			@Override public boolean isLoggable(int priority, String tag) {
				return true;
			}
		});

		TxtFormatStrategy txtFormatStrategy = TxtFormatStrategy.newBuilder()
			.tag("GoCard")
			.build();

		// Second adapter, so every Logger call reaches both logcat and the text output.
		Logger.addLogAdapter(new TxtDiskLogAdapter(txtFormatStrategy));

		Logger.d("[APP] onCreate");

		if (Utils.isEmulator()) {
			Logger.d("[DEVICE] Device virtuale o emulatore");
		}

    // Must be built before anything reads Prefs, such as Speech checking key_sound or onMessage
    // storing a PIN.
    new Prefs.Builder()
			.setContext(this)
			.setMode(Context.MODE_PRIVATE)
			.setPrefsName(getPackageName())
			.setUseDefaultSharedPreference(true)
			.build();

    ConnectionBuddyConfiguration networkInspectorConfiguration = new ConnectionBuddyConfiguration.Builder(this).build();
    ConnectionBuddy.getInstance().init(networkInspectorConfiguration);

    Iconify.with(new MaterialModule())
      .with(new MaterialCommunityModule());

		// onInit runs after the constructor has assigned tts. If the language data is missing or
		// unsupported, it only logs and keeps the engine's own language.
		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					int result = tts.setLanguage(Locale.ITALY);
					if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
						Logger.d("This Language is not supported!");
					}
				} else {
					Logger.d("Initilization Failed!");
				}
			}

		});
	}

	/**
	 * Speaks only when the key_sound preference is true (default false). QUEUE_ADD appends to any
	 * speech already playing instead of cutting it off. API 21 and above use the four-argument
	 * overload. Any exception is logged and not rethrown.
	 */
	public static void Speech(final String text) {
		if (Prefs.getBoolean("key_sound", false)) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					tts.speak(text, TextToSpeech.QUEUE_ADD, null, null);
				} else {
					tts.speak(text, TextToSpeech.QUEUE_ADD, null);
				}
			} catch (Exception ex) {
				Logger.e("TextToSpeech not available!", ex.getMessage());
			}
		}
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	public static Context getCurrentContext() {
		return mCurrentContext;
	}

	public static void setCurrentContext(Context mCurrentContext) {
		App.mCurrentContext = mCurrentContext;
	}

	public static String getName() {
		return mAppName;
	}

	public static int getVersionCode() { return BuildConfig.VERSION_CODE; }

	public static String getVersionName() { return BuildConfig.VERSION_NAME; }

	/**
	 * Message types not listed in the switch are ignored.
	 */
	@Override
	public void onMessage(String s, Bundle bundle) {
		String type = bundle.getString("type");
		switch(type) {
			case "force-syncronization" : {
				Logger.d("[PUSH NOTIFICATION] Forza sincronizzazione dati");
				// A sync is started only when BackgroundService.isRunning is false, so a running
				// service is not started a second time.
				if (!isBackgroundServiceRunning()) {
					Intent intent = new Intent(mAppContext, BackgroundService.class);
					intent.putExtra("mode", "forceSync");
					startService(intent);
				}
				break;
			}
			case "force-logout" :
				Logger.d("[PUSH NOTIFICATION] Forza logout operatore");
				// The logout happens only if MainActivity is the registered context; otherwise the
				// message has no effect.
				if (mCurrentContext instanceof MainActivity) {
					((MainActivity)mCurrentContext).logout();
				}
				break;
			case "change-pin" :
				Logger.d("[PUSH NOTIFICATION] Cambio PIN di accesso");
				String pin = bundle.getString("pin");
				// Overwrites any earlier PIN stored under key_access_pin.
				Prefs.putString("key_access_pin", pin);
				Logger.d("New PIN received");
				break;
			case "message" : {
				Logger.d("[PUSH NOTIFICATION] Messaggio");
				final String title = bundle.getString("title");
				final String subtitle = bundle.getString("subtitle");
				final String text = bundle.getString("text");
				int id = bundle.getInt("id");
				// In the background the message becomes a system notification; in the foreground
				// it is shown as a dialog on the current activity.
				if (Utils.isAppInBackground(getAppContext())) {
					// Push Notification
					Bitmap bmp = BitmapFactory.decodeResource(mCurrentContext.getResources(), R.mipmap.ic_launcher);
					// Targets the class of the registered activity and carries action show-dialog
					// plus the message fields, so a tap reopens that activity with the text.
					Intent intent = new Intent(this, mCurrentContext.getClass());
					intent.putExtra("action", "show-dialog");
					intent.putExtra("title", title);
					intent.putExtra("subtitle", subtitle);
					intent.putExtra("text", text);
					// The id is both the request code and the notification id. Two messages with
					// id 5 give one notification with the second message's extras
					// (FLAG_UPDATE_CURRENT), while ids 5 and 6 give two notifications.
					PendingIntent pIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(this)
							.setColor(Utils.getColor(R.color.black))
							.setSmallIcon(R.drawable.ic_notification)
							.setLargeIcon(bmp)
							.setContentTitle(title)
							.setContentInfo(type)
							.setContentText(subtitle)
							.setAutoCancel(true)
							.setDefaults(Notification.DEFAULT_ALL)
							.setContentIntent(pIntent);
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.notify(id, mBuilder.build());
				} else {
					// Dialog
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							MaterialDialog.Builder builder = new MaterialDialog.Builder(App.getCurrentContext());
							builder.title(title);
							builder.content(text);
							builder.positiveText(Utils.getString(R.string.close));
							builder.autoDismiss(true);
							builder.cancelable(true);
							MaterialDialog materialDialog = builder.build();
							materialDialog.show();
						}
					});
				}
				break;
			}
		}
	};

	@Override
	public void sendRegistrationIdToBackend(String s) {}


	/**
	 * Reads the static flag kept by BackgroundService.
	 */
	public static boolean isBackgroundServiceRunning() {
		return BackgroundService.isRunning;
	}
}
