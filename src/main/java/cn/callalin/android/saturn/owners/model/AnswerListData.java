package cn.callalin.android.saturn.owners.model;

public class AnswerListData implements java.io.Serializable {
    public java.util.List itemList;
}
