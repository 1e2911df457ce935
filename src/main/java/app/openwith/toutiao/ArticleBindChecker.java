/*
 * Decides whether an article list row should open through a bound app, and opens it. The installed
 * state is read once in the constructor, so this instance does not notice a later install. accepts
 * requires that the app is not installed, a non-null entity and a bind key, which may be filled
 * from defaultKey for spread apps. It then requires that the bound app is installed or can be
 * opened. matches, canBind and isBound all return the result of accepts, and bind resolves the
 * key, opens the article and uploads the bind record.
 */
package app.openwith.toutiao;

import app.core.util.StringUtils;
import lib.common.app.moon.util.AppListUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import toutiao.bind.ToutiaoBindUploader;

public class ArticleBindChecker implements BindFilter {

    public final String     defaultKey;
    public final boolean    appNotInstalled;

    /**
     * 用于判断文章是否能够进行捆绑APP的工具类
     *
     * @param defaultKey 默认事件节点
     */
    public ArticleBindChecker(String defaultKey) {
        this.defaultKey = defaultKey;
        // Captured once here; matches returns false for every entity whenever the app was already
        // installed at construction.
        appNotInstalled = !OpenWithToutiaoManager.isToutiaoInstalled(CallalinConfig.getContext());
    }

    @Override
    public boolean matches(ArticleListEntity entity) {
        return accepts(entity);
    }

    /** Whether the row opens through its bound app: the check matches() makes. */
    public boolean canBind(ArticleListEntity entity) {
        return matches(entity);
    }

    /** Whether the row is bound to its app (opens through it): the check matches() makes. */
    public boolean isBound(ArticleListEntity entity) {
        return matches(entity);
    }

    /** The check matches() makes; a subclass narrows it here. */
    public boolean accepts(ArticleListEntity entity) {
        final boolean condition1 = appNotInstalled;
        if (!condition1 || entity == null) {
            return false;
        }
        // applySpreadKey can write defaultKey into entity.bindKey, so calling accepts may change
        // the entity; it runs before isOpenable, which passes bindKey on.
        final boolean condition2 = applySpreadKey(entity) || isDisabled(entity);
        if (!condition2) {
            return false;
        }
        // 捆绑策略已关闭，或者APP已安装， 或者APP可启动，则通过
        final boolean condition3 = isDisabled(entity)
                || hasBindApp(entity)
                 || isOpenable(entity);

        return condition3;
    }

    public final String resolveKey(ArticleListEntity entity) {
        // Key order: the entity's own key, then defaultKey, then a choice by app id. For example,
        // with both keys empty, bindAppId 5 gives "moon410" and any other id gives "moon476";
        // entity must not be null.
        if (StringUtils.isNotEmpty(entity.bindKey)) {
            return entity.bindKey;
        }
        if (StringUtils.isNotEmpty(defaultKey)) {
            return defaultKey;
        }
        return entity.bindAppId == 5 ? "moon410" : "moon476";
    }


    /**
     * 绑定的 APP 是否已安装，从字段接口下发的 APP 包名判断
     */
    public boolean hasBindApp(ArticleListEntity entity) {
        // An explicit package name from the entity takes precedence; otherwise bindAppId 5 selects
        // the special-app check and every other id selects the default one.
        if (entity.bindApp != null) {
            return AppListUtils.isAppInstalled(CallalinConfig.getContext(), entity.bindApp);
        }
        return entity.bindAppId == 5 ? OpenWithToutiaoManager.isSpecialBindAppInstalled() : OpenWithToutiaoManager.isDefaultBindAppInstalled();
    }

    /**
     * 绑定APP 是否能打开，从字段接口下发的信息解析
     */
    public final boolean isOpenable(ArticleListEntity entity) {
        return OpenWithToutiaoManager.canOpenBindApp(entity.bindAppId, entity.bindKey, entity.bindApp);
    }

    /**
     * 是否显示传播 APP
     */
    public boolean applySpreadKey(ArticleListEntity entity) {
        // A row with no key that is marked as a spread app takes defaultKey; if defaultKey is also
        // empty, the result is still false.
        if (StringUtils.isEmpty(entity.bindKey) && entity.isSpreadApp) {
            entity.bindKey = defaultKey;
        }
        return StringUtils.isNotEmpty(entity.bindKey);
    }

    public boolean bind(ArticleListEntity entity) {
        String key = resolveKey(entity);
        // This product is opened through a BindInfoEntity that carries the protocol, app id, type
        // and article id; init() runs before openBindInfo reads it. Other products open the
        // article under the resolved key.
        if ("qichebaojia".equals(entity.bindProduct)) {
            OpenWithToutiaoManager.BindInfoEntity bindInfoEntity = new OpenWithToutiaoManager.BindInfoEntity(key);
            bindInfoEntity.protocol = entity.bindProtocol;
            bindInfoEntity.appId = entity.bindAppId;
            bindInfoEntity.type = entity.getType();
            bindInfoEntity.articleId = entity.getArticleId();
            bindInfoEntity.init();
            OpenWithToutiaoManager.openBindInfo(CallalinConfig.getContext(), bindInfoEntity);
        } else if (OpenWithToutiaoManager.isBindKeyAvailable(CallalinConfig.getContext(), key)) {
            OpenWithToutiaoManager.openArticle(CallalinConfig.getContext(), entity.getArticleId(), entity.getType(), key);
        } else {
            OpenWithToutiaoManager.openArticle(CallalinConfig.getContext(), entity.getArticleId(), entity.getType(), key);
        }
        // 捆绑上报
        ToutiaoBindUploader.uploadAsync(entity.uploadEntity);
        // The upload runs after whichever branch was taken, and the result is true in every case.
        return true;
    }

    /**
     * Constant false, so in accepts the bind-key check and the installed-or-openable check decide
     * alone.
     */
    public final boolean isDisabled(ArticleListEntity entity) {
        return false;
    }
}
