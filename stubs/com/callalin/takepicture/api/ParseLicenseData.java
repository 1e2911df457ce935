package com.callalin.takepicture.api;

import java.io.Serializable;

/**
 * Stand-in for what the driving licence reader read (see TakeLicenseActivity): the photo, the
 * plate and the licence's two dates.
 */
public class ParseLicenseData implements Serializable {
    private String image;
    private String carno;
    private String registerTime;
    private String issueTime;

    public String getImage() {
        return image;
    }

    public String getCarno() {
        return carno;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getIssueTime() {
        return issueTime;
    }
}
