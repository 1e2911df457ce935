package cn.callalin.android.saturn.owners.model.response;

public class InviteListResponse implements java.io.Serializable {
}
