package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * How the server wants a car's enquiry made: the enquiry type (2 form, 3 and 4 a call to the given phone) and the enquiry id.
 */
public class QueryConfig implements Serializable {
    public int inquiryType;
    public String phone;
    public String queryId;

    public int getInquiryType() {
        return inquiryType;
    }

    public void setInquiryType(int inquiryType) {
        this.inquiryType = inquiryType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQueryId() {
        return queryId;
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }
}
