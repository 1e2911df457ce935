/*
 * Builds a channel configuration that adds two drawable resource ids to the SaturnConfig settings,
 * one for the channel icon when unselected and one when selected. ChannelConfigBuilder collects
 * the values, its a(SaturnConfig) copies an existing config into the builder, and its a() hands
 * the builder to the ChannelConfig constructor, which reads the icon ids through the static
 * accessors. builder() returns a builder preset through the parent's setters, and buildDefault
 * builds from that preset unchanged.
 */
package app.saturn.config;

import androidx.annotation.DrawableRes;

import cn.callalin.android.saturn.sdk.config.SaturnConfig;

public class ChannelConfig extends SaturnConfig {
    /**
     * Both ids are copied from the builder by the constructor and stay 0 when the builder's
     * setters were never called.
     */
    public int normalIconRes;
    public int selectedIconRes;

    /**
     * Adds the two icon ids to the parent builder's state; the generic argument is the builder's
     * own type.
     */
    public static class ChannelConfigBuilder extends SaturnConfig.b_2<ChannelConfigBuilder> {
        public int normalIconRes;
        public int selectedIconRes;

        /**
         * Static read access used by the ChannelConfig constructor to copy the builder's icon ids.
         */
        public static int normalIconResOf(ChannelConfigBuilder builder) {
            return builder.normalIconRes;
        }

        public static int selectedIconResOf(ChannelConfigBuilder builder) {
            return builder.selectedIconRes;
        }

        /**
         * 模板频道未选中时的icon
         *
         * @param iconRes 图片资源id
         * @return 当前builder
         */
        public ChannelConfigBuilder setNormalIconRes(@DrawableRes int iconRes) {
            this.normalIconRes = iconRes;
            return this;
        }

        /**
         * 模板频道选中时的icon
         *
         * @param iconRes 图片资源id
         * @return 当前builder
         */
        public ChannelConfigBuilder setSelectedIconRes(@DrawableRes int iconRes) {
            this.selectedIconRes = iconRes;
            return this;
        }

        /**
         * 应用已有的配置到当前对象
         *
         * @param config 已有的配置项
         * @return 当前builder
         */
        @Override
        public ChannelConfigBuilder a(SaturnConfig config) {
            // The parent settings are copied first; the icon ids are copied only from a
            // ChannelConfig, so a plain SaturnConfig leaves this builder's current ids unchanged.
            super.a(config);
            if (config instanceof ChannelConfig) {
                ChannelConfig config2 = (ChannelConfig) config;
                this.setNormalIconRes(config2.normalIconRes);
                this.setSelectedIconRes(config2.selectedIconRes);
            }
            return this;
        }

        /**
         * 创建ChannelConfig对象
         */
        @Override
        public ChannelConfig a() {
            // Any call to this builder made after a() does not affect the returned config, because
            // the constructor copies the icon ids at this point.
            return new ChannelConfig(this);
        }
    }

    public ChannelConfig(ChannelConfigBuilder builder) {
        super(builder);
        this.normalIconRes = ChannelConfigBuilder.normalIconResOf(builder);
        this.selectedIconRes = ChannelConfigBuilder.selectedIconResOf(builder);
    }

    /**
     * Every preset can be overridden by calling the same setter again before a(); the icon ids are
     * not preset and stay 0.
     */
    public static ChannelConfigBuilder builder() {
        return ((ChannelConfigBuilder) (new ChannelConfigBuilder())
                .g("wzcx")
                .a(28681L)
                .b("车友问答")
                .a(ChannelGroup.USE)
                .e("社区")
                .m(true)
                .a(true)
                .n(false)
                .k(true)
                .o(true)
                .w(true)
                .e(true)
                .u(false)
                .d(false)
                .v(false)
                .c(false)
                .r(true)
                .l(false)
                .y(true)
                .a(-1)
                .b(false)
                .x(true));
    }

    /**
     * 构造默认配置
     */
    public static SaturnConfig buildDefault() {
        // The result is a ChannelConfig even though the return type is SaturnConfig.
        return builder().a();
    }
}
