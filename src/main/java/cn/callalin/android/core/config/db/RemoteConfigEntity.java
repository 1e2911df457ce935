package cn.callalin.android.core.config.db;

import cn.callalin.android.core.db.IdEntity;

/**
 * How many times a remote-configuration key was used, counted until uploaded.
 */
public class RemoteConfigEntity extends IdEntity {
    public String remoteKey;
    public int remoteKeyCount;

    public String getRemoteKey() {
        return remoteKey;
    }

    public void setRemoteKey(String remoteKey) {
        this.remoteKey = remoteKey;
    }

    public int getRemoteKeyCount() {
        return remoteKeyCount;
    }

    public void setRemoteKeyCount(int remoteKeyCount) {
        this.remoteKeyCount = remoteKeyCount;
    }
}
