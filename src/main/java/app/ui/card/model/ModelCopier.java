package app.ui.card.model;

import com.alibaba.fastjson.JSON;

/**
 * Copies a model through its JSON form: a new object of the given class with the same bean
 * properties, sharing nothing with the original.
 */
public final class ModelCopier {

    private ModelCopier() {
    }

    public static <T> T copy(Object model, Class<T> type) {
        if (model == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(model), type);
    }
}
