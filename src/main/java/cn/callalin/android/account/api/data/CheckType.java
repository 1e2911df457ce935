/*
 * Parses a name into one of two enum constants, ignoring case; empty or unmatched input gives
 * null.
 */
package cn.callalin.android.account.api.data;

import app.core.util.StringUtils;

public enum CheckType {
    TRUE,
    FALSE,
    ;

    public static CheckType from(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        for (CheckType value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
