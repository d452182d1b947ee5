package it.fensavo.gocard.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;

import it.fensavo.gocard.App;
import it.fensavo.gocard.service.BackgroundService;

/**
 * Receives the repeating alarm that MainActivity.scheduleAlarm sets and starts BackgroundService
 * with no mode, so the sync runs once the configured interval has passed.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("[ALARM] Controllo sincronizzazione dati");
        if (!App.isBackgroundServiceRunning()) {
            context.startService(new Intent(context, BackgroundService.class));
        }
    }
}
