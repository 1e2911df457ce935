package cn.callalin.android.saturn.sdk.model;

public class ClubListJsonData implements java.io.Serializable {
}
