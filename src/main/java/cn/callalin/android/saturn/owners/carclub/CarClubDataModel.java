package cn.callalin.android.saturn.owners.carclub;

import cn.callalin.android.saturn.core.newly.common.request.PaginationData;

public class CarClubDataModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    /** The page of the club home: its next cursor and whether more follow. */
    public PaginationData index;

    public PaginationData getIndex() {
        return index;
    }
}
