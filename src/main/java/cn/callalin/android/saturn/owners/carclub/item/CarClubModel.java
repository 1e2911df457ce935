package cn.callalin.android.saturn.owners.carclub.item;

import cn.callalin.android.saturn.owners.carclub.list.CarClub;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * The row of recommended clubs on the car club home.
 */
public class CarClubModel extends TopicItemViewModel {
    public final List<CarClub> carClubs;

    public CarClubModel(List<CarClub> carClubs) {
        super(TopicItemType.CAR_CLUB_RECOMMEND);
        this.carClubs = carClubs;
    }
}
