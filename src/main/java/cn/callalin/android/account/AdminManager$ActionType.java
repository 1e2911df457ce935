/*
 * Names three administrator events: login success, logout and change.
 */
package cn.callalin.android.account;

/**
 * 管理员事件类型
 */
public enum AdminManager$ActionType {
    LOGIN_SUCCEED,
    LOGOUT,
    CHANGED
}
