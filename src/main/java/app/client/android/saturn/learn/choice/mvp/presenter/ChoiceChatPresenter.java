package app.client.android.saturn.learn.choice.mvp.presenter;

import android.view.View;

import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.learn.choice.mvp.model.ChoiceXiaoCangModel;
import cn.callalin.android.saturn.learn.choice.mvp.view.ChoiceCallalinChatView;

import com.alibaba.fastjson.JSONObject;

import webview.router.UrlRouterHolder;

/**
 * The chat activity card of the choice page: the activity's title and description from the
 * server's activity info; a click opens the activity's link.
 */
public class ChoiceChatPresenter extends BasePresenter<ChoiceCallalinChatView, ChoiceXiaoCangModel> {

    public ChoiceChatPresenter(ChoiceCallalinChatView view) {
        super(view);
    }

    @Override
    public void bindModel(ChoiceXiaoCangModel model) {
        final JSONObject info = model == null ? null : model.getActivityInfo();
        if (info == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.getTitle().setText(info.getString("title"));
        view.getDesc().setText(info.getString("desc"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = info.getString("url");
                if (url != null) {
                    UrlRouterHolder.open(url);
                }
            }
        });
    }
}
