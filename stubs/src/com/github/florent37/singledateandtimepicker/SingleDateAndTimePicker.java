// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker (library not
// served by the registry), written from this app's callers: a view with three wheels, day, hour and
// minute (in steps of setStepMinutes), that gives the chosen date back.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Three NumberPickers make up the view. The day wheel lists 365 days either side of the selected
 * day's midnight, so index 365 is that day. getDate adds the day wheel's offset from 365, then
 * sets the hour and the minute index times the step. setStepMinutes keeps the current minute
 * rounded down: 50 with a new step of 15 gives index 3, shown as 45. Any wheel change passes the
 * formatted date and the Date to the listener.
 */
public class SingleDateAndTimePicker extends LinearLayout {

    public interface Listener {
        void onDateChanged(String displayed, Date date);
    }

    private static final int DAYS = 365; // days offered either side of the selected day

    private final NumberPicker dayPicker, hourPicker, minutePicker;
    private final DateFormat dayFormat = new SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault());
    private final DateFormat displayFormat = new SimpleDateFormat("EEE d MMM yyyy HH:mm", Locale.getDefault());
    private Calendar middleDay;
    private int stepMinutes = 1;
    private Listener listener;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dayPicker = addWheel();
        hourPicker = addWheel();
        minutePicker = addWheel();
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ROOT, "%02d", value);
            }
        });
        setStepMinutes(1);
        selectDate(Calendar.getInstance());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The minute wheel offers 0, step, 2 * step ... */
    public void setStepMinutes(int step) {
        int minute = minutePicker.getValue() * stepMinutes;
        stepMinutes = step;
        String[] labels = new String[(59 / step) + 1];
        for (int i = 0; i < labels.length; i++) labels[i] = String.format(Locale.ROOT, "%02d", i * step);
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(labels.length - 1);
        minutePicker.setDisplayedValues(labels);
        minutePicker.setValue(minute / step);
    }

    /** Shows calendar's date (its minute rounded down to the step). */
    public void selectDate(Calendar calendar) {
        middleDay = (Calendar) calendar.clone();
        middleDay.set(Calendar.HOUR_OF_DAY, 0);
        middleDay.set(Calendar.MINUTE, 0);
        middleDay.set(Calendar.SECOND, 0);
        middleDay.set(Calendar.MILLISECOND, 0);
        String[] labels = new String[2 * DAYS + 1];
        Calendar day = (Calendar) middleDay.clone();
        day.add(Calendar.DAY_OF_MONTH, -DAYS);
        for (int i = 0; i < labels.length; i++, day.add(Calendar.DAY_OF_MONTH, 1)) labels[i] = dayFormat.format(day.getTime());
        dayPicker.setDisplayedValues(null);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(labels.length - 1);
        dayPicker.setDisplayedValues(labels);
        dayPicker.setValue(DAYS);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE) / stepMinutes);
    }

    public Date getDate() {
        Calendar date = (Calendar) middleDay.clone();
        date.add(Calendar.DAY_OF_MONTH, dayPicker.getValue() - DAYS);
        date.set(Calendar.HOUR_OF_DAY, hourPicker.getValue());
        date.set(Calendar.MINUTE, minutePicker.getValue() * stepMinutes);
        return date.getTime();
    }

    private NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
                Date date = getDate();
                if (listener != null) listener.onDateChanged(displayFormat.format(date), date);
            }
        });
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return wheel;
    }
}
