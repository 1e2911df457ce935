package cn.callalin.android.qichetoutiao.lib.bind2;

public class BindResource {
}
