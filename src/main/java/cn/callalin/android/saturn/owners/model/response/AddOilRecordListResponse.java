package cn.callalin.android.saturn.owners.model.response;

import java.util.List;

/**
 * The user's oil (experience) records: what each was for, how much oil it brought, and when.
 */
public class AddOilRecordListResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public List<Record> data;

    public List<Record> getData() {
        return data;
    }

    public static class Record implements java.io.Serializable {
        public String message;
        public int oil;
        public long createTime;
    }
}
