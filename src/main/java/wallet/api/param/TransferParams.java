/*
 * Mutable holder for the fields of a transfer or recharge request. Every setter returns this, so
 * calls can be chained, and WalletApi.buildParams reads the getters to decide which fields to
 * send.
 */
package wallet.api.param;

/**
 * 转账参数
 */
public class TransferParams {

    /**
     * A field left unset is not sent by buildParams, so a call only needs to set the fields it
     * uses.
     */
    public String sendDesc;
    public String receiveDesc;
    public String source;          // 可传入空字符串 ""
    public String subSource;       // 可传入空字符串 ""
    public String userId;          // 可传入空字符串 ""
    public String appId;           // 应用的id
    /**
     * The amount is kept as a string and sent exactly as given, unlike withdraw, which formats a
     * float.
     */
    public String money;
    /**
     * Holds the plain password, which buildParams signs before it is sent.
     */
    public String password;
    public String payType;

    public String getAppId() {
        return appId;
    }

    public String getMoney() {
        return money;
    }

    public String getPassword() {
        return password;
    }

    public String getPayType() {
        return payType;
    }

    public String getReceiveDesc() {
        return receiveDesc;
    }

    public String getSendDesc() {
        return sendDesc;
    }

    public String getSource() {
        return source;
    }

    public String getSubSource() {
        return subSource;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Chained use looks like new TransferParams().setMoney("5").setPassword(pw).
     */
    public TransferParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TransferParams setMoney(String money) {
        this.money = money;
        return this;
    }

    public TransferParams setPassword(String password) {
        this.password = password;
        return this;
    }

    public TransferParams setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public TransferParams setReceiveDesc(String receiveDesc) {
        this.receiveDesc = receiveDesc;
        return this;
    }

    public TransferParams setSendDesc(String sendDesc) {
        this.sendDesc = sendDesc;
        return this;
    }

    public TransferParams setSource(String source) {
        this.source = source;
        return this;
    }

    public TransferParams setSubSource(String subSource) {
        this.subSource = subSource;
        return this;
    }

    public TransferParams setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
