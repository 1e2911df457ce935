package cn.callalin.android.saturn.core.db.entity;

public class QuoteDataEntity implements java.io.Serializable {
    public int dataType;
    public long dataId;
}
