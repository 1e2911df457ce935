package cn.callalin.android.qichetoutiao.lib.util.uploadmanager;

public class BindSourceUploadEntity {
}
