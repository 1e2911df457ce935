package app.advert.item.view.click;

/**
 * Context of an ad click, held by AdClickListener.clickContext; its callers read no member of it yet.
 */
public class AdClickContext {
}
