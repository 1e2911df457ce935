/*
 * Checks one reported property against the feature definitions it was built with. The checks run
 * in order: definitions present, property present, key defined, values non-null, multi-value
 * allowed, and each value accepted by the definition's type. The first failing check logs its
 * reason and returns false.
 */
package jupiter.verify;

import app.core.utils.Logger;

import cn.callalin.android.jupiter.JupiterProperties;

import java.util.Map;
import java.util.Set;

import jupiter.model.FeatureInfo;

public class FeatureVerifier {
    public static final String TAG = "a";
    public final Map<String, FeatureInfo> definitions;

    public FeatureVerifier(Map<String, FeatureInfo> definitions) {
        this.definitions = definitions;
    }

    public boolean verify2(JupiterProperties.JupiterProperty feature) {
        if (definitions == null) {
            Logger.error(TAG, "没有预定义的列表，这是异常情况，验证失败");
            return false;
        }

        if (feature == null) {
            Logger.error(TAG, "待验证的特征为null，验证失败");
            return false;
        }

        // 不存在于预定义列表中
        if (!definitions.containsKey(feature.key)) {
            Logger.error(TAG, "预定义列表中没有" + feature.key + "，验证失败");
            return false;
        }

        FeatureInfo definition = definitions.get(feature.key);

        Set<String> values = feature.valuesCopy();
        if (values == null) {
            Logger.error(TAG, feature.key + "的值是null，验证失败");
            return false;
        }

        // 判断多值
        if (values.size() > 1 && !definition.isMultiValue()) {
            Logger.error(TAG, feature.key + "有多个值，而按照预定义不应该是多值，验证失败");
            return false;
        }
        for (String value : values) {
            // 某个值不是类型所对应的情况
            if (!definition.getType().verify(feature.key, value)) {
                Logger.error(TAG, feature.key + "的值不是" + definition.getType() + ", 验证失败");
                return false;
            }
        }

        return true;
    }
}
