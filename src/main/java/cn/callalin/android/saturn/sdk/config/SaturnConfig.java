package cn.callalin.android.saturn.sdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The community module's settings, handed to SaturnManager.init2. Built through {@link b_2} (the
 * builder that channel configurations extend) or through {@link Builder}, which takes a finished
 * channel configuration.
 */
public class SaturnConfig {

    public enum ChannelGroup {
        LEARN,
        USE
    }

    /**
     * The API settings handed to ApiConfig.init; null keeps its defaults.
     */
    public static class ApiOptions {
        public String host;
        public String signKey;
    }

    public String productKey;
    public long tagId;
    public String channelName;
    public String title;
    public ChannelGroup channelGroup;
    public int editItemType;
    public boolean pushEnabled;
    public boolean enableNewContent;
    /**
     * The other switches of the builder, by setter name.
     */
    public final Map<String, Boolean> switches = new HashMap<>();
    public ApiOptions apiOptions;

    /*
     * The community's switches and hooks that the host app may set on the configuration after it
     * is built. A switch left unset is off; a hook left unset is not asked.
     */
    public String askTagTitle;
    public boolean askEnabled;
    public boolean askPublishEnabled;
    public boolean subscribeEnabled;
    public boolean enableSubscribe;
    public boolean showSubscribeEntrance;
    public boolean schoolChannelEnabled;
    public boolean showSchoolInfo;
    public boolean enableJiaxiaoRank;
    public boolean showMedalIcons;
    public boolean showMedalLevel;
    public boolean showIconEmptyView;
    public boolean showCoachIcon;
    public boolean showChatEntry;
    public boolean showVideoTab;
    public boolean videoReplyEnabled;
    public boolean selectCarClubEnabled;
    public boolean bigAvatarEnabled;
    public boolean pullUpCloseEnable;
    /** The builder's switch "p": whether the topic widget dialog may show. */
    public boolean p;
    /** Where the back key of a redirected page leads. */
    public String backRedirectUrl;
    /** The protocol the "my zone" entry opens. */
    public String params;
    /** The tag the profile's ask button publishes to. */
    public long publishConfig;
    public android.graphics.drawable.Drawable titleBarBackground;
    public int titleBarTextColor;
    public app.saturn.model.provider.SchoolInfoProvider schoolProvider;
    public app.saturn.model.provider.CityInfoProvider cityProvider;
    public app.saturn.model.provider.CarModelListProvider carModelListProvider;
    public app.saturn.model.provider.StoreEntryProvider storeEntryProvider;
    /** The host's user settings for the car owners' pages; null when the host gives none. */
    public OwnerConfig config;

    /**
     * Copies the builder's settings; a null builder leaves every setting at its default.
     */
    public SaturnConfig(b_2<?> builder) {
        if (builder == null) {
            return;
        }
        productKey = builder.productKey;
        tagId = builder.tagId;
        channelName = builder.channelName;
        title = builder.title;
        channelGroup = builder.channelGroup;
        editItemType = builder.editItemType;
        pushEnabled = builder.pushEnabled;
        enableNewContent = builder.enableNewContent;
        switches.putAll(builder.switches);
        apiOptions = builder.apiOptions;
        p = Boolean.TRUE.equals(switches.get("p"));
    }

    /**
     * Takes a finished configuration, such as ChannelConfig.buildDefault(), as the one to use.
     */
    public static class Builder {
        private SaturnConfig config;

        public Builder setChannelConfig(SaturnConfig config) {
            this.config = config;
            return this;
        }

        /**
         * The channel configuration given, or one with default settings when none was given.
         */
        public SaturnConfig build() {
            return config != null ? config : new SaturnConfig(null);
        }
    }

    /**
     * The builder of a configuration; each setter returns the builder itself.
     */
    @SuppressWarnings("unchecked")
    public static class b_2<T extends b_2<T>> {
        public String productKey;
        public long tagId;
        public String channelName;
        public String title;
        public ChannelGroup channelGroup;
        public int editItemType;
        public boolean pushEnabled;
        public boolean enableNewContent;
        public final Map<String, Boolean> switches = new HashMap<>();
        public ApiOptions apiOptions;

        /** Copies the settings of an existing configuration. */
        public T a(SaturnConfig config) {
            productKey = config.productKey;
            tagId = config.tagId;
            channelName = config.channelName;
            title = config.title;
            channelGroup = config.channelGroup;
            editItemType = config.editItemType;
            pushEnabled = config.pushEnabled;
            enableNewContent = config.enableNewContent;
            switches.putAll(config.switches);
            apiOptions = config.apiOptions;
            return (T) this;
        }

        /** Builds the configuration. */
        public SaturnConfig a() {
            return new SaturnConfig(this);
        }

        /** The product key of the community. */
        public T g(String productKey) {
            this.productKey = productKey;
            return (T) this;
        }

        /** The id of the channel's tag. */
        public T a(long tagId) {
            this.tagId = tagId;
            return (T) this;
        }

        /** The channel's name. */
        public T b(String channelName) {
            this.channelName = channelName;
            return (T) this;
        }

        /** The title shown over the community. */
        public T e(String title) {
            this.title = title;
            return (T) this;
        }

        public T a(ChannelGroup channelGroup) {
            this.channelGroup = channelGroup;
            return (T) this;
        }

        /** The profile items hidden from editing; 0 or less hides none. */
        public T a(int editItemType) {
            this.editItemType = editItemType;
            return (T) this;
        }

        /** Whether community pushes are set up. */
        public T a(boolean pushEnabled) {
            this.pushEnabled = pushEnabled;
            return (T) this;
        }

        /** Whether topic lists offer new content. */
        public T e(boolean enableNewContent) {
            this.enableNewContent = enableNewContent;
            return (T) this;
        }

        public T b(boolean value) { return set("b", value); }
        public T c(boolean value) { return set("c", value); }
        public T d(boolean value) { return set("d", value); }
        public T k(boolean value) { return set("k", value); }
        public T l(boolean value) { return set("l", value); }
        public T m(boolean value) { return set("m", value); }
        public T n(boolean value) { return set("n", value); }
        public T o(boolean value) { return set("o", value); }
        public T r(boolean value) { return set("r", value); }
        public T u(boolean value) { return set("u", value); }
        public T v(boolean value) { return set("v", value); }
        public T w(boolean value) { return set("w", value); }
        public T x(boolean value) { return set("x", value); }
        public T y(boolean value) { return set("y", value); }

        private T set(String name, boolean value) {
            switches.put(name, value);
            return (T) this;
        }
    }
}
