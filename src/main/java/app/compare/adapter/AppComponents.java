package app.compare.adapter;

import androidx.core.util.Pair;

import cn.callalin.drunkremind.android.model.CarHighLight;

import java.util.List;

/**
 * The highlights of two compared cars, side by side.
 */
public class AppComponents extends PairRowAdapter<CarHighLight> {

    public AppComponents(List<Pair<CarHighLight, CarHighLight>> highLights) {
        super(highLights);
    }

    @Override
    String textOf(CarHighLight highLight) {
        return highLight.name;
    }
}
