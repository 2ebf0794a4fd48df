/*
 * Stand-in for MPAndroidChart's LineData (the library is not served here): the data sets of a line
 * chart and the range their points span.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;
import java.util.List;

/**
 * Every min and max is recomputed from the current entries on each call. MPAndroidChart instead
 * caches them until notifyDataChanged.
 */
public class LineData {
    private final List<LineDataSet> dataSets;

    public LineData(LineDataSet... dataSets) {
        this.dataSets = Arrays.asList(dataSets);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) {
            count += set.getEntries().size();
        }
        return count;
    }

    public float getXMin() {
        return extreme(true, false);
    }

    public float getXMax() {
        return extreme(true, true);
    }

    public float getYMin() {
        return extreme(false, false);
    }

    public float getYMax() {
        return extreme(false, true);
    }

    private float extreme(boolean x, boolean max) {
        float result = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (LineDataSet set : dataSets) {
            for (Entry entry : set.getEntries()) {
                float value = x ? entry.getX() : entry.getY();
                result = max ? Math.max(result, value) : Math.min(result, value);
            }
        }
        return result;
    }
}
