/*
 * Holds process-wide feedback settings in a lazily created singleton and launches the feedback
 * screens with them. init must run first with the application context; it sets the flag that every
 * launch method checks and registers three URL routes. Those routes parse query parameters and
 * forward to sendFeedback, startDialogPost or openReply. The project identifier must be set
 * through setApplication before the post, dialog or reply screens open. The current category,
 * which setCategory or a routed URL can change at any time, is copied into each post request, and
 * screens start from CallalinConfig's global context or current activity, not a caller's context.
 */
package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.activity.BaseFragment;
import app.core.util.CollectionUtils;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

import cn.callalin.android.core.config.CallalinApplication;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.feedback.lib.exceptions.ApplicationException;
import cn.callalin.android.feedback.lib.exceptions.InitializeException;
import cn.callalin.android.feedback.lib.feedbackdetail.FeedbackDetailActivity;
import cn.callalin.android.feedback.lib.feedbacklist.FeedbackListActivity;
import cn.callalin.android.feedback.lib.feedbacklist.FeedbackListPagePresenter;
import cn.callalin.android.feedback.lib.feedbackpost.FeedbackPostActivity;
import cn.callalin.android.feedback.lib.feedbackpost.model.PostExtraModel;
import cn.callalin.android.feedback.lib.feedbackpostdialog.FeedbackPostDialogActivity;
import cn.callalin.android.feedback.lib.utils.DialogUIParam;

import java.util.Collection;
import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 反馈管理器，请先进行初始化 <code>#init()</code>.
 */
public final class FeedbackManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager
     * to other threads.
     */
    public static volatile FeedbackManager instance;

    /**
     * Only a caller that still finds instance null inside the lock creates it; later callers
     * return that same object without locking.
     */
    public static FeedbackManager getInstance() {
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                if (instance == null) {
                    instance = new FeedbackManager();
                }
            }
        }
        return instance;
    }

    public Class<? extends BaseFragment> pageClass;

    public Bundle extras;

    /**
     * 是否完成初始化，完成初始化后才可以进行后续的操作.
     * 默认是false
     */
    public boolean initialized = false;

    /**
     * 项目标识，默认空.
     */
    public String application;

    /**
     * 选择反馈类型
     */
    public String category;

    /**
     * category选项集合
     */
    public LinkedHashMap<String, String> categoryMap;

    public String defaultCategory;

    /**
     * application starts as the empty string, so startPostActivity, startDialogPost and openReply
     * throw IllegalArgumentException until setApplication supplies a non-empty identifier.
     */
    public FeedbackManager() {
        initialized = false;
        application = "";
        categoryMap = new LinkedHashMap<>();
    }


    /**
     * 发送反馈
     *
     * @param dataId    业务数据ID
     * @param otherInfo 其他信息，透传
     */
    public void sendFeedback(long dataId, @Nullable String otherInfo) {
        checkInitialized();
        // The model is built without a category, so startPostActivity fills in the manager's
        // current one; fromFeedbackList is false because this entry point is not the feedback
        // list.
        PostExtraModel extra = new PostExtraModel();
        extra.setDataId(dataId)
                .setOtherInfo(otherInfo)
                .setFromFeedbackList(false);
        startPostActivity(extra);
    }

    public Class<? extends BaseFragment> getPageClass() {
        return pageClass;
    }

    public String getDefaultCategory() {
        return defaultCategory;
    }

    public String getCategory() {
        return category;
    }

    /**
     * 注册外部跳转用的Url Handler
     */
    public final void registerUrlHandlers() {
        // Each handler returns true only after it has launched a screen, and a false return or any
        // caught exception reports the URL as not handled. A non-empty category is stored before
        // the application check, so it stays on the manager even when the handler then returns
        // false.
        UrlRouterHolder.register("http://feedback.nav.callalin.cn/send-feedback", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    String category = uri.getQueryParameter("category");
                    String dataId = uri.getQueryParameter("dataId");
                    String otherInfo = uri.getQueryParameter("otherInfo");
                    if (StringUtils.isNotEmpty(category)) {
                        setCategory(category);
                    }
                    if (TextUtils.isEmpty(FeedbackManager.this.application)) {
                        return false;
                    }
                    // A missing dataId becomes 0, and a non-empty value goes through
                    // NumberUtils.parseLong with 0 as its fallback.
                    long dataIdLong = TextUtils.isEmpty(dataId) ? 0L : NumberUtils.parseLong(dataId, 0L);
                    FeedbackManager.this.sendFeedback(dataIdLong, otherInfo);

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

        UrlRouterHolder.register("http://feedback.nav.callalin.cn/dialog/send-feedback", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    String category = uri.getQueryParameter("category");
                    String dataId = uri.getQueryParameter("dataId");
                    String otherInfo = uri.getQueryParameter("otherInfo");
                    if (StringUtils.isNotEmpty(category)) {
                        setCategory(category);
                    }
                    if (TextUtils.isEmpty(FeedbackManager.this.application)) {
                        return false;
                    }
                    // Unlike the first route, this uses Long.parseLong, so a non-numeric dataId
                    // throws NumberFormatException, which the catch turns into a false return.
                    long dataIdLong = TextUtils.isEmpty(dataId) ? 0L : Long.parseLong(dataId);

                    FeedbackManager.this.startDialogPost(dataIdLong, otherInfo, new DialogUIParam(context));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }
        });

        UrlRouterHolder.register("http://feedback.nav.callalin.cn/reply", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    String feedbackId = uri.getQueryParameter("feedbackId");
                    String replyId = uri.getQueryParameter("replyId");
                    String otherInfo = uri.getQueryParameter("otherInfo");

                    if (TextUtils.isEmpty(FeedbackManager.this.application)) {
                        return false;
                    }
                    // Both ids are required: Long.parseLong throws NumberFormatException for a
                    // missing (null) or non-numeric value, and the handler then returns false.
                    long feedbackIdLong = Long.parseLong(feedbackId);
                    long replyIdLong = Long.parseLong(replyId);
                    FeedbackManager.this.openReply(feedbackIdLong, replyIdLong, otherInfo);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }


    /**
     * 反馈初始化
     *
     * @param context application context instance
     */
    public void init(final Context context) {
        // Repeated calls return at once, so the URL routes are registered at most once per
        // manager.
        if (initialized) {
            return;
        }
        initialized = true;
        // Only a CallalinApplication context is accepted. Any other context throws
        // ApplicationException.
        if (!(context instanceof CallalinApplication)) {
            throw new ApplicationException("错误的Application上下文");
        }
        registerUrlHandlers();
    }

    /**
     * 打开反馈提交页
     *
     * @param extraModel 反馈附加信息
     */
    public void startPostActivity(PostExtraModel extraModel) {
        checkInitialized();
        // requireNonEmpty throws IllegalArgumentException when application is null or empty and
        // otherwise returns it unchanged, so the reassignment keeps the same value.
        application = requireNonEmpty(application);
        extraModel.setApplication(application);
        // A category already set on the model wins; only a null one takes the manager's current
        // category, which may itself still be null.
        if (extraModel.getCategory() == null) {
            extraModel.setCategory(getCategory());
        }
        // The options map is attached only when CollectionUtils reports it non-empty, so an empty
        // map leaves the model's map untouched.
        if (CollectionUtils.isNotEmpty(categoryMap)) {
            extraModel.setCategoryMap(categoryMap);
        }
        // The launch uses the global context from CallalinConfig, not a caller-supplied one.
        FeedbackPostActivity.launch(CallalinConfig.getContext(), extraModel);
    }

    public void setCategory(String category) {
        // Rejects null and empty values with IllegalArgumentException; the URL handlers test for a
        // non-empty value first, so they never reach this throw.
        if (StringUtils.isEmpty(category)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        this.category = category;
    }

    public void setApplication(String application) {
        this.application = application;
    }


    public Bundle getExtras() {
        return extras;
    }


    /**
     * 启动 Dialog 模式的会话
     *
     * @param dataId    业务数据ID
     * @param otherInfo 其他信息，透传
     * @param uiParam   dialog UI 参数
     */
    public void startDialogPost(long dataId, @Nullable String otherInfo, @NotNull DialogUIParam uiParam) {
        checkInitialized();
        PostExtraModel extraModel = new PostExtraModel();
        application = requireNonEmpty(application);
        extraModel.setApplication(application);
        extraModel.setDataId(dataId);
        // Unlike startPostActivity, the category always comes from the manager, and no category
        // map is attached.
        extraModel.setCategory(getCategory());
        extraModel.setOtherInfo(otherInfo);
        FeedbackPostDialogActivity.launch(CallalinConfig.getContext(), extraModel);
    }

    /**
     * 打开我的反馈
     *
     * @param type      占位参数
     * @param otherInfo 占位参数
     */
    public void startFeedbackList(long type, @Nullable String otherInfo) {
        checkInitialized();
        // Both parameters are ignored; the list opens from CallalinConfig's current activity with
        // no extras.
        Activity activity = CallalinConfig.getCurrentActivity();
        Intent intent = new Intent(activity, FeedbackListActivity.class);
        activity.startActivity(intent);
    }



    /**
     * 在反馈列表中打开会话
     * @param feedbackId 反馈ID
     * @param replyId    回复ID
     * @param otherInfo  其他信息，透传
     */
    public void openReply(long feedbackId, long replyId , String otherInfo ) {
        checkInitialized();
        // The presenter is configured here and sent to FeedbackListActivity as an intent extra
        // under the key "presenter", with dataId fixed at 0 and the feedback and reply ids
        // selecting the conversation.
        FeedbackListPagePresenter feedbackListPagePresenter= new FeedbackListPagePresenter();
        application = requireNonEmpty(application);
        feedbackListPagePresenter.setApplication(application);
        feedbackListPagePresenter.setDataId(0L);
        feedbackListPagePresenter.setFeedbackId(feedbackId);
        feedbackListPagePresenter.setReplyId(replyId);
        feedbackListPagePresenter.setOtherInfo(otherInfo);
        Activity activity = CallalinConfig.getCurrentActivity();
        Intent intent = new Intent(activity, FeedbackListActivity.class);
        intent.putExtra("presenter",feedbackListPagePresenter);
        activity.startActivity(intent);
    }

    public void openFeedbackDetail(long feedbackId ) {
        checkInitialized();
        Activity activity = CallalinConfig.getCurrentActivity();
        Intent intent = new Intent(activity, FeedbackDetailActivity.class);
        // The id travels as a long extra under "feedbackId"; this path does no application check,
        // only the initialization check.
        intent.putExtra("feedbackId",feedbackId);
        activity.startActivity(intent);
    }

    /**
     * 检查初始化
     */
    public final void checkInitialized() throws InitializeException {
        // Guards every launch method; it depends only on the flag set by init, not on application
        // having been set.
        if (!initialized) {
            throw new InitializeException("使用前需要调用初始化方法在Application中");
        }
    }

    /**
     * 参数为null、空字符串或空集合时抛出 IllegalArgumentException
     */
    public final <T> T requireNonEmpty(T obj) {
        // Strings are tested with TextUtils.isEmpty and collections with isEmpty; any other
        // non-null object passes, so a Map, not being a Collection, passes even when empty.
        if (obj == null
                || (obj instanceof CharSequence && TextUtils.isEmpty(((CharSequence) obj)))
                || (obj instanceof Collection && ((Collection) obj).isEmpty())) {
            throw new IllegalArgumentException("参数不能为空");
        }
        return obj;
    }
}
