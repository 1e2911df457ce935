/*
 * Keeps one process-wide Config in the volatile static theOne, whose only setting is the enabled
 * flag copied from a Builder. install sets it at most once under the Config.class lock.
 * getOrCreateInstance lazily fills it with a disabled default. setInstance overwrites it without
 * any check.
 */
package app.base;

/**
 * 配置类
 */
public class Config {
    public static volatile Config theOne;

    public final boolean enabled;

    /**
     * Unlike install, this replaces any existing instance without locking or checking, so it can
     * overwrite an earlier install.
     */
    public static Config setInstance(Config instance) {
        theOne = instance;
        return instance;
    }

    public static Config getInstance() {
        return theOne;
    }

    //双检锁
    //DCL的前提需要volatile关键字消除指令重排。
    public static Config getOrCreateInstance() {
        if (theOne == null) {
            synchronized (Config.class) {
                if (theOne == null) {
                    theOne = new Config(newDefaultBuilder());
                }
            }
        }
        return theOne;
    }

    public static Builder newDefaultBuilder(){
        Builder builder = new Builder();
        // Defaults are disabled, so a lazily created instance reports isEnabled as false.
        builder.setEnabled(false);
        return builder;
    }

    public Config(Builder builder) {
        enabled = builder.enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * builder
     */
    public final static class Builder {
        public boolean enabled;

        public Builder() {
        }

        /**
         *新建并装配对象，且限定只能设置一次，防止并发情况下产生多个对象
         */
        public Config install() {
            synchronized (Config.class) {
                // The Config.class lock is shared with getOrCreateInstance, so once the lazy
                // default exists, install throws here.
                if (Config.getInstance() != null) {
                    throw new IllegalArgumentException("Default config already exists, It may be only set.");
                }
                Config.setInstance(buildConfig());
                return Config.getInstance();
            }
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public final Config buildConfig() {
            return new Config(this);
        }

    }
}
