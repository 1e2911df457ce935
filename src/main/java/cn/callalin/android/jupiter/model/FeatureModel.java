package cn.callalin.android.jupiter.model;

/**
 * One feature definition of the feature file: its name, its value type (an index into
 * FeatureValueType), the allowed values of a static string, and whether it takes several values
 * (1) or one.
 */
public class FeatureModel {

    private String featureName;
    private int valueType;
    private String valueOptions;
    private int multiValue;

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public String getValueOptions() {
        return valueOptions;
    }

    public void setValueOptions(String valueOptions) {
        this.valueOptions = valueOptions;
    }

    public int getMultiValue() {
        return multiValue;
    }

    public void setMultiValue(int multiValue) {
        this.multiValue = multiValue;
    }
}
