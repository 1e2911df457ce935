package cn.callalin.android.framework.video.lib.common.model.entity;

public class MyComment {
}
