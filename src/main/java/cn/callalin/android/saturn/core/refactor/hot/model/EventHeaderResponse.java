package cn.callalin.android.saturn.core.refactor.hot.model;

public class EventHeaderResponse extends cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel {
    public EventHeaderViewModel data;

    public EventHeaderViewModel getData() {
        return data;
    }
}
