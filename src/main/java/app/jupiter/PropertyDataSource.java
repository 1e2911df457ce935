package app.jupiter;

import cn.callalin.android.jupiter.JupiterProperties;

import java.util.Map;

/**
 * 属性的数据源
 */
public interface PropertyDataSource {

    /**
     * 获取该命名空间下的属性列表
     *
     * @param namespace 命名空间
     * @return 属性列表
     */
    Map<String, JupiterProperties.JupiterProperty> getProperties(String namespace);

    /**
     * 保存该命名空间下的属性列表
     *
     * @param namespace  命名空间
     * @param properties 属性列表
     */
    void saveProperties(String namespace, Map<String, JupiterProperties.JupiterProperty> properties);
}
