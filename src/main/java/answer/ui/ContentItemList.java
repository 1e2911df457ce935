package answer.ui;

/**
 * 答案可选项数据列表。
 */
public final class ContentItemList extends BaseItemList<SimpleContentItem> {

}
