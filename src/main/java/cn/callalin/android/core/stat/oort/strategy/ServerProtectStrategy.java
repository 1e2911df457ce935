/*
 * Decides whether Oort events may be uploaded. NONE and BY_CLIENT_CONFIG always allow it, while
 * BY_REMOTE_CONFIG returns the RemoteConfig isOortProtected flag, which is read fresh on every
 * call.
 */
package cn.callalin.android.core.stat.oort.strategy;

import app.activity.RemoteConfig;

public enum ServerProtectStrategy {
    NONE {
        @Override
        public boolean couldUpload() {
            return true;
        }
    },

    BY_CLIENT_CONFIG {
        @Override
        public boolean couldUpload() {
            return true;
        }
    },

    BY_REMOTE_CONFIG {
        @Override
        public boolean couldUpload() {
            return RemoteConfig.getInstance().isOortProtected();

        }
    };

    public abstract boolean couldUpload();
}
