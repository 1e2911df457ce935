// Stand-in for the maker's payment library (Alipay / WeChat Pay; billing services are not rebuilt):
// no payment service is there, so every payment answers unpaid, through the failure broadcast the
// library sends.
package cn.callalin.android.pay;

import android.content.Context;
import android.content.Intent;

public class PayManager {
    public static final String ACTION_PAY_SUCCESS = "cn.callalin.android.pay.ACTION_PAY_SUCCESS";
    public static final String ACTION_PAY_FAILURE = "cn.callalin.android.pay.ACTION_PAY_FAILURE";
    public static final String ACTION_PAY_CANCELED = "cn.callalin.android.pay.ACTION_PAY_CANCELED";
    public static final String ACTION_NETWORK_ERROR = "cn.callalin.android.pay.ACTION_NETWORK_ERROR";

    public static void pay(Context context, PayRequest request) {
        Intent intent = new Intent(ACTION_PAY_FAILURE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("ORDER_NUMBER", request.getOrderNumber());
        context.getApplicationContext().sendBroadcast(intent);
    }
}
