package cn.callalin.android.optimus.lib.fragment;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A price range in 10,000 yuan, from and to inclusive. Integer.MIN_VALUE to Integer.MAX_VALUE is no
 * limit; Integer.MAX_VALUE as the upper end means "and more".
 */
public class Range implements Serializable {

    public int from;
    public int to;

    public Range() {
        this(Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    /**
     * The ranges of a string-array resource whose items read "min-max", 0 for an open upper end.
     */
    public static List<Range> fromPlatResource(Context context, int arrayResId) {
        List<Range> ranges = new ArrayList<>();
        for (String item : context.getResources().getStringArray(arrayResId)) {
            String[] parts = item.split("-");
            if (parts.length != 2) {
                continue;
            }
            int min = Integer.parseInt(parts[0].trim());
            int max = Integer.parseInt(parts[1].trim());
            ranges.add(new Range(min, max <= 0 ? Integer.MAX_VALUE : max));
        }
        return ranges;
    }

    public static boolean isUnlimited(Range range) {
        return range == null || (range.from <= 0 && range.to == Integer.MAX_VALUE);
    }

    /**
     * "min-max" as the server takes it, an open end left empty; null for no limit.
     */
    public String toRequestValue() {
        if (isUnlimited(this)) {
            return null;
        }
        String min = from <= 0 ? "" : String.valueOf(from);
        String max = to == Integer.MAX_VALUE ? "" : String.valueOf(to);
        return min + "-" + max;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Range)) {
            return false;
        }
        Range range = (Range) o;
        return from == range.from && to == range.to;
    }

    @Override
    public int hashCode() {
        return 31 * from + to;
    }

    @Override
    public String toString() {
        return from + "-" + to;
    }
}
