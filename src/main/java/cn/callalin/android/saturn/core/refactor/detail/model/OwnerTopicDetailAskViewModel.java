package cn.callalin.android.saturn.core.refactor.detail.model;

/**
 * The question row of a car owners' question detail page.
 */
public class OwnerTopicDetailAskViewModel extends TopicDetailCommonViewModel {
}
