package cn.callalin.android.jupiter.verify.type;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The value types a feature can have, in the order the feature file numbers them, each checking
 * a value. A static string only takes the options its feature defines.
 */
public enum FeatureValueType {
    STRING {
        @Override
        public boolean verify(String key, String value) {
            return value != null;
        }
    },
    INTEGER {
        @Override
        public boolean verify(String key, String value) {
            try {
                Long.parseLong(value);
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        }
    },
    DOUBLE {
        @Override
        public boolean verify(String key, String value) {
            try {
                Double.parseDouble(value);
                return true;
            } catch (NumberFormatException | NullPointerException e) {
                return false;
            }
        }
    },
    BOOLEAN {
        @Override
        public boolean verify(String key, String value) {
            return "true".equals(value) || "false".equals(value);
        }
    },
    STATIC_STRING {
        @Override
        public boolean verify(String key, String value) {
            Set<String> allowed = options.get(key);
            return value != null && (allowed == null || allowed.contains(value));
        }
    },
    ERROR {
        @Override
        public boolean verify(String key, String value) {
            return false;
        }
    };

    private static final Map<String, Set<String>> options = new HashMap<>();

    public abstract boolean verify(String key, String value);

    /** The values the named feature may take. */
    public void setOptions(String featureName, Set<String> featureOptions) {
        synchronized (options) {
            options.put(featureName, featureOptions);
        }
    }
}
