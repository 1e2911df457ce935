package app.peltatia;

import app.core.util.StringUtils;
import app.peltatia.config.OortConfig;

/**
 * {@link OortEventLogger} 持有者
 */
public class OortClientHolder {
    public static OortEventLogger instance;

    /**
     * 创建 Oort 工具客户端
     *
     * @param config 配置
     * @return instance
     */
    public static synchronized OortEventLogger getOrCreate(OortConfig config) {
        // Once created, the first instance is returned and any later config is ignored.
        if (instance != null) {
            return instance;
        }
        // The config is checked only on first creation.
        if (StringUtils.isEmpty(config.getProfileName())) {
            throw new IllegalArgumentException("profile name should not be null");
        }
        instance = new OortEventLogger(config);
        return instance;
    }

    /**
     * 获取 Oort 工具客户端
     *
     * @return instance
     */
    public static synchronized OortEventLogger getInstance() {
        // Returns null until getOrCreate has succeeded once.
        return instance;
    }
}
