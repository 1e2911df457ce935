package app.carlist;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.home.banner.CarListAdapter;

/**
 * The car rows of a list that recommends cars (the favourites' "猜你喜欢"): the car list's row binder.
 */
public class CarInfoAdapter extends CarListAdapter {

    public CarInfoAdapter(Context context, String statName, FragmentManager fragmentManager, boolean showFavorite) {
        super(context, statName, fragmentManager, showFavorite);
    }
}
