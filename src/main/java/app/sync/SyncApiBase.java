package app.sync;

import app.api.BaseApi;

import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.R;
import cn.selnotia.app.android.arch.ArchApp;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class SyncApiBase extends BaseApi {
    @NotNull
    public final String groupName;

    public SyncApiBase() {
        // Read once here, so ArchApp.getApp() must be usable at construction. The group name stays
        // fixed for this object's lifetime.
        groupName = ArchApp.getApp().getString(R.string.selnotia__sync_group_name);
    }

    @NotNull
    public final String getGroupName() {
        return groupName;
    }

    @NotNull
    @Override
    public String getApiHost() {
        // Picked on every call from one of two host resources, depending on CallalinConfig.isDebug().
        int resId = CallalinConfig.isDebug()
                ? R.string.selnotia__sync_host_debug
                : R.string.selnotia__sync_host;
        return ArchApp.getApp().getString(resId);
    }

    @NotNull
    @Override
    public String getSignKey() {
        return ArchApp.getApp().getString(R.string.selnotia__sync_sign_key);
    }
}
