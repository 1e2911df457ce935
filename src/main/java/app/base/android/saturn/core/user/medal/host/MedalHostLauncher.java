package app.base.android.saturn.core.user.medal.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Opens the medal host page of one user: the signed-in user's own wall can be sorted, another
 * user's wall is shown as a list.
 */
public final class MedalHostLauncher {

    public static final String EXTRA_CALLALIN_ID = "callalin_id";
    public static final String EXTRA_NICK_NAME = "nick_name";

    public static void launch(String callalinId, String nickName) {
        Context context = CallalinConfig.getCurrentActivity();
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, MedalHostActivity.class);
        intent.putExtra(EXTRA_CALLALIN_ID, callalinId);
        intent.putExtra(EXTRA_NICK_NAME, nickName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The same as {@link #launch}, under the name the url router calls.
     */
    public static void open(String callalinId, String nickName) {
        launch(callalinId, nickName);
    }
}
