package cn.callalin.android.saturn.owners.certification.mvp.model;

/**
 * What the licence photo view shows: a certification record (mode 1, with the page's activity,
 * which picks photos) or photos just picked or taken (mode 2).
 */
public class CarLicenseModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public androidx.fragment.app.FragmentActivity activity;
    public cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData certificationModel;
    public java.util.List<String> imageList;
    public int mode;

    public CarLicenseModel() {
    }

    public CarLicenseModel(int mode) {
        this.mode = mode;
    }

    public void setActivity(androidx.fragment.app.FragmentActivity activity) {
        this.activity = activity;
    }

    public void setCertificationModel(cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData certificationModel) {
        this.certificationModel = certificationModel;
    }

    public void setImageList(java.util.List<String> imageList) {
        this.imageList = imageList;
    }

    public static class FragmentActivity implements java.io.Serializable {
    }
}
