/*
 * Parses a gender name into a constant, ignoring case; empty text or an unknown name gives null
 * rather than an exception.
 */
package cn.callalin.android.account.api.data;

import app.core.util.StringUtils;

public enum Gender {
    Male,
    Female,
    ;
    public static Gender from(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        for (Gender value : values()) {
            if (value.name().equalsIgnoreCase(name)) {
                return value;
            }
        }
        return null;
    }
}
