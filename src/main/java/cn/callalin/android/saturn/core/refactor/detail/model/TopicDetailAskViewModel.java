package cn.callalin.android.saturn.core.refactor.detail.model;

/**
 * The topic row of a question's detail page.
 */
public class TopicDetailAskViewModel extends TopicDetailCommonViewModel {
}
