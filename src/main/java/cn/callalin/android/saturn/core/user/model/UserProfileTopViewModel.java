package cn.callalin.android.saturn.core.user.model;

public class UserProfileTopViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    public boolean userProfileModel;
    public cn.callalin.android.saturn.sdk.data.UserJsonData userJsonData;
    public cn.callalin.android.saturn.core.api.data.SchoolInfoJsonData schoolInfoJsonData;
    public String city;

    public boolean getUserProfileModel() {
        return userProfileModel;
    }

    public cn.callalin.android.saturn.sdk.data.UserJsonData getUserJsonData() {
        return userJsonData;
    }

    public cn.callalin.android.saturn.core.api.data.SchoolInfoJsonData getSchoolInfoJsonData() {
        return schoolInfoJsonData;
    }

    public void setUserJsonData(cn.callalin.android.saturn.sdk.data.UserJsonData userJsonData) {
        this.userJsonData = userJsonData;
    }

    public void setSchoolInfoJsonData(cn.callalin.android.saturn.core.api.data.SchoolInfoJsonData schoolInfoJsonData) {
        this.schoolInfoJsonData = schoolInfoJsonData;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
