package answer.ui;

/**
 * Binds a content item the way question text shows: its title as a tag, then its content.
 */
public abstract class BaseItemList<T extends ContentItem> extends QuestionMaterialBinder<T> {
}
