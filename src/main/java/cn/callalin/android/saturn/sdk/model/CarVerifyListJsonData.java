package cn.callalin.android.saturn.sdk.model;

public class CarVerifyListJsonData implements java.io.Serializable {
    public Object carNo;
    public String carSerialName;
    public long carSerialId;
    public long driverRegTime;
    public long driverIssueTime;
    public long carCertificateId;
    public boolean auditStatus;
    public String carSerialLogo;
    public String carBrandLogo;

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public Object getCarNo() {
        return carNo;
    }

    public String getCarSerialName() {
        return carSerialName;
    }

    public long getCarSerialId() {
        return carSerialId;
    }

    public long getDriverRegTime() {
        return driverRegTime;
    }

    public long getDriverIssueTime() {
        return driverIssueTime;
    }

    public long getCarCertificateId() {
        return carCertificateId;
    }

    public boolean getAuditStatus() {
        return auditStatus;
    }

    public String getCarSerialLogo() {
        return carSerialLogo;
    }
}
