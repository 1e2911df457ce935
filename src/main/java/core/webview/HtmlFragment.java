package core.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.core.util.StringUtils;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.core.webview.core.CallalinWebView;

/**
 * Shows the web page of an {@link HtmlExtra} in a {@link CallalinWebView}, as a fragment of a page (the page
 * of HTML5Activity, without its window).
 */
public class HtmlFragment extends Fragment {

    private static final String ARG_HTML = "__core__extra_html__";

    private CallalinWebView webView;

    public static HtmlFragment newInstance(HtmlExtra extra) {
        HtmlFragment fragment = new HtmlFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_HTML, extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new CallalinWebView(inflater.getContext());
        HtmlExtra extra = getArguments() == null ? null : (HtmlExtra) getArguments().getSerializable(ARG_HTML);
        if (extra == null || StringUtils.isEmpty(extra.getOriginUrl())) {
            return webView;
        }
        HTML5Activity.load(webView, extra);
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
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
