package cn.callalin.android.saturn.owners.model.response;

public class AddOilRecordListResponse implements java.io.Serializable {
}
