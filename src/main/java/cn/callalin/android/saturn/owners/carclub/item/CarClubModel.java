package cn.callalin.android.saturn.owners.carclub.item;

public class CarClubModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
