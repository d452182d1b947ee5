// Stands in for the Epson ePOS2 SDK (a receipt printer device): discovery of the one printer this
// stand-in has, a TM receipt printer on USB. It is reported from another thread, as the SDK does.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

public class Discovery {
    /** The target of the stand-in printer; Printer.connect accepts only this one. */
    public static final String USB_TARGET = "USB:/dev/bus/usb/001/002";

    private static volatile boolean running;

    public static void start(Context context, FilterOption filter, final DiscoveryListener listener) throws Epos2Exception {
        if (context == null || filter == null || listener == null) throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        running = true;
        if ((filter.portType != 0 && filter.portType != 3) || filter.deviceType > 1) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (running) listener.onDiscovery(new DeviceInfo("TM-T70", USB_TARGET));
            }
        }).start();
    }

    public static void stop() throws Epos2Exception {
        running = false;
    }
}
