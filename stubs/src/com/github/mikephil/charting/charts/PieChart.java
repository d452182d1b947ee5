// Stand-in for MPAndroidChart's PieChart (com.github.mikephil.charting, not served by the
// registry), written from this app's callers: a plain view that holds the data and draws one slice
// per entry, with its formatted value and label, and the centre text over a hole in the middle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Extends a plain View, not the library's chart classes, so touch selection, rotation, animation,
 * legend and description are absent.
 */
public class PieChart extends View {

    private static class Slice {
        PieEntry entry;
        PieDataSet dataSet;
        int color;
        String text;
    }

    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<Slice> slices = new ArrayList<>();
    private List<Entry> highlighted = new ArrayList<>();
    private PieData data;
    private float total;
    private CharSequence centerText;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the data and works out each slice's colour and text (through the value formatter). */
    public void setData(PieData data) {
        this.data = data;
        slices.clear();
        total = 0;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            PieDataSet dataSet = data.getDataSets().get(i);
            for (int j = 0; j < dataSet.getEntries().size(); j++) {
                Slice slice = new Slice();
                slice.entry = dataSet.getEntries().get(j);
                slice.dataSet = dataSet;
                slice.color = dataSet.getColor(j);
                float value = slice.entry.getValue();
                slice.text = data.getValueFormatter() != null
                        ? data.getValueFormatter().getFormattedValue(value, slice.entry, i, viewPortHandler)
                        : String.valueOf(value);
                total += value;
                slices.add(slice);
            }
        }
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Text drawn in the middle of the pie; its spans (sizes, colours) apply. */
    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    /** The given entries' slices stand out; null: none. */
    public void highlightValues(Entry[] entries) {
        // Takes entries, where the library's highlightValues takes Highlight objects.
        highlighted = entries == null ? new ArrayList<Entry>() : Arrays.asList(entries);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn, whereas the library draws its no-data text.
        if (total <= 0) return;
        float density = getResources().getDisplayMetrics().density;
        RectF area = viewPortHandler.getContentRect();
        float radius = Math.min(area.width(), area.height()) / 2 - 12 * density;
        float cx = area.centerX(), cy = area.centerY();
        float angle = 270;
        for (Slice slice : slices) {
            float sweep = slice.entry.getValue() / total * 360;
            double middle = Math.toRadians(angle + sweep / 2);
            float shift = slice.dataSet.isHighlightEnabled() && highlighted.contains(slice.entry)
                    ? slice.dataSet.getSelectionShift() * density : 0;
            float dx = (float) Math.cos(middle) * shift, dy = (float) Math.sin(middle) * shift;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            float gap = Math.min(sweep, (float) Math.toDegrees(slice.dataSet.getSliceSpace() * density / radius));
            paint.setColor(slice.color);
            canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, paint);

            float tx = cx + dx + (float) Math.cos(middle) * radius * 0.75f, ty = cy + dy + (float) Math.sin(middle) * radius * 0.75f;
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(slice.text, tx, ty, paint);
            if (slice.entry.getLabel() != null) canvas.drawText(slice.entry.getLabel(), tx, ty + paint.getTextSize() * 1.2f, paint);
            angle += sweep;
        }
        if (centerText == null) return;
        paint.setColor(Color.WHITE);
        // The hole appears only with centre text, while the library draws its hole, half the
        // radius, by default either way.
        canvas.drawCircle(cx, cy, radius / 2, paint);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        StaticLayout text = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), textPaint, (int) radius)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        canvas.save();
        canvas.translate(cx - radius / 2, cy - text.getHeight() / 2f);
        text.draw(canvas);
        canvas.restore();
    }
}
