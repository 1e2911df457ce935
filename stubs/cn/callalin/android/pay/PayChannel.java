// Stand-in for the maker's payment library (Alipay / WeChat Pay; billing services are not rebuilt):
// the channels a payment can go through, by the name the wallet server knows them under.
package cn.callalin.android.pay;

public enum PayChannel {
    ALIPAY_APP("alipay_app"),
    WEIXIN_APP("weixin_app");

    private final String name;

    PayChannel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
