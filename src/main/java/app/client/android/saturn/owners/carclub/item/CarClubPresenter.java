package app.client.android.saturn.owners.carclub.item;

import android.view.View;
import android.widget.TextView;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.topiclist.activity.TagDetailActivity;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;
import cn.callalin.android.saturn.owners.carclub.item.CarClubModel;
import cn.callalin.android.saturn.owners.carclub.item.CarClubView;
import cn.callalin.android.saturn.owners.carclub.list.CarClub;

/**
 * Binds the recommended clubs of the car club home: a line for each club, opening the club's tag
 * page on a click.
 */
public class CarClubPresenter extends BasePresenter2<CarClubView, CarClubModel> {

    public CarClubPresenter(CarClubView view) {
        super(view);
    }

    @Override
    public void bind(CarClubModel model) {
        view.removeAllViews();
        if (model == null || model.carClubs == null) {
            return;
        }
        for (final CarClub club : model.carClubs) {
            TextView line = new TextView(view.getContext());
            line.setText(club.name);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagDetailActivity.start(v.getContext(), new TagDetailParams(club.id));
                }
            });
            view.addView(line);
        }
    }
}
