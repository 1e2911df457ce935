package cn.callalin.android.saturn.core.newly.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The names of the community's preference files.
 */
public final class SaturnPreference {
    /** The community's default preference file. */
    public static final String DEFAULT = "_saturn_pref_default";

    private SaturnPreference() {
    }

    /**
     * Marks a string that names one of the community's preference files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
    public @interface PREF_NAME {
    }
}
