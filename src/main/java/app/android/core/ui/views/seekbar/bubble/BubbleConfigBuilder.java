package app.android.core.ui.views.seekbar.bubble;

import cn.callalin.android.optimus.lib.views.bubbleseekbar.BubbleSeekBar;

/**
 * The settings of a {@link BubbleSeekBar}, set one call at a time and applied together by {@link #apply()}.
 * Its caller (the clue dialog's price bar) names most settings by one letter; the value a call takes tells what it
 * sets. a(boolean), c() and a() take none: they are read as the bar's snapping to whole steps, two decimals in the
 * value, and the value shown above the thumb (README, "Where the code gives no answer").
 */
public class BubbleConfigBuilder {

    private final BubbleSeekBar seekBar;
    public float min;
    public float max = 100;
    public float progress;
    public boolean seekByStep;
    public boolean twoDecimals;
    public boolean showValue;
    public int progressColor = 0xFFFF4500;
    public int trackColor = 0x99000000;
    public int textColor = 0xFFFF4500;
    public int trackSizeDp = 2;
    public int progressSizeDp = 2;
    public int textSizeSp = 14;
    public int thumbRadiusDp = 8;
    public String unit = "";

    public BubbleConfigBuilder(BubbleSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    /** Whether the thumb moves by whole steps only. */
    public BubbleConfigBuilder a(boolean seekByStep) {
        this.seekByStep = seekByStep;
        return this;
    }

    /** The lowest value. */
    public BubbleConfigBuilder setMin(float min) {
        this.min = min;
        return this;
    }

    /** The highest value. */
    public BubbleConfigBuilder setMax(float max) {
        this.max = max;
        return this;
    }

    /** Values carry two decimals. */
    public BubbleConfigBuilder c() {
        this.twoDecimals = true;
        return this;
    }

    /** The value the thumb stands at. */
    public BubbleConfigBuilder setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    /** The colour of the track up to the thumb, and of the thumb. */
    public BubbleConfigBuilder c(int color) {
        this.progressColor = color;
        return this;
    }

    /** The value shows above the thumb. */
    public BubbleConfigBuilder a() {
        this.showValue = true;
        return this;
    }

    /** The colour of the track. */
    public BubbleConfigBuilder f(int color) {
        this.trackColor = color;
        return this;
    }

    /** The track's height in dp. */
    public BubbleConfigBuilder g(int dp) {
        this.trackSizeDp = dp;
        return this;
    }

    /** The height in dp of the track up to the thumb. */
    public BubbleConfigBuilder d(int dp) {
        this.progressSizeDp = dp;
        return this;
    }

    /** The colour of the value's text. */
    public BubbleConfigBuilder a(int color) {
        this.textColor = color;
        return this;
    }

    /** The value's text size in sp. */
    public BubbleConfigBuilder b(int sp) {
        this.textSizeSp = sp;
        return this;
    }

    /** The thumb's radius in dp. */
    public BubbleConfigBuilder e(int dp) {
        this.thumbRadiusDp = dp;
        return this;
    }

    /** The unit written after the value. */
    public BubbleConfigBuilder setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        return this;
    }

    /** Applies the settings to the bar. */
    public void apply() {
        seekBar.applyConfig(this);
    }
}
