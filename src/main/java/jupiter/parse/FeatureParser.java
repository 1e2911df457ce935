/*
 * Turns server feature definitions into FeatureInfo objects keyed by feature name. parseList
 * passes each model to parseModel, which maps the numeric multi-value flag and resolves the value
 * type by ordinal through resolveValueType. For static-string types, the comma-separated option
 * list is split into a set and handed to the enum constant.
 */
package jupiter.parse;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;

import cn.callalin.android.jupiter.model.FeatureList;
import cn.callalin.android.jupiter.model.FeatureModel;
import cn.callalin.android.jupiter.verify.type.FeatureValueType;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jupiter.model.FeatureInfo;

public class FeatureParser {
    /**
     * A null list or empty data yields an empty map; when two models share a name, the later one
     * wins.
     */
    public static Map<String, FeatureInfo> parseList(FeatureList list) {
        Map<String, FeatureInfo> features = new HashMap<>();
        if (list != null && !CollectionUtils.isEmpty(list.getData())) {
            for (FeatureModel model : list.getData()) {
                FeatureInfo info = parseModel(model);
                features.put(info.getName(), info);
            }
        }
        return features;
    }

    public static FeatureInfo parseModel(FeatureModel model) {
        // Only the exact value 1 means multi-valued; 0, 2 or any other number is single-valued.
        boolean multiValue = model.getMultiValue() == 1;
        FeatureValueType type = resolveValueType(model.getFeatureName(), model.getValueType(), model.getValueOptions());
        return new FeatureInfo(model.getFeatureName(), type, multiValue);
    }

    public static FeatureValueType resolveValueType(String featureName, int valueType, String valueOptions) {
        FeatureValueType[] values = FeatureValueType.values();
        // valueType is used as an ordinal into FeatureValueType; a value at or past the array
        // length gives ERROR.
        if (valueType < values.length) {
            FeatureValueType type = values[valueType];
            if (type == FeatureValueType.STATIC_STRING && !StringUtils.isEmpty(valueOptions)) {
                type.setOptions(featureName, splitOptions(valueOptions));
            }
            return type;
        }
        return FeatureValueType.ERROR;
    }

    public static Set<String> splitOptions(String valueOptions) {
        Set<String> options = new HashSet<>();
        // Duplicates collapse, e.g. "a,b,a" gives {a, b}.
        Collections.addAll(options, valueOptions.split(","));
        return options;
    }
}
