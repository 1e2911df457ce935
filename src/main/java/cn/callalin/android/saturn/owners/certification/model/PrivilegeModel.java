package cn.callalin.android.saturn.owners.certification.model;

public class PrivilegeModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {

    public PrivilegeModel() {
    }

    public PrivilegeModel(String arg0, String arg1, String arg2, String arg3) {
    }
}
