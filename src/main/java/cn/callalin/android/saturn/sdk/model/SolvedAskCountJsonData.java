package cn.callalin.android.saturn.sdk.model;

public class SolvedAskCountJsonData implements java.io.Serializable {
}
