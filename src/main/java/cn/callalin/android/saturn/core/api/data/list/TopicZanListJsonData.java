package cn.callalin.android.saturn.core.api.data.list;

public class TopicZanListJsonData extends cn.callalin.android.saturn.sdk.model.UserSimpleJsonData implements java.io.Serializable {
}
