/*
 * Stand-in for MPAndroidChart's LineChart (the library is not served here): a View that holds a
 * LineData and draws it on a Canvas: optional grid background, left y axis with evenly stepped
 * labels and grid lines, x axis labelled at the data points through its formatter, the lines
 * (straight or cubic), optional circles and value labels, and the description. animateY grows the
 * lines from the bottom. Touch, drag and zoom settings are kept; the whole data always fits, so
 * there is nothing to drag or zoom.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the data on a plain View in one onDraw pass: it lays out the content rectangle, then draws
 * the y axis, the x axis, each data set and the description. MPAndroidChart's chart is a ViewGroup
 * that by default also draws the right axis and the legend. This stub never draws axisRight or the
 * legend. It handles no touch, so the touch, drag, scale, pinch and double-tap flags are only
 * stored and change nothing.
 */
public class LineChart extends View {
    private static final String NO_DATA_TEXT = "No chart data available.";
    private static final int Y_LABEL_STEPS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IndexAxisValueFormatter valueLabelFormatter = new IndexAxisValueFormatter();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private LineData data;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private float extraBottomOffset;
    private float phaseY = 1f;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
        this.scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        this.scaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        this.doubleTapToZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
        invalidate();
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        this.extraBottomOffset = offset;
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        phaseY = 0f;
        animator.start();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Data with zero entries also shows the no-data text here, while MPAndroidChart shows it
        // only when the data is null.
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, getWidth() / 2f, getHeight() / 2f, paint);
            paint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        float xMin = data.getXMin() - xAxis.getSpaceMin();
        float xMax = data.getXMax() + xAxis.getSpaceMax();
        if (xMax == xMin) {
            xMin -= 1;
            xMax += 1;
        }
        float[] yRange = yAxisRange();
        List<Float> yLabels = yLabelValues(yRange[0], yRange[1]);

        boolean yLabelsShown = axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled();
        boolean xLabelsShown = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float yLabelWidth = 0;
        for (Float value : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(axisLeft.getValueFormatter().getFormattedValue(value)));
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xLabelsShown ? paint.getFontSpacing() + dp(5) : 0;
        boolean xLabelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        RectF content = new RectF(
                getPaddingLeft() + dp(10) + (yLabelsShown ? yLabelWidth + dp(5) : 0),
                getPaddingTop() + dp(10) + (xLabelsOnTop ? xLabelHeight : 0),
                getWidth() - getPaddingRight() - dp(10),
                getHeight() - getPaddingBottom() - dp(10) - dp(extraBottomOffset) - (xLabelsOnTop ? 0 : xLabelHeight));
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        if (axisLeft.isEnabled()) {
            drawYAxis(canvas, content, yRange, yLabels);
        }
        if (xAxis.isEnabled()) {
            drawXAxis(canvas, content, xMin, xMax, xLabelsOnTop);
        }
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, content, set, xMin, xMax, yRange);
        }
        if (description != null && description.isEnabled() && !description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5),
                    getHeight() - getPaddingBottom() - dp(5), paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** The data's y range with a tenth of it added above and below. */
    private float[] yAxisRange() {
        float min = data.getYMin();
        float max = data.getYMax();
        float space = (max - min) / 10f;
        if (space == 0) {
            space = Math.max(1f, Math.abs(max) / 10f);
        }
        return new float[]{min - space, max + space};
    }

    private static List<Float> yLabelValues(float min, float max) {
        double raw = (max - min) / Y_LABEL_STEPS;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double step = (residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1) * magnitude;
        List<Float> values = new ArrayList<>();
        for (double value = Math.ceil(min / step) * step; value <= max; value += step) {
            values.add((float) (Math.round(value / step) * step));
        }
        return values;
    }

    private static float toPixelX(RectF content, float x, float xMin, float xMax) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float toPixelY(RectF content, float y, float[] yRange) {
        // Here the lines grow upward from the bottom edge of the content area, because the phase
        // scales each point's distance from the range minimum. MPAndroidChart multiplies each y
        // value itself by the phase, so its lines grow from zero.
        float grown = yRange[0] + (y - yRange[0]) * phaseY;
        return content.bottom - (grown - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
    }

    private void drawYAxis(Canvas canvas, RectF content, float[] yRange, List<Float> yLabels) {
        paint.setStyle(Paint.Style.STROKE);
        if (axisLeft.isDrawGridLinesEnabled()) {
            paint.setColor(axisLeft.getGridColor());
            paint.setStrokeWidth(dp(axisLeft.getGridLineWidth()));
            paint.setPathEffect(axisLeft.getGridDashPathEffect());
            for (Float value : yLabels) {
                float y = content.bottom - (value - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setPathEffect(null);
        }
        if (axisLeft.isDrawZeroLineEnabled() && yRange[0] < 0 && yRange[1] > 0) {
            float y = content.bottom - (0 - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
            paint.setColor(axisLeft.getZeroLineColor());
            paint.setStrokeWidth(dp(1));
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            paint.setStrokeWidth(dp(axisLeft.getAxisLineWidth()));
            canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
        }
        if (axisLeft.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(dp(axisLeft.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            for (Float value : yLabels) {
                float y = content.bottom - (value - yRange[0]) / (yRange[1] - yRange[0]) * content.height();
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value),
                        content.left - dp(5), y + paint.getTextSize() / 3, paint);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    /** Labels stand at the data points' x values; one that would overlap the last drawn is left out. */
    private void drawXAxis(Canvas canvas, RectF content, float xMin, float xMax, boolean labelsOnTop) {
        // MPAndroidChart places x labels at evenly computed intervals along the axis. This stub
        // instead puts one label at every distinct x value found in the entries.
        List<Float> xValues = new ArrayList<>();
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                if (!xValues.contains(entry.getX())) {
                    xValues.add(entry.getX());
                }
            }
        }
        float axisY = labelsOnTop ? content.top : content.bottom;
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(xAxis.getGridColor());
            paint.setStrokeWidth(dp(xAxis.getGridLineWidth()));
            paint.setPathEffect(xAxis.getGridDashPathEffect());
            for (Float value : xValues) {
                float x = toPixelX(content, value, xMin, xMax);
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            paint.setPathEffect(null);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            paint.setStrokeWidth(dp(xAxis.getAxisLineWidth()));
            canvas.drawLine(content.left, axisY, content.right, axisY, paint);
        }
        if (xAxis.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(dp(xAxis.getTextSize()));
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = labelsOnTop ? content.top - dp(5) : content.bottom + dp(5) + paint.getTextSize();
            float lastRight = -Float.MAX_VALUE;
            for (Float value : xValues) {
                String label = xAxis.getValueFormatter().getFormattedValue(value);
                float x = toPixelX(content, value, xMin, xMax);
                float halfWidth = paint.measureText(label) / 2;
                if (x - halfWidth < lastRight) {
                    continue;
                }
                canvas.drawText(label, x, baseline, paint);
                lastRight = x + halfWidth + dp(4);
            }
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }

    private void drawDataSet(Canvas canvas, RectF content, LineDataSet set, float xMin, float xMax, float[] yRange) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Path path = new Path();
        float previousX = 0;
        float previousY = 0;
        for (int i = 0; i < entries.size(); i++) {
            float x = toPixelX(content, entries.get(i).getX(), xMin, xMax);
            float y = toPixelY(content, entries.get(i).getY(), yRange);
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float middleX = (previousX + x) / 2;
                path.cubicTo(middleX, previousY, middleX, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            previousX = x;
            previousY = y;
        }
        canvas.save();
        canvas.clipRect(content);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        paint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
        for (Entry entry : entries) {
            float x = toPixelX(content, entry.getX(), xMin, xMax);
            float y = toPixelY(content, entry.getY(), yRange);
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getColor());
                // Circles here are filled 4 dp dots. MPAndroidChart's default circle is 8 dp and
                // is drawn with a hole.
                canvas.drawCircle(x, y, dp(4), paint);
            }
            if (set.getValueTextSize() > 0) {
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(dp(set.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(valueLabelFormatter.getFormattedValue(entry.getY()), x, y - dp(6), paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }
}
