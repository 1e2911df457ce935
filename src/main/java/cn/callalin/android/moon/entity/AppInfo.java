package cn.callalin.android.moon.entity;

public class AppInfo {
}
