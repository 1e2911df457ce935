package cn.callalin.android.saturn.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.callalin.android.core.config.CallalinConfig;

import java.io.Serializable;

/**
 * A fragment container whose title bar is set up by launch options: whether the right side menu
 * and the divider under the bar show, and the fragment's arguments.
 */
public class FragmentTitleContainerActivity extends FragmentContainerActivity {
    public static final String EXTRA_OPTIONS = "__launch_options__";

    public LaunchOptions options;

    public static Intent buildIntent(Context context, Class<? extends Fragment> fragmentClass, String title, LaunchOptions options) {
        if (context == null) {
            context = CallalinConfig.getCurrentActivity();
        }
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        if (options == null) {
            options = new LaunchOptions();
        }
        Intent intent = new Intent(context, FragmentTitleContainerActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_OPTIONS, options);
        if (options.getArguments() != null) {
            intent.putExtra(EXTRA_ARGUMENTS, options.getArguments());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Starts from the current activity. */
    public static void launch(Class<? extends Fragment> fragmentClass, String title, LaunchOptions options) {
        launch(null, fragmentClass, title, options);
    }

    public static void launch(Context context, Class<? extends Fragment> fragmentClass, String title, LaunchOptions options) {
        Intent intent = buildIntent(context, fragmentClass, title, options);
        if (context == null) {
            context = CallalinConfig.getCurrentActivity();
        }
        if (context == null) {
            context = CallalinConfig.getContext();
        }
        context.startActivity(intent);
    }

    public static void launch(Class<? extends Fragment> fragmentClass, String title) {
        launch(null, fragmentClass, title, new LaunchOptions());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Serializable extra = getIntent().getSerializableExtra(EXTRA_OPTIONS);
        options = extra instanceof LaunchOptions ? (LaunchOptions) extra : new LaunchOptions();
        super.onCreate(savedInstanceState);
        if (getTitleBar() != null) {
            getTitleBar().getRightPanel().setVisibility(options.isShowMenu() ? View.VISIBLE : View.GONE);
            if (getTitleDivider() != null) {
                getTitleDivider().setVisibility(options.isShowTitleDivider() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * How the container shows: the title bar's right side menu and divider show unless turned off.
     */
    public static class LaunchOptions implements Serializable {
        public boolean showMenu = true;
        public boolean showTitleDivider = true;
        public transient Bundle arguments;

        public boolean isShowMenu() {
            return showMenu;
        }

        public LaunchOptions setShowMenu(boolean showMenu) {
            this.showMenu = showMenu;
            return this;
        }

        public boolean isShowTitleDivider() {
            return showTitleDivider;
        }

        public LaunchOptions setShowTitleDivider(boolean showTitleDivider) {
            this.showTitleDivider = showTitleDivider;
            return this;
        }

        public Bundle getArguments() {
            return arguments;
        }

        public LaunchOptions setArguments(Bundle arguments) {
            this.arguments = arguments;
            return this;
        }
    }
}
