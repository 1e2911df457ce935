package cn.callalin.android.saturn.owners.model.viewmodel;

public class AnswerListViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    /** The answer shown in the item. */
    public cn.callalin.android.saturn.owners.model.AnswerData answerData;
    /** The answer tab the item is listed in (1 recommended, ...; see AnswerTabNames). */
    public int tabType;
    /** Whether the answer came from an invitation to the user. */
    public boolean isInvite;
}
