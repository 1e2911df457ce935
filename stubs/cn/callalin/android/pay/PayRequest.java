// Stand-in for the maker's payment library (Alipay / WeChat Pay; billing services are not rebuilt):
// one order handed to a payment channel.
package cn.callalin.android.pay;

public class PayRequest {
    private final String orderNumber;
    private final String content;
    private final String extra;
    private final String callbackUrl;
    private final PayChannel channel;

    public PayRequest(String orderNumber, String content, String extra, String callbackUrl, PayChannel channel) {
        this.orderNumber = orderNumber;
        this.content = content;
        this.extra = extra;
        this.callbackUrl = callbackUrl;
        this.channel = channel;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public PayChannel getChannel() {
        return channel;
    }
}
