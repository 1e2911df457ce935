/*
 * Declares share entry points that take a hosting FragmentActivity, with or without a
 * ShareFullCallback for results.
 */
package app.share.callback2;

import androidx.fragment.app.FragmentActivity;

import cn.callalin.android.share.refactor.ShareManager;

/**
 * 分发器
 */
public interface ActivityShareDispatcher {

    void share(FragmentActivity activity, ShareManager.Params params);

    void share(FragmentActivity activity, ShareManager.Params params, ShareFullCallback callback);

}
