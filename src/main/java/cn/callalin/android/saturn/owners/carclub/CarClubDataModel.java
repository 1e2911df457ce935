package cn.callalin.android.saturn.owners.carclub;

import cn.callalin.android.saturn.core.newly.common.request.PaginationData;
import cn.callalin.android.saturn.owners.carclub.list.CarClub;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;

import java.util.List;

public class CarClubDataModel implements java.io.Serializable, cn.callalin.android.ui.framework.mvp.BaseModel {
    /** The banners shown on top of the club home. */
    public List<Banner> banners;
    /** The recommended clubs. */
    public List<CarClub> carClubs;
    /** The page of the club home: its topics, next cursor and whether more follow. */
    public Index index;

    public Index getIndex() {
        return index;
    }

    /** One banner of the club home: its picture and the address it opens. */
    public static class Banner implements java.io.Serializable {
        public String imageUrl;
        public String actionUrl;
    }

    /** A page of the club home's topics. */
    public static class Index extends PaginationData {
        public List<TopicListJsonData> itemList;

        public List<TopicListJsonData> getItemList() {
            return itemList;
        }
    }
}
