package cn.callalin.drunkremind.android.lib.model.entity;

import cn.callalin.drunkremind.android.model.CarSerialStats;
import java.io.Serializable;
import java.util.List;

/**
 * The series recommended on the car home page.
 */
public class SeriesRecommendation implements Serializable {
    public List<CarSerialStats> seriesList;

    public List<CarSerialStats> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<CarSerialStats> seriesList) {
        this.seriesList = seriesList;
    }

    public SeriesRecommendation() {
    }

    public SeriesRecommendation(List<CarSerialStats> seriesList) {
        this.seriesList = seriesList;
    }
}
