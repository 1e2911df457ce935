package app.ui.adapter;

import androidx.annotation.ColorInt;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Immutable holder for a flag's color, height and enabled switch.
 */
public final class FlagStyle {

    @ColorInt
    public final int color;
    public final int height;
    public final boolean enabled;

    public FlagStyle(@ColorInt int color, int height, boolean enabled) {
        this.color = color;
        this.height = height;
        this.enabled = enabled;
    }

    /**
     * Enabled, as the default of the enabled switch is.
     */
    public FlagStyle(@ColorInt int color, int height) {
        this(color, height, true);
    }

    public final int getColor() {
        return this.color;
    }

    public final int getHeight() {
        return this.height;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    // Arguments whose bit is set in mask fall back to their default values.
    public FlagStyle(int color, int height, boolean enabled, int mask, DefaultConstructorMarker marker) {
        // Only enabled has a default: bit 4 forces it true, so mask 4 gives true whatever was
        // passed. color and height are always used as given.
        this(color, height, (mask & 4) != 0 ? true : enabled);
    }
}
