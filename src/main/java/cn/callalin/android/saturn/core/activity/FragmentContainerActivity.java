package cn.callalin.android.saturn.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * Hosts one fragment, named by its class in the intent, under a title bar with the given title.
 * The fragment gets the given arguments.
 */
public class FragmentContainerActivity extends SaturnBaseTitleActivity {
    public static final String EXTRA_FRAGMENT_CLASS = "__fragment_class__";
    public static final String EXTRA_TITLE = "__title__";
    public static final String EXTRA_ARGUMENTS = "__arguments__";

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, String title, Bundle arguments) {
        if (context == null) {
            context = CallalinConfig.getCurrentActivity();
        }
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        Intent intent = new Intent(context, FragmentContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_TITLE, title);
        if (arguments != null) {
            intent.putExtra(EXTRA_ARGUMENTS, arguments);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, String title, Bundle arguments) {
        Intent intent = buildIntent(context, fragmentClass, title, arguments);
        if (context == null) {
            context = CallalinConfig.getCurrentActivity();
        }
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Class<? extends Fragment> fragmentClass, String title) {
        start(context, fragmentClass, title, null);
    }

    /**
     * Starts from the current activity.
     */
    public static void start(Class<? extends Fragment> fragmentClass, String title, Bundle arguments) {
        start(null, fragmentClass, title, arguments);
    }

    public static void start(Class<? extends Fragment> fragmentClass, String title) {
        start(null, fragmentClass, title, null);
    }

    public static void open(Class<? extends Fragment> fragmentClass, String title) {
        start(null, fragmentClass, title, null);
    }

    public static void launch(Class<? extends Fragment> fragmentClass, String title, Bundle arguments) {
        start(null, fragmentClass, title, arguments);
    }

    /**
     * Returns the intent for a caller that starts it for a result. Without a caller context there is
     * no one to start it, so it is started here from the current activity.
     */
    public static Intent launch(Context context, Class<? extends Fragment> fragmentClass, String title, Bundle arguments) {
        Intent intent = buildIntent(context, fragmentClass, title, arguments);
        if (context == null) {
            start(null, fragmentClass, title, arguments);
        }
        return intent;
    }

    public static void startForResult(Fragment fragment, Class<? extends Fragment> fragmentClass, String title, Bundle arguments, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), fragmentClass, title, arguments), requestCode);
    }

    public static void startForResult(Activity activity, Class<? extends Fragment> fragmentClass, String title, Bundle arguments, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, fragmentClass, title, arguments), requestCode);
    }

    public String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra(EXTRA_FRAGMENT_CLASS);
        if (className == null) {
            finish();
            return;
        }
        if (title == null || title.length() == 0) {
            getTitleBar().setVisibility(android.view.View.GONE);
        }
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, className, getIntent().getBundleExtra(EXTRA_ARGUMENTS));
            setContentFragment(fragment);
        }
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    public String getStatName() {
        return title == null ? "通用容器页" : title;
    }
}
