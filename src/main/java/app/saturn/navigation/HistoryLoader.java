package app.saturn.navigation;

import app.core.util.StringUtils;

import cn.callalin.android.saturn.core.topiclist.mvp.model.ChannelHistoryModel;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * Takes the channels the host app says the user browsed (a JSON list of channels) into the
 * community's channel history, keeping their order (newest first).
 */
public class HistoryLoader {

    public static void load(String json) {
        if (StringUtils.isEmpty(json)) {
            return;
        }
        List<ChannelHistoryModel> list;
        try {
            list = JSON.parseArray(json, ChannelHistoryModel.class);
        } catch (Exception e) {
            return;
        }
        if (list == null) {
            return;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            ChannelHistoryModel model = list.get(i);
            if (model != null) {
                HistoryStore.addHistory(model.name, model.id);
            }
        }
    }
}
