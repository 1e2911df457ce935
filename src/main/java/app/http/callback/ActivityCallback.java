/*
 * A callback that holds its Activity weakly and hands it out only while it is usable: getActivity
 * throws WeakRefLostException once the reference is cleared or the activity is finishing.
 */
package app.http.callback;

import android.app.Activity;

import cn.callalin.android.core.api.exception.WeakRefLostException;

/**
 * 感知Activity是否还被正常引用的回调
 */
@Deprecated
public abstract class ActivityCallback<W extends Activity, M> extends WeakCallback<W, M> {

    public ActivityCallback(W referent) {
        super(referent);
    }

    /**
     * @return Activity，若Activity已销毁在抛WeakRefLostException异常
     */
    public W getActivity() {
        // 向上一级确保其中非null
        final Activity activity = getReferent();
        // A finishing activity is treated the same as a collected one.
        if (activity == null || activity.isFinishing()) {
            throw new WeakRefLostException("activity is finish");
        }
        // The cast returns the referent to W, the type it had when stored.
        return (W) activity;
    }

}
