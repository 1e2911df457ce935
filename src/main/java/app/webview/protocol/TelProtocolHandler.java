/*
 * Handles a tel: URI from the web view by turning it into a PhoneCallRequest for the call service.
 * dial parses the number, needs a current activity, logs the tap against the page URL, and takes
 * bizId and content either from the resolver's resource for the URI or from the page URL. When the
 * resolver asks for confirmation, it shows a non-cancelable dialog whose buttons confirm or cancel
 * the call and log the choice; otherwise the request is sent without confirmation.
 */
package app.webview.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;

import app.core.EventTracker;
import app.callphone.CallManager;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import lib.mobile.app.core.webview.TelUrlResolver;
import app.webview.html5.ProtocolContext;
import app.core.webview.params.TelCallParams;

import cn.callalin.android.core.callphone.PhoneCallRequest;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * 处理 [tel:010-000000] 协议
 */
public class TelProtocolHandler {

    public Uri uri;

    public TelProtocolHandler(Uri uri) {
        this.uri = uri;
    }

    /**
     * Always returns null after dialing.
     */
    public String handle(ProtocolContext protocolContext) {
        dial(protocolContext);
        return null;
    }

    public final void dial(ProtocolContext protocolContext) {
        TelCallParams params = new TelCallParams();
        params.phone = parsePhoneNumber(uri.toString());

        Activity activity = CallalinConfig.getCurrentActivity();
        // With no number or no current activity, nothing is logged or dialed.
        if (StringUtils.isEmpty(params.phone) || activity == null) {
            return;
        }

        final String currentPageUrl = protocolContext.getUrl();
        EventTracker.logTelAll(currentPageUrl);

        params.title = "提示";

        TelUrlResolver resolver = null;
        final String resource = resolver.resolveResource(uri);

        // A resolved resource is reported with bizId "openres"; otherwise the page URL becomes the
        // content.
        if (StringUtils.isNotEmpty(resource)) {
            params.bizId = "openres";
            params.content = resource;
        } else {
            params.bizId = "YOUR_BIZ_ID";
            params.content = currentPageUrl;
        }

        PhoneCallRequest request = new PhoneCallRequest(params.phone,
                params.bizId,
                params.content,
                "提示");

        boolean needConfirm = resolver.needsConfirm(uri);
        if (needConfirm) {
            // 需要显示确认对话框
            request.setNeedConfirm(true);
            ((CallManager) null).getCallService().call(request);
            String message = "拨打电话：" + params.phone;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((CallManager) null).getCallService().confirm(params.phone);
                    EventTracker.logTelConfirm(currentPageUrl);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((CallManager) null).getCallService().cancel(params.phone);
                    EventTracker.logTelCancel(currentPageUrl);
                }
            });
            // Not cancelable, so the dialog closes only through one of its two buttons, each of
            // which reports the choice.
            builder.setCancelable(false);
            builder.create().show();
        } else {
            // 不需要显示Dialog
            request.setNeedConfirm(false);
            ((CallManager) null).getCallService().call(request);
        }
    }

    /**
     * 解析电话号码
     * <p/>
     * url = tel:010-xxxxx
     */
    public final String parsePhoneNumber(String url) {
        Logger.log("TelProtocol", "tel-protocol : " + url);
        // Splits on every colon: "tel:010-1234" gives "0101234", while a value with no colon or
        // with extra colons gives null.
        String[] array = url.split(":");
        if (array.length == 2) {
            return array[1].replace("-", "");
        } else {
            return null;
        }
    }
}
