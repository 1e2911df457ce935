package app.shared.base.social.owners.certification.request;

import cn.callalin.android.saturn.sdk.model.ImageListJsonData;

import java.util.List;

/**
 * The form of a car certification: the plate, the car series, the licence's dates and photos,
 * what the licence reader read (null without a scan), and the record it changes (null: a new one).
 */
public class CarVerifyRequest {
    public String carNo;
    public String serialId;
    public String registerDate;
    public String issueDate;
    public List<ImageListJsonData> imageList;
    public String licenseRegisterTime;
    public String licenseIssueTime;
    public String licenseCarNo;
    public String verifyId;

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setImageList(List<ImageListJsonData> imageList) {
        this.imageList = imageList;
    }

    public void setLicenseRegisterTime(String licenseRegisterTime) {
        this.licenseRegisterTime = licenseRegisterTime;
    }

    public void setLicenseIssueTime(String licenseIssueTime) {
        this.licenseIssueTime = licenseIssueTime;
    }

    public void setLicenseCarNo(String licenseCarNo) {
        this.licenseCarNo = licenseCarNo;
    }

    public void setVerifyId(String verifyId) {
        this.verifyId = verifyId;
    }
}
