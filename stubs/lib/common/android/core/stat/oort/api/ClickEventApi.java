// Stand-in for the maker's statistics (click log) service client: the statistics service is not
// rebuilt, so each call fails as a service that isn't there (an HttpException).
package lib.common.android.core.stat.oort.api;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.stat.oort.clicklog.ClickEventModel;

public class ClickEventApi {

    /** The configuration of the click event with this id. */
    public ClickEventModel getClickEvent(String clickEventId) throws Exception {
        throw new HttpException("no statistics service");
    }

    /** Names the click event with this id. */
    public void addClickEvent(String clickEventId, String name) throws Exception {
        throw new HttpException("no statistics service");
    }
}
