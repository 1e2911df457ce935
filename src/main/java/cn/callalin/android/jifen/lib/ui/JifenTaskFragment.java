package cn.callalin.android.jifen.lib.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.util.StringUtils;

/**
 * 金币中心: the task page of the points server, "extra_task_page" naming the page (its home when absent, or a
 * full address), under the title in "extra_task_title".
 */
public class JifenTaskFragment extends Fragment {
    public static final String TASK_HOST = "https://jifen.example/task/";

    public WebView webView;

    public static String buildTaskUrl(String page) {
        if (StringUtils.isEmpty(page)) {
            return TASK_HOST;
        }
        if (page.startsWith("http://") || page.startsWith("https://")) {
            return page;
        }
        return TASK_HOST + "?page=" + page;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        String page = args != null ? args.getString("extra_task_page") : null;
        String title = args != null ? args.getString("extra_task_title") : null;
        if (StringUtils.isNotEmpty(title) && getActivity() != null) {
            getActivity().setTitle(title);
        }
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(buildTaskUrl(page));
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
