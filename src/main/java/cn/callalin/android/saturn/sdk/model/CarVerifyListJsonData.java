package cn.callalin.android.saturn.sdk.model;

public class CarVerifyListJsonData implements java.io.Serializable {
    public String carNo;
    public String carSerialName;
    public long carSerialId;
    public String driverRegTime;
    public String driverIssueTime;
    public long carCertificateId;
    /** The audit state; 2: the record may be changed by its owner. */
    public int auditStatus;
    public String carSerialLogo;
    public String carBrandLogo;

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getCarSerialName() {
        return carSerialName;
    }

    public long getCarSerialId() {
        return carSerialId;
    }

    public String getDriverRegTime() {
        return driverRegTime;
    }

    public String getDriverIssueTime() {
        return driverIssueTime;
    }

    public long getCarCertificateId() {
        return carCertificateId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getCarSerialLogo() {
        return carSerialLogo;
    }
}
