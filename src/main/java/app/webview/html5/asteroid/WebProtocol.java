package app.webview.html5.asteroid;

import android.app.Activity;
import android.net.Uri;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.page.ui.page.PageContainer;
import app.webview.html5.ProtocolDataListener;

import cn.callalin.android.core.ui.page.PageHistory;
import cn.callalin.android.core.ui.page.PageView;
import cn.callalin.android.core.webview.core.page.WebPageArgument;
import cn.callalin.android.core.webview.core.page.WebViewPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The applet protocol of one {@link WebViewPage}. The page's script calls native code with URLs on
 * the applet host (path names the action, the query its arguments); the answers and the page's
 * life-cycle events queue here until the script fetches them with {@link #getData()}, after the
 * listener has told it that there is something to fetch.
 * <p>
 * Actions: /ready (the script listens; answered here at once), /open?url=&amp;name=, /back?page=,
 * /close, /setTitle?title=, /hideLoading, /saveState?data=.
 */
public class WebProtocol {

    public static final String PATH_READY = "/ready";
    public static final String PATH_SAVE_STATE = "/saveState";

    private final WebViewPage page;
    private final List<String> results = new ArrayList<>();
    private ProtocolDataListener listener;
    private PageContainer container;
    private volatile String callbackName;
    private volatile String host;
    private volatile String stateJson;
    private volatile boolean ready;

    public WebProtocol(WebViewPage page) {
        this.page = page;
    }

    public void setListener(ProtocolDataListener listener) {
        this.listener = listener;
    }

    public PageContainer getContainer() {
        return container;
    }

    public void setContainer(PageContainer container) {
        this.container = container;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setCallbackName(String callbackName) {
        this.callbackName = callbackName;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Requests answered by the protocol itself, without the page container.
     */
    public boolean isLocalRequest(Uri uri) {
        return PATH_READY.equals(uri.getPath());
    }

    public boolean shouldSaveState(Uri uri) {
        return PATH_SAVE_STATE.equals(uri.getPath());
    }

    public String getStateJson() {
        return stateJson;
    }

    /**
     * Answers a local request: the script is ready for the events that were held back.
     */
    public void finishCallback(String callbackName) {
        ready = true;
        addResult(createResult(callbackName, null));
    }

    public void handleRequest(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        final String name = callbackName;
        switch (path) {
            case "/open":
                final String url = resolve(uri.getQueryParameter("url"));
                final String pageName = uri.getQueryParameter("name");
                if (StringUtils.isEmpty(url) || container == null) {
                    addResult(createError(name, "no url or page"));
                    return;
                }
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        container.pushPage(new PageHistory(WebViewPage.class, WebPageArgument.defaultConfig(url), pageName));
                    }
                });
                break;
            case "/back":
                final String popTo = uri.getQueryParameter("page");
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (container != null && (popTo != null || container.canGoBack())) {
                            container.tryPop(popTo);
                        } else {
                            finishActivity();
                        }
                    }
                });
                break;
            case "/close":
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                });
                break;
            case "/setTitle":
                final String title = uri.getQueryParameter("title");
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        PageView pageView = page.pageView;
                        if (pageView != null) {
                            pageView.getNavigationBar().setText(title);
                        }
                    }
                });
                break;
            case "/hideLoading":
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page.pageView != null) {
                            page.hideLoadingView();
                        }
                    }
                });
                break;
            case PATH_SAVE_STATE:
                stateJson = uri.getQueryParameter("data");
                break;
            default:
                addResult(createError(name, "unknown action " + path));
                return;
        }
        addResult(createResult(name, null));
    }

    /**
     * Queues a page event for the script.
     */
    public void send(CallbackData data) {
        JSONObject event = new JSONObject();
        event.put("event", data.getName());
        event.put("data", data.getJsonData() == null ? null : JSON.parse(data.getJsonData()));
        addResult(event.toJSONString());
    }

    public void addResult(String json) {
        synchronized (results) {
            results.add(json);
        }
        if (listener != null) {
            listener.onProtocolDataChanged();
        }
    }

    /**
     * Everything queued since the last call, as a JSON array, oldest first.
     */
    public String getData() {
        JSONArray array = new JSONArray();
        synchronized (results) {
            for (String result : results) {
                array.add(JSON.parse(result));
            }
            results.clear();
        }
        return array.toJSONString();
    }

    private String resolve(String url) {
        if (StringUtils.isEmpty(url) || Uri.parse(url).getScheme() != null || StringUtils.isEmpty(host)) {
            return url;
        }
        return "https://" + host + (url.startsWith("/") ? url : "/" + url);
    }

    private void finishActivity() {
        if (container != null && container.context instanceof Activity) {
            ((Activity) container.context).finish();
        }
    }

    private static String createResult(String callbackName, Object data) {
        JSONObject result = new JSONObject();
        result.put("callbackName", callbackName);
        result.put("success", true);
        result.put("data", data);
        return result.toJSONString();
    }

    private static String createError(String callbackName, String message) {
        JSONObject result = new JSONObject();
        result.put("callbackName", callbackName);
        result.put("success", false);
        result.put("message", message);
        return result.toJSONString();
    }
}
