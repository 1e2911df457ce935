/*
 * The host activity for a single Page. start packs the app config, page class and argument into
 * serializable extras, and onCreate unpacks them into a PageFragment placed in the fragment
 * container. Back presses, image picking and video picking are all handed to that fragment. An
 * ActivityHelper is created with the activity and destroyed with it, and finish applies a custom
 * exit animation.
 */
package cn.callalin.android.core.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.page.ui.page.Page;
import app.page.ui.page.PageFragment;
import lib.common.android.core.web.ActivityHelper;
import app.web.image.WebImageHelper;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.framework.core.R;

public class PageActivity extends CallalinActivity
        implements WebImageHelper.ListLoader, WebImageHelper.FileRequestListener {

    public PageFragment pageFragment;
    public ActivityHelper pageLifecycle;

    public static void start(Context context,
                             PageAppConfig appConfig,
                             Class<? extends Page> pageClass,
                             PageArgument pageArgument) {
        Intent intent = new Intent(context, PageActivity.class);
        // Starting an activity from a context that is not an Activity, such as an application or
        // service context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("__app_config", appConfig);
        // Class implements Serializable, so the page class travels as an extra and is read back
        // with getSerializableExtra.
        intent.putExtra("__page_class", pageClass);
        intent.putExtra("__page_argument", pageArgument);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // A translucent status bar lets the page's content draw behind it.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.core__activity_page);
        // 接收参数
        Intent intent = getIntent();
        PageAppConfig appConfig = (PageAppConfig) intent.getSerializableExtra("__app_config");
        Class<? extends Page> pageClass = (Class<? extends Page>) intent.getSerializableExtra("__page_class");
        PageArgument pageArgument = (PageArgument) intent.getSerializableExtra("__page_argument");

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the old fragment. Reusing it
        // avoids stacking a second PageFragment on top; on a fresh start the field is null, so a
        // new fragment is built.
        if (savedInstanceState != null) {
            pageFragment = (PageFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        }
        if (pageFragment == null) {
            pageFragment = PageFragment.newInstance(appConfig, pageClass, pageArgument);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, pageFragment)
                    .commit();
        }

        // Set at the end of onCreate, so onDestroy finds it already set.
        pageLifecycle = new ActivityHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pageLifecycle.destroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this animation replaces the default exit. The 0 means
        // the activity being revealed gets no enter animation.
        overridePendingTransition(0, R.anim.core__activity_out);
    }

    @Override
    public String getStatName() {
        return "Page宿主页面";
    }

    @Override
    public void onBackPressed() {
        // While the page is not ready, back falls through to the default behaviour of the
        // activity.
        if (pageFragment.isPageReady()) {
            pageFragment.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void load(WebImageHelper.StringListCallback callback, int maxCount) {
        // maxCount is passed unchanged to the fragment's image picker, which answers through the
        // callback.
        pageFragment.pickImages(callback, maxCount);
    }

    @Override
    public void onRequest(WebImageHelper.FileResultCallback callback) {
        pageFragment.pickVideo(callback);
    }
}
