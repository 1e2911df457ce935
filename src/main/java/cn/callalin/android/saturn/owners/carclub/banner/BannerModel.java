package cn.callalin.android.saturn.owners.carclub.banner;

public class BannerModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
