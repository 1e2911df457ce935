package cn.callalin.android.jupiter.model;

import java.util.List;

/**
 * The feature file: its list of feature definitions under "data".
 */
public class FeatureList {

    private List<FeatureModel> data;

    public List<FeatureModel> getData() {
        return data;
    }

    public void setData(List<FeatureModel> data) {
        this.data = data;
    }
}
