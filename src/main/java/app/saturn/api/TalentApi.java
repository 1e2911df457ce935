package app.saturn.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.core.api.data.club.TalentPageJsonData;

/**
 * The talent page of a tag: its leader, managers and talents.
 */
public class TalentApi extends SaturnApiClient {

    public TalentPageJsonData getTalentPage(long tagId) throws InternalException, ApiException, HttpException {
        return httpGetData("/api/open/tag/talent-page.htm?tagId=" + tagId, TalentPageJsonData.class);
    }
}
