package lib.base.app.saturn.api.member.entry;

import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;

/**
 * The entries the car club pages open: the community search, from the club list's search button.
 */
public class AppComponents {

    public static void launch() {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        SearchActivity.start(context, null, null);
    }
}
