package cn.callalin.android.saturn.owners.model.viewmodel;

public class AnswerEmptyViewModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
}
