package cn.callalin.android.saturn.owners.model;

/**
 * One page of questions to answer, with the cursor of the next page and whether there is one.
 */
public class AnswerListData implements java.io.Serializable {
    public String cursor;
    public boolean hasMore;
    public java.util.List<AnswerData> itemList;
}
