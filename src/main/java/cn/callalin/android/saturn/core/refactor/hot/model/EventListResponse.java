package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventListResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public EventListData data;

    public EventListData getData() {
        return data;
    }
}
