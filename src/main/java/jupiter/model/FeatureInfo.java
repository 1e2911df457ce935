/*
 * Plain holder for one predefined feature: its name, its value type and whether it may carry
 * several values; FeatureParser builds these and FeatureVerifier reads them.
 */
package jupiter.model;

import cn.callalin.android.jupiter.verify.type.FeatureValueType;

public class FeatureInfo {
    /** 特征名 */
    public String name;
    /** 值类型 */
    public FeatureValueType type;
    /** 是否多值 */
    public boolean multiValue;

    public FeatureInfo(String name, FeatureValueType type, boolean multiValue) {
        this.name = name;
        this.type = type;
        this.multiValue = multiValue;
    }

    public String getName() {
        return name;
    }

    public FeatureValueType getType() {
        return type;
    }

    public boolean isMultiValue() {
        return multiValue;
    }
}
