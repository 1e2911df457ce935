package cn.callalin.android.saturn.core.user.model;

public class UserCusFragmentModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
