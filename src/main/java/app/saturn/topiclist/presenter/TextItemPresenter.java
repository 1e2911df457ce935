/*
 * Binds one text row: the two dividers, the text with its size in pixels and its color, and a
 * click action. When actionUrl is non-empty, a click records a tag stats event (if tag data
 * exists) and then opens the URL through the URL router. Otherwise the text is not clickable.
 */
package app.saturn.topiclist.presenter;

import android.util.TypedValue;
import android.view.View;

import app.core.util.StringUtils;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;
import webview.router.UrlRouterHolder;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TextItemViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TextItemView;

public class TextItemPresenter extends BasePresenter2<TextItemView, TextItemViewModel> {

    public TextItemPresenter(TextItemView view) {
        super(view);
    }

    @Override
    public void bind(final TextItemViewModel model) {
        if (model == null) {
            return;
        }
        view.getTopDivider().setVisibility(model.showTopDivider ? View.VISIBLE : View.GONE);
        view.getBottomDivider().setVisibility(model.showBottomDivider ? View.VISIBLE : View.GONE);

        view.getTextView().setText(model.text);
        // textSize is applied as raw pixels, not sp.
        view.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, model.textSize);
        view.getTextView().setTextColor(model.textColor);

        if (StringUtils.isNotEmpty(model.actionUrl)) {
            view.getTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from recording stats is caught and printed, so the URL still
                    // opens.
                    try {
                        if (model.getTagDetailJsonData() != null) {
                            SaturnStats.recordEvent("标签页-点击活动链接",
                                    new String[]{String.valueOf(model.getTagDetailJsonData().getTagId()),
                                    String.valueOf(model.getTagDetailJsonData().getTagType())});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UrlRouterHolder.open(model.actionUrl);
                }
            });
        } else {
            // Clearing both the listener and clickability keeps a reused view from acting on a URL
            // from an earlier model.
            view.getTextView().setOnClickListener(null);
            view.getTextView().setClickable(false);
        }
    }
}
