// Stand-in for com.example.circulardialog.CDialog (CircularDialogs library, not served by the
// registry), written from this app's callers: a timed alert that shows a text on a rounded
// background coloured by its type and closes itself after the duration.
package com.example.circulardialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * createAlert and the setters only store values and return this for chaining. show builds a
 * title-less Dialog with white text on a rounded background: green, orange or red for types 11, 12
 * and 13, else dark grey. Its width is 50%, 65% or 80% of the screen for sizes 17, 18 and 19, else
 * wrapped. A main-thread handler dismisses it after duration, 2000 ms by default.
 */
public class CDialog {

    // types and sizes as the callers pass them
    private static final int SUCCESS = 11, WARNING = 12, ERROR = 13;
    private static final int SIZE_SMALL = 17, SIZE_MEDIUM = 18, SIZE_LARGE = 19;

    private final Context context;
    private String text;
    private int type, size, animation;
    private long duration = 2000;
    private float textSize = 18;

    public CDialog(Context context) {
        this.context = context;
    }

    public CDialog createAlert(String text, int type, int size) {
        this.text = text;
        this.type = type;
        this.size = size;
        return this;
    }

    /** Non-zero: the dialog fades in and out. */
    public CDialog setAnimation(int animation) {
        this.animation = animation;
        return this;
    }

    /** In milliseconds. */
    public CDialog setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /** In sp. */
    public CDialog setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(padding * 2);
        background.setColor(type == SUCCESS ? Color.rgb(67, 160, 71) : type == WARNING ? Color.rgb(251, 140, 0)
                : type == ERROR ? Color.rgb(229, 57, 53) : Color.DKGRAY);
        view.setBackground(background);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        float part = size == SIZE_SMALL ? 0.5f : size == SIZE_MEDIUM ? 0.65f : size == SIZE_LARGE ? 0.8f : 0;
        window.setLayout(part > 0 ? Math.round(context.getResources().getDisplayMetrics().widthPixels * part)
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (animation != 0) window.setWindowAnimations(android.R.style.Animation_Toast);
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) dialog.dismiss();
            }
        }, duration);
    }
}
