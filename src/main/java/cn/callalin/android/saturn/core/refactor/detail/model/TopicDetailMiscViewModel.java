package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailDataService;

/**
 * The topic row of a post laid out in HTML: the common topic fields, the plain title its own
 * title view shows, the HTML built for it (kept so a rebind reuses it) and the page's data
 * service.
 */
public class TopicDetailMiscViewModel extends TopicDetailCommonViewModel {
    public String title;
    public String localFileContent;
    public TopicDetailDataService service;
}
