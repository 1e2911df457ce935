package cn.callalin.android.saturn.core.data;

public class RedDotJsonData implements java.io.Serializable {
}
