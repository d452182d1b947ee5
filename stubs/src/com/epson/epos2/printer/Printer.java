// Stands in for the Epson ePOS2 SDK (a receipt printer device). The commands added are collected
// in order as plain text (an image as "[image WxH]", a symbol as "[symbol <data>]", a cut as
// "[cut]"; alignment and text size only change the look on paper). sendData appends the receipt to
// printer-output.txt in the app's external files dir (Context.getExternalFilesDir(null)), one
// receipt after another, and reports the result to the ReceiveListener from another thread, as the
// device does. Printer.online = false makes the device report offline (and print nothing).
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;
import com.epson.epos2.discovery.Discovery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class Printer {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;
    /** Result codes given to onPtrReceive. */
    private static final int CODE_SUCCESS = 0;
    private static final int CODE_ERR_FAILURE = 255;

    /** The device's power/online state; false makes it report offline. */
    public static volatile boolean online = true;

    private final Context context;
    private final StringBuilder buffer = new StringBuilder();
    private String target;
    private ReceiveListener listener;

    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
        if (context == null) throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        this.context = context;
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        if (this.target != null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        if (!Discovery.USB_TARGET.equals(target)) throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        this.target = target;
    }

    public void disconnect() throws Epos2Exception {
        if (target == null) throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        target = null;
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        this.listener = listener;
    }

    public PrinterStatusInfo getStatus() {
        return new PrinterStatusInfo(target != null, target != null && online);
    }

    public void beginTransaction() throws Epos2Exception {
        if (target == null) throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
    }

    public void endTransaction() throws Epos2Exception {
        if (target == null) throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
    }

    public void clearCommandBuffer() {
        buffer.setLength(0);
    }

    public void addTextAlign(int align) throws Epos2Exception {
    }

    public void addTextSize(int width, int height) throws Epos2Exception {
    }

    public void addText(String data) throws Epos2Exception {
        buffer.append(data);
    }

    public void addFeedLine(int line) throws Epos2Exception {
        for (int i = 0; i < line; i++) buffer.append('\n');
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode, int halftone,
            double brightness, int compress) throws Epos2Exception {
        buffer.append("[image ").append(width).append('x').append(height).append("]\n");
    }

    public void addSymbol(String data, int type, int level, int width, int height, int size) throws Epos2Exception {
        buffer.append("[symbol ").append(data).append("]\n");
    }

    public void addCut(int type) throws Epos2Exception {
        buffer.append("[cut]\n");
    }

    /** Prints the receipt in the buffer; the result comes to the ReceiveListener. */
    public void sendData(int timeout) throws Epos2Exception {
        if (target == null) throw new Epos2Exception(Epos2Exception.ERR_DISCONNECT);
        final int code = online ? print(buffer.toString() + "\n") : CODE_ERR_FAILURE;
        final ReceiveListener l = listener;
        if (l == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                l.onPtrReceive(Printer.this, code, getStatus(), "");
            }
        }).start();
    }

    private int print(String receipt) {
        File file = new File(context.getExternalFilesDir(null), "printer-output.txt");
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(receipt.getBytes(StandardCharsets.UTF_8));
            return CODE_SUCCESS;
        } catch (IOException e) {
            return CODE_ERR_FAILURE;
        }
    }
}
