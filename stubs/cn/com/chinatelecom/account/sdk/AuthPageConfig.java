// Stand-in for China Telecom's one-key login SDK (cn.com.chinatelecom.account): the layouts and view ids of
// the SDK's authorization pages. The service isn't there, so no page is ever shown from it.
package cn.com.chinatelecom.account.sdk;

import android.view.View;

public class AuthPageConfig {
    public final int authActivityLayoutId;

    AuthPageConfig(Builder builder) {
        this.authActivityLayoutId = builder.authActivityLayoutId;
    }

    public static class Builder {
        int authActivityLayoutId;
        int[] authActivityViewIds;
        int privacyDialogLayoutId;
        int[] privacyDialogViewIds;
        int webviewActivityLayoutId;
        int[] webviewActivityViewIds;
        int extendView1Id;
        View.OnClickListener extendView1Listener;
        int extendView2Id;
        View.OnClickListener extendView2Listener;

        public Builder setAuthActivityLayoutId(int layoutId) {
            authActivityLayoutId = layoutId;
            return this;
        }

        public Builder setAuthActivityViewIds(int... viewIds) {
            authActivityViewIds = viewIds;
            return this;
        }

        public Builder setPrivacyDialogLayoutId(int layoutId) {
            privacyDialogLayoutId = layoutId;
            return this;
        }

        public Builder setPrivacyDialogViewIds(int... viewIds) {
            privacyDialogViewIds = viewIds;
            return this;
        }

        public Builder setWebviewActivityLayoutId(int layoutId) {
            webviewActivityLayoutId = layoutId;
            return this;
        }

        public Builder setWebviewActivityViewIds(int... viewIds) {
            webviewActivityViewIds = viewIds;
            return this;
        }

        public Builder setExtendView1(int viewId, View.OnClickListener listener) {
            extendView1Id = viewId;
            extendView1Listener = listener;
            return this;
        }

        public Builder setExtendView2(int viewId, View.OnClickListener listener) {
            extendView2Id = viewId;
            extendView2Listener = listener;
            return this;
        }

        public AuthPageConfig build() {
            return new AuthPageConfig(this);
        }
    }
}
