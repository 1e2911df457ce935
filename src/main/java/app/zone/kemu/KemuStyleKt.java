/*
 * Parses text into a KemuStyle constant by upper-casing it in the default locale, and returns null
 * for empty input.
 */
package app.zone.kemu;

import app.core.util.StringUtils;

import cn.callalin.android.saturn.learn.zone.data.KemuStyle;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 考试科目
 *
 */
public final class KemuStyleKt {
    @Nullable
    public static final KemuStyle parseKemuStyle(@NotNull String str) {
        Intrinsics.checkParameterIsNotNull(str, "str");
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        String upperCase = str.toUpperCase();
        Intrinsics.checkExpressionValueIsNotNull((Object) upperCase, "(this as java.lang.String).toUpperCase()");
        // valueOf throws IllegalArgumentException when no constant matches the text. For example,
        // "abc" is looked up as "ABC".
        return KemuStyle.valueOf(upperCase);
    }
}
