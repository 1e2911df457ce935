package cn.callalin.android.saturn.owners.certification.mvp.model;

public class CarLicenseModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public androidx.fragment.app.FragmentActivity activity;
    public cn.callalin.android.saturn.sdk.model.CarVerifyListJsonData certificationModel;
    public java.util.List<String> imageList;

    public CarLicenseModel() {
    }

    public CarLicenseModel(int arg0) {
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
