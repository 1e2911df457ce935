package app.saturn.navigation;

import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.core.topiclist.mvp.model.ChannelHistoryModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The channels (tags) the user opened last, newest first: at most MAX_COUNT, each tag once, kept
 * as JSON in the community preferences.
 */
public class HistoryStore {

    public static final int MAX_COUNT = 10;
    public static final String KEY = "__channel_history__";

    public static synchronized List<ChannelHistoryModel> getHistories() {
        String json = SaturnPrefs.getString(KEY);
        List<ChannelHistoryModel> list = null;
        try {
            list = JSON.parseArray(json, ChannelHistoryModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<ChannelHistoryModel>() : list;
    }

    public static synchronized void addHistory(String name, long id) {
        List<ChannelHistoryModel> list = getHistories();
        removeById(list, id);
        ChannelHistoryModel model = new ChannelHistoryModel();
        model.name = name;
        model.id = id;
        list.add(0, model);
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        save(list);
    }

    public static synchronized void delete(long id) {
        List<ChannelHistoryModel> list = getHistories();
        removeById(list, id);
        save(list);
    }

    public static synchronized void clearAll() {
        SaturnPrefs.putString(KEY, "");
    }

    private static void removeById(List<ChannelHistoryModel> list, long id) {
        Iterator<ChannelHistoryModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().id == id) {
                iterator.remove();
            }
        }
    }

    private static void save(List<ChannelHistoryModel> list) {
        SaturnPrefs.putString(KEY, JSON.toJSONString(list));
    }
}
