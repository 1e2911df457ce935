/*
 * Declares exactly two constants, Read and Write, with an empty constructor.
 */
package cn.callalin.android.saturn.core.user.config;

public enum LocalActivityData$Mode {
    Read,
    Write;

    LocalActivityData$Mode() {
    }
}
