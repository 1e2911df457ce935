package cn.callalin.android.saturn.owners.carclub.banner;

import cn.callalin.android.saturn.owners.carclub.CarClubDataModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * The banner row of the car club home.
 */
public class BannerModel extends TopicItemViewModel {
    public final List<CarClubDataModel.Banner> banners;

    public BannerModel(List<CarClubDataModel.Banner> banners) {
        super(TopicItemType.CAR_CLUB_BANNER);
        this.banners = banners;
    }
}
