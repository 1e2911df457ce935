/*
 * Exposes the wallet account endpoints as blocking calls on the ApiClient base. Each method builds
 * a NameValuePair list, sends it by GET or POST to a path under getApiHost, and then either
 * ignores the response or maps its data to a model class. Every password value goes through
 * AccountUtils.signString before it is sent. The httpPost override waits two seconds before every
 * POST made through this client, so these methods must run off the UI thread, as ApiCallRunner
 * arranges.
 */
package wallet.api;

import app.http.NameValuePair;
import b.b.a.d.httpclient.ApiClient;
import app.net.model.FetchResponse;
import app.core.util.StringUtils;
import app.wallet.account.AccountUtils;
import wallet.api.param.TransferParams;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.wallet.model.RealAmountInfo;
import cn.callalin.android.wallet.model.RechargeInfo;
import cn.callalin.android.wallet.model.TransactionItem;
import cn.callalin.android.wallet.model.WalletInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包的接口调用
 */
public class WalletApi extends ApiClient {

    @Override
    public String getApiHost() {
        return "https://account.example";
    }

    @Override
    public String getSignKey() {
        return "YOUR_SIGN_KEY";
    }

    /**
     * 创建用户账户
     *
     * @param phone     手机号码
     * @param code      验证码
     * @param password  用户密码
     */
    public void register(String phone, String code, String password) throws InternalException, ApiException, HttpException {
        // Nothing is read from the response, so the caller learns of a failure only through the
        // declared exceptions.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("password", AccountUtils.signString(password)));
        params.add(new NameValuePair("phone", phone));
        params.add(new NameValuePair("code", code));
        httpPost("/api/open/user-info/create.htm", params);
    }

    /**
     * 获取用户的基本信息
     *
     * @return 钱包信息的实体类
     */
    public WalletInfo getUserInfo() throws InternalException, ApiException, HttpException {
        // GET with no parameters, and the response data is mapped onto WalletInfo.
        return httpGet("/api/open/user-info/view.htm").getData(WalletInfo.class);
    }

    /**
     * 设置提现账号和姓名
     *
     * @param alipayNo  账号
     * @param alipayName 账号对应的名称
     * @param password  用户密码
     */
    public void setFundAccount(String alipayNo, String alipayName, String password) throws InternalException, ApiException, HttpException {
        // The alipayNo and alipayName arguments are sent as fundAccount and fundName.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("fundAccount", alipayNo));
        params.add(new NameValuePair("fundName", alipayName));
        params.add(new NameValuePair("password", AccountUtils.signString(password)));
        httpPost("/api/open/user-info/set-fund-account.htm", params);
    }

    @Override
    public ApiResponse httpPost(String url, List<NameValuePair> requestParams) throws ApiException, HttpException, InternalException {
        // 请求前延迟2秒
        try {
            // Blocks the calling thread for 2000 ms before each POST. If the thread is
            // interrupted, the stack trace is printed and the request still goes ahead.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The real request is made by ApiClient once the wait is over.
        return super.httpPost(url, requestParams);
    }

    /**
     * 验证密码
     *
     * @param password  用户密码
     */
    public void verifyPassword(String password) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // Only the signed password is sent, and an accepted password returns with no value.
        params.add(new NameValuePair("password", AccountUtils.signString(password)));
        httpPost("/api/open/user-info/verify-password.htm", params);
    }

    /**
     * 校验验证码并设置密码
     *
     * @param code      验证码
     * @param password  用户密码
     */
    public void setPassword(String code, String password) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("code", code));
        // The code and the signed new password travel in one request.
        params.add(new NameValuePair("password", AccountUtils.signString(password)));
        httpPost("/api/open/user-info/set-password.htm", params);
    }

    /**
     * 分页查询用户的流水记录
     *
     * @param cursor   游标
     * @param pageSize 查询页面大小
     * @return 记录的列表
     */
    public FetchResponse<TransactionItem> listTransactions(String cursor, int pageSize) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("cursor", cursor));
        // pageSize is sent as a decimal string, so 20 becomes "20".
        params.add(new NameValuePair("pageSize", String.valueOf(pageSize)));
        // This is a read, but it is sent as a POST, so it also waits the two seconds in httpPost.
        ApiResponse apiResponse = httpPost("/api/open/account/list.htm", params);
        // parseFetchMoreResponse wraps the page of records as a FetchResponse of TransactionItem.
        return apiResponse.parseFetchMoreResponse(TransactionItem.class);
    }

    /**
     * 转账
     *
     * @param transferParams 参数
     * @return 调用结果
     */
    public Boolean transfer(TransferParams transferParams) throws InternalException, ApiException, HttpException {
        // Fields that buildParams rejects as empty are left out of the request.
        ApiResponse apiResponse = httpPost("/api/open/account/transfer.htm", buildParams(transferParams));
        // The boolean comes from ApiResponse.isSuccess on the returned response.
        return apiResponse.isSuccess();
    }

    /**
     * 修改手机号码
     *
     * @param password  密码
     * @param phone     手机号码
     * @param code      验证码
     */
    public void modifyPhone(String password, String phone, String code) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("password", AccountUtils.signString(password)));
        params.add(new NameValuePair("phone", phone));
        params.add(new NameValuePair("code", code));
        // Both the new phone number and its code are sent together with the signed password.
        httpPost("/api/open/user-info/modify-phone.htm", params);
    }

    /**
     * 获取短信验证码
     *
     * @param phone 手机号码
     */
    public void sendCode(String phone) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("phone", phone));
        // Only the phone number is sent, and no password is involved.
        httpPost("/api/open/user-info/send-code.htm", params);
    }


    /**
     * 修改用户密码
     *
     * @param oldPassword 旧的密码
     * @param newPassword 新的密码
     */
    public void modifyPassword(String oldPassword, String newPassword) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // The old and new passwords are signed the same way before they are sent.
        params.add(new NameValuePair("oldPassword", AccountUtils.signString(oldPassword)));
        params.add(new NameValuePair("newPassword", AccountUtils.signString(newPassword)));
        httpPost("/api/open/user-info/modify-password.htm", params);
    }

    /**
     * 充值
     *
     * @param transferParams 充值参数
     * @return 充值信息
     */
    public RechargeInfo recharge(TransferParams transferParams) throws InternalException, ApiException, HttpException {
        // Shares buildParams with transfer, and the response data is mapped to RechargeInfo.
        return httpPost("/api/open/account/recharge.htm", buildParams(transferParams)).getData(RechargeInfo.class);
    }

    /**
     * 提现
     *
     * @param amount    提现的金额
     * @param password  用户的密码
     */
    public void withdraw(float amount, String password) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // The float goes through String.valueOf, so 10.5f is sent as "10.5" and 100f as "100.0".
        params.add(new NameValuePair("money", String.valueOf(amount)));
        params.add(new NameValuePair("password", AccountUtils.signString(password)));
        httpPost("/api/open/account/withdraw.htm", params);
    }

    /**
     * 获取操作的tips提示信息
     *
     * @return 提示信息的列表
     */
    public List<String> getTips() throws InternalException, ApiException, HttpException {
        List<String> tips = new ArrayList<>();
        // Iterates the tips array inside the response data, using the no-argument getData.
        for (Object tipObject : httpGet("/api/open/account/tips.htm").getData().getJSONArray("tips")) {
            // Entries that are not strings, such as numbers or nested objects, are skipped, so the
            // list can be shorter than the array.
            if (tipObject instanceof String) {
                tips.add((String) tipObject);
            }
        }
        // An empty tips array gives an empty list.
        return tips;
    }

    /**
     * 获取实际提现金额
     *
     * @param amount    金额
     * @return          实际提现信息
     */
    public RealAmountInfo getRealAmount(float amount) throws InternalException, ApiException, HttpException {
        List<NameValuePair> params = new ArrayList<>();
        // Uses the same float formatting as withdraw, so 50f is sent as "50.0".
        params.add(new NameValuePair("money", String.valueOf(amount)));
        // Only the amount is sent, and the result is mapped to RealAmountInfo.
        return httpPost("/api/open/account/real-amount.htm", params).getData(RealAmountInfo.class);
    }

    /**
     * 构建参数
     *
     * @param params 参数内容
     * @return 参数列表
     */
    public final List<NameValuePair> buildParams(TransferParams params) {
        // Each field is added only when StringUtils.isNotEmpty accepts it. The order is fixed
        // here, not by the order of the setter calls: with appId, money and password set, the list
        // holds appId, money and password, in that order. Being final, this method cannot be
        // overridden by a subclass.
        List<NameValuePair> paramList = new ArrayList<>();

        if (StringUtils.isNotEmpty(params.getAppId())) {
            paramList.add(new NameValuePair("appId", params.getAppId()));
        }
        if (StringUtils.isNotEmpty(params.getMoney())) {
            paramList.add(new NameValuePair("money", params.getMoney()));
        }
        if (StringUtils.isNotEmpty(params.getPassword())) {
            // The password is signed here, so callers put the plain password into TransferParams.
            paramList.add(new NameValuePair("password", AccountUtils.signString(params.getPassword())));
        }
        if (StringUtils.isNotEmpty(params.getPayType())) {
            paramList.add(new NameValuePair("payType", params.getPayType()));
        }
        if (StringUtils.isNotEmpty(params.getReceiveDesc())) {
            paramList.add(new NameValuePair("receiveDesc", params.getReceiveDesc()));
        }
        if (StringUtils.isNotEmpty(params.getSendDesc())) {
            paramList.add(new NameValuePair("sendDesc", params.getSendDesc()));
        }
        if (StringUtils.isNotEmpty(params.getSource())) {
            paramList.add(new NameValuePair("source", params.getSource()));
        }
        if (StringUtils.isNotEmpty(params.getSubSource())) {
            paramList.add(new NameValuePair("subSource", params.getSubSource()));
        }
        if (StringUtils.isNotEmpty(params.getUserId())) {
            paramList.add(new NameValuePair("userId", params.getUserId()));
        }

        // If no field passes the check, an empty list is returned.
        return paramList;
    }
}
