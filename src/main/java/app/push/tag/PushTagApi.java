/*
 * Sends tag, alias, user id, prefix and push-token requests to the push API through the retrying
 * client's enqueue. Each request carries the current provider, added by buildParams. The id,
 * prefix and secondary-token calls first build a KVStoreOperation on a local store key. If that
 * operation is already satisfied, they return -1 without a request; otherwise they apply it before
 * enqueuing. getTags calls httpGet directly instead and returns null when one of its three caught
 * exceptions is thrown.
 */
package app.push.tag;

import androidx.annotation.Nullable;

import app.push.retry.RetryableApiClient;

import app.core.identity.AppUserHelper;
import app.http.NameValuePair;
import app.core.util.CollectionUtils;
import app.core.utils.Logger;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.push.PushPreferences;
import cn.callalin.android.push.kvstore.KVStoreOperation;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标签接口
 */
public class PushTagApi extends RetryableApiClient {
    public static final String TAG = "b.b.a.q.j.a";

    /**
     * 绑定普通标签
     */
    public long addTags(List<String> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            // A null or empty list returns -1 and sends nothing.
            return -1;
        }

        Logger.debug(TAG, "绑定tags操作:" + JSON.toJSONString(tags));
        String url = "/api/open/tag/add-normal-tags.htm";
        // The whole list goes as one JSON array string in a single "tags" parameter, for example
        // ["a","b"].
        List<NameValuePair> params = buildParams(new NameValuePair("tags", JSON.toJSONString(tags)));
        return enqueue(url, params);
    }

    /**
     * 解绑普通标签
     */
    public long removeTags(List<String> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return -1;
        }

        Logger.debug(TAG, "解绑tags操作:" + JSON.toJSONString(tags));
        String url = "/api/open/tag/delete-normal-tags.htm";
        List<NameValuePair> params = buildParams(new NameValuePair("tags", JSON.toJSONString(tags)));
        return enqueue(url, params);
    }

    /**
     * 绑定别名标签
     */
    public long setAliases(List<String> tags) {
        if (CollectionUtils.isEmpty(tags)) {
            return -1;
        }

        Logger.debug(TAG, "绑定别名操作:" + JSON.toJSONString(tags));
        String url = "/api/open/tag/add-alias-tag.htm";
        // Aliases use the same JSON encoding as tags, under the "aliases" parameter.
        List<NameValuePair> params = buildParams(new NameValuePair("aliases", JSON.toJSONString(tags)));
        return enqueue(url, params);
    }

    /**
     * 绑定AppUser
     *
     * @param appUser appuser
     */
    public long setUserId(String appUser) {

        // The stored value comes from AppUserHelper, not from the argument, which is only logged.
        // The request below carries only the provider.
        KVStoreOperation op = KVStoreOperation.create(KVStoreOperation.ValueOperationType.ADD, "key_push_appuser", Collections.singletonList(AppUserHelper.getAppUser()));
        if (op.isSatisfied()) {
            Logger.debug(TAG, "当前AppUser已满足要求 不需要重复绑定 => " + appUser);
            return -1;
        }

        Logger.debug(TAG, "绑定Appuser操作:" + appUser);
        // The store is updated before enqueuing, so a repeat call with the same value stops at
        // isSatisfied even if the first request is still queued.
        op.apply();

        String url = "/api/open/tag/add-app-user-tag.htm";
        List<NameValuePair> params = buildParams(null);
        return enqueue(url, params);
    }

    /**
     * 绑定MucangId
     *
     * @param callalinId callalinId
     */
    public long addUserId(String callalinId) {

        KVStoreOperation op = KVStoreOperation.create(KVStoreOperation.ValueOperationType.REPLACE, "key_push_callalin_id", Collections.singletonList(callalinId));
        if (op.isSatisfied()) {
            Logger.debug(TAG, "当前mucangId已满足要求 不需要重复绑定=> " + callalinId);
            return -1;
        }

        Logger.debug(TAG, "绑定mucangId操作:" + callalinId);
        // The id is recorded locally before the request is queued, as in setUserId.
        op.apply();

        String url = "/api/open/tag/add-callalin-id-tag.htm";
        List<NameValuePair> params = buildParams(new NameValuePair("callalinId", callalinId));
        return enqueue(url, params);
    }

    /**
     * 解绑MucangId
     */
    public long removeUserId(String callalinId) {

        // CLEAR works on the same store key that addUserId replaces.
        KVStoreOperation op = KVStoreOperation.create(KVStoreOperation.ValueOperationType.CLEAR, "key_push_callalin_id", Collections.singletonList(callalinId));
        if (op.isSatisfied()) {
            Logger.debug(TAG, "当前mucangId已满足要求 不需要重复解绑 => " + callalinId);
            return -1;
        }

        Logger.debug(TAG, "解绑mucangId操作:" + callalinId);
        // The CLEAR is applied before enqueuing, so a second unbind of the same id is skipped.
        op.apply();

        String url = "/api/open/tag/delete-callalin-id.htm";
        List<NameValuePair> params = buildParams(new NameValuePair("callalinId", callalinId));
        return enqueue(url, params);
    }

    /**
     * 更新前缀
     */
    public long setPrefixedTag(String tag, String prefix) {

        // The prefix is part of the store key, so each prefix keeps its own last tag; for example,
        // prefix "city" uses key_push_prefix_city.
        String kvStoreKey = "key_push_prefix_" + prefix;
        KVStoreOperation op = KVStoreOperation.create(KVStoreOperation.ValueOperationType.REPLACE, kvStoreKey, Collections.singletonList(tag));
        if (op.isSatisfied()) {
            Logger.debug(TAG, "当前Prefix已满足要求 不需要重复修改 => " + tag);
            return -1;
        }

        Logger.debug(TAG, "修改prefix:" + prefix);
        op.apply();

        String url = "/api/open/tag/update-prefix-tag.htm";
        List<NameValuePair> params = buildParams(new NameValuePair("tag", tag));
        // The list built above is mutable, so the order becomes tag, provider, prefix.
        params.add(new NameValuePair("prefix", prefix));
        return enqueue(url, params);
    }

    /**
     * 注册pushToken =>app-server
     *
     * @param pushToken pushToken
     */
    public long setMainToken(String pushToken) {

        // No store check happens here, so every call enqueues a registration.
        Logger.debug(TAG, "注册pushToken操作:" + pushToken);
        String url = "/api/open/push-token/register.htm";
        List<NameValuePair> params = buildParams(new NameValuePair("pushToken", pushToken));
        return enqueue(url, params);
    }

    /**
     * 注册副通道pushToken => app-server
     *
     * @param backupPushToken backupPushToken
     */
    public long setSecondaryToken(String backupPushToken) {

        KVStoreOperation op = KVStoreOperation.create(KVStoreOperation.ValueOperationType.REPLACE, "key_push_backup_push_token", Collections.singletonList(backupPushToken));
        if (op.isSatisfied()) {
            Logger.debug(TAG, "当前BackupMipushChannelToken已满足要求 不需要重复注册 => " + backupPushToken);
            return -1;
        }

        Logger.debug(TAG, "注册副通道pushToken操作:" + backupPushToken);
        op.apply();

        String url = "/api/open/push-token/register.htm";
        // Uses the same register endpoint as setMainToken and resends the stored main token
        // together with the backup token.
        List<NameValuePair> params = buildParams(new NameValuePair("pushToken", PushPreferences.getPushToken()));
        params.add(new NameValuePair("backupMipushChannelToken", backupPushToken));
        return enqueue(url, params);
    }

    /**
     * 获取所有的标签
     */
    @Nullable
    public List<String> getTags() {
        // Here the provider goes in the query string instead of in a parameter list.
        String url = "/api/open/tag/list-all-normal-tags.htm?provider=" + PushPreferences.getProvider();
        try {
            // Callers must handle null, which means a caught error rather than an empty tag list.
            return httpGet(url).getDataArray(String.class);
        } catch (ApiException e) {
            Logger.error("Exception", e);
        } catch (HttpException e) {
            Logger.error("Exception", e);
        } catch (InternalException t) {
            Logger.error("Exception", t);
        }
        return null;
    }

    /**
     * A null param yields a list holding only the provider. The returned ArrayList is mutable so
     * callers can append to it.
     */
    public List<NameValuePair> buildParams(NameValuePair param) {
        List<NameValuePair> ret = new ArrayList<NameValuePair>();
        String channel = PushPreferences.getProvider();
        if (param != null) {
            ret.add(param);
        }
        ret.add(new NameValuePair("provider", channel));
        return ret;
    }

    /**
     * These three overrides give the base client its host, request group and signing key for every
     * request this class makes.
     */
    @Override
    public String getApiHost() {
        return "https://push-api.example";
    }

    @Override
    public String getRequestGroup() {
        return "push";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
