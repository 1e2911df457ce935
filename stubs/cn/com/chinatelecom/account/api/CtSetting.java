// Stand-in for China Telecom's one-key login SDK (cn.com.chinatelecom.account): the timeouts of a request,
// in milliseconds. The carrier's sign-in service can't be had here.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    private final int connectTimeout;
    private final int readTimeout;
    private final int totalTimeout;

    public CtSetting(int connectTimeout, int readTimeout, int totalTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.totalTimeout = totalTimeout;
    }

}
