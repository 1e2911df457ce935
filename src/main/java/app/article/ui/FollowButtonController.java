package app.article.ui;

import android.app.Activity;
import android.view.View;

import app.news.category.SubscribeButton;

/**
 * The follow button of a we-media page: a SubscribeButton that counts the page's own follow and unfollow
 * events (the type's defaults when null).
 */
public class FollowButtonController extends SubscribeButton {

    public FollowButtonController(View view, Activity activity, int subscribeType, long subscribeId, String sourceId,
                                  String subscribeEvent, String unsubscribeEvent) {
        super(view, activity, subscribeType, subscribeId, sourceId, subscribeEvent, unsubscribeEvent, null);
    }
}
