package cn.callalin.android.account.data;

import java.io.Serializable;

/**
 * The WeChat account bound to the user, as the account server returns it.
 */
public class WeChatUserEntity implements Serializable {
    private String callalinId;

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
    }
}
