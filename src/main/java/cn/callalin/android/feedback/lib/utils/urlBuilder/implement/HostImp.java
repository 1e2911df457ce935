package cn.callalin.android.feedback.lib.utils.urlBuilder.implement;

import cn.callalin.android.feedback.lib.utils.urlBuilder.interfaces.IHost;

public class HostImp implements IHost {
    private String host;

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }
}
