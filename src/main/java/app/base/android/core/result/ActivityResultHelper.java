package app.base.android.core.result;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Starts an activity for a result and hands the result to a callback instead of the starting
 * activity, through a fragment without a view added to that activity.
 */
public final class ActivityResultHelper {

    private static final String TAG = "ActivityResultHelper";

    private final Activity activity;

    private ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }

    public static ActivityResultHelper from(Activity activity) {
        return new ActivityResultHelper(activity);
    }

    /**
     * Starts the activity; the callback gets its result. Outside a FragmentActivity the activity
     * is started for a result that the starting activity itself receives.
     */
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        if (activity == null) {
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.callbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultCallback callback) {
        startActivityForResult(intent, requestCode, callback);
    }

    public static class ResultFragment extends Fragment {
        final SparseArray<ActivityResultCallback> callbacks = new SparseArray<>();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ActivityResultCallback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
