/*
 * Holds the comment module's shared objects behind a lazily created singleton. The first
 * getInstance call constructs it, and the constructor runs initModules to create the event bus,
 * LikeManager and CacheManager. The API client and the item style are made by their getters on
 * first request and then reused. Every getter except getLoginSmsModel synchronizes on the
 * instance, and the detail page and event handlers reach the API and LikeManager through it.
 */
package comment.core;

import androidx.annotation.RestrictTo;

import app.cache.weak.CacheManager;

import comment.manager.CommentSettings;
import comment.manager.DetailEventBus;
import comment.manager.LikeManager;

import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;

import comment.android.mucang.cn.comment_core.R;

import comment.api2.CommentApi;
import comment.module.CommentModule;

/**
 * 评论模块的管理器
 *
 */
public class CommentManager {

    public static CommentManager instance;
    /**
     * Guards initModules so that repeated prepare calls do not replace the event bus or the
     * managers.
     */
    public boolean initialized = false;
    public CommentStyle commentStyle;
    public CommentApi commentApi;
    public DetailEventBus detailEvents;
    public LikeManager likeManager;
    public CacheManager cacheManager;
    public LoginSmsModel loginSmsModel;

    public CommentManager() {
        initModules();
    }


    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    /**
     * The flag is set before anything is created, so any later call returns at once and the fields
     * keep their first instances.
     */
    public final void initModules() {
        if (initialized)
            return;

        initialized = true;
        detailEvents = new DetailEventBus();
        likeManager = new LikeManager();
        cacheManager = new CacheManager();
        // The CommentModule is not stored; only what its constructor does takes effect.
        new CommentModule();
    }


    /** Makes sure the modules are set up before a comment action. */
    public synchronized void prepare() {
        initModules();
    }

    @Deprecated
    @RestrictTo(RestrictTo.Scope.GROUP_ID)
    public synchronized CommentApi getCommentApi() {
        // Created on first request and reused by every later caller.
        if (commentApi == null)
            commentApi = new CommentApi();
        return commentApi;
    }


    public synchronized LikeManager getLikeManager() {
        return likeManager;
    }


    public synchronized CacheManager getCacheManager() {
        return cacheManager;
    }

    public synchronized DetailEventBus getDetailEvents() {
        return detailEvents;
    }

    public synchronized CommentStyle getCommentStyle() {
        if (commentStyle == null)
            commentStyle = CommentStyle.fromStyle(R.style.comment_item_style_default);
        return commentStyle;
    }


    /**
     * loginSmsModel is never assigned in this class, so this returns null unless other code sets
     * the public field.
     */
    public LoginSmsModel getLoginSmsModel() {
        return loginSmsModel;
    }

    public synchronized CommentSettings getCommentSettings() {
        // Returns the CommentSettings singleton itself; this manager holds no copy of it.
        return CommentSettings.instance;
    }
}
