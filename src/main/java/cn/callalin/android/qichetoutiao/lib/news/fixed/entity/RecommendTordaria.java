package cn.callalin.android.qichetoutiao.lib.news.fixed.entity;

public class RecommendTordaria {
}
