package cn.callalin.drunkremind.android.ui;

import android.content.Context;
import android.content.SharedPreferences;

import cn.callalin.android.optimus.lib.fragment.Range;

/**
 * The user's car preferences ("DNA"), kept in the app's preferences: the chosen price range (an index
 * into the price ranges, -1 for none), whether they subscribe to new cars, and the price ranges the
 * car home page uses.
 */
public class DnaSettings {

    private static final String PREFS = "optimus_dna_settings";
    private static DnaSettings instance;

    private int priceRange = -1;
    private int subscribe;
    private Range dnaRange;
    private Range simpleModeRange;

    private DnaSettings() {
    }

    public static synchronized DnaSettings getInstance(Context context) {
        if (instance == null) {
            instance = new DnaSettings();
            instance.load(context.getApplicationContext());
        }
        return instance;
    }

    private void load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        priceRange = prefs.getInt("price_range", -1);
        subscribe = prefs.getInt("subscribe", 0);
        dnaRange = readRange(prefs, "dna_range");
        simpleModeRange = readRange(prefs, "simple_mode_range");
    }

    /**
     * Writes the settings to the preferences.
     */
    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt("price_range", priceRange);
        editor.putInt("subscribe", subscribe);
        writeRange(editor, "dna_range", dnaRange);
        writeRange(editor, "simple_mode_range", simpleModeRange);
        editor.apply();
    }

    private static Range readRange(SharedPreferences prefs, String key) {
        if (!prefs.contains(key + "_from")) {
            return null;
        }
        return new Range(prefs.getInt(key + "_from", Integer.MIN_VALUE), prefs.getInt(key + "_to", Integer.MAX_VALUE));
    }

    private static void writeRange(SharedPreferences.Editor editor, String key, Range range) {
        if (range == null) {
            editor.remove(key + "_from").remove(key + "_to");
        } else {
            editor.putInt(key + "_from", range.from).putInt(key + "_to", range.to);
        }
    }

    public int getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(int priceRange) {
        this.priceRange = priceRange;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public Range getDnaRange() {
        return dnaRange;
    }

    public void setDnaRange(Range dnaRange) {
        this.dnaRange = dnaRange;
    }

    /**
     * The range of the home page's short form.
     */
    public Range getSimpleModeRange() {
        return simpleModeRange;
    }

    public void setSimpleModeRange(Range simpleModeRange) {
        this.simpleModeRange = simpleModeRange;
    }

    /**
     * "5-10万", "5万以下", "50万以上", or "不限" for no limit.
     */
    public String formatRange(int from, int to, String unit) {
        boolean hasFrom = from > 0 && from != Integer.MIN_VALUE;
        boolean hasTo = to != Integer.MAX_VALUE;
        if (hasFrom && hasTo) {
            return from + "-" + to + unit;
        }
        if (hasTo) {
            return to + unit + "以下";
        }
        if (hasFrom) {
            return from + unit + "以上";
        }
        return "不限";
    }

    public String formatPriceRange(Range range) {
        return range == null ? "不限" : formatRange(range.from, range.to, "万");
    }

    public String getRangeName(Range range) {
        return formatPriceRange(range);
    }

    /**
     * The range as text, empty for no limit.
     */
    public String getRangeText(Range range) {
        if (Range.isUnlimited(range)) {
            return "";
        }
        return formatRange(range.from, range.to, "万");
    }
}
