/*
 * Base for third-party ad configs read from an AdItem. The constructor copies the item's content
 * key, type, app id and origin type into fields, along with a slot id that the subclass resolves.
 * getValidType decides whether the item belongs to this config by comparing those fields with the
 * subclass's network type, config type and detail type. Subclasses supply the network, the config
 * type, the config key and the slot-id lookup. The many getters are aliases over the same few
 * fields.
 */
package app.core.lib.ads.engine.item.third.config;

import androidx.annotation.RestrictTo;

import app.advert.util.ActivityUtils;
import app.ad.log.AdLogger;
import app.core.util.StringUtils;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentParams;
import cn.callalin.android.sdk.priv.item.third.config.ConfigType;
import cn.callalin.android.sdk.priv.item.third.config.DetailType;
import cn.callalin.android.sdk.priv.item.third.config.ValidType;
import cn.callalin.android.sdk.priv.third.ThirdType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AdItemData {
    @NotNull
    public final AdItem adItem;
    /**
     * The fields are public and mutable, and validation reads them at call time, so later changes
     * affect its result.
     */
    @Nullable
    public String appId;
    @Nullable
    public String key;
    @Nullable
    public String originType;
    /**
     * The slot id, resolved by the subclass from the content params; posId, getPosId and
     * getPositionId all return it.
     */
    @Nullable
    public String secondId;
    @Nullable
    public String type;

    public AdItemData(@NotNull AdItem adItem) {
        Intrinsics.checkNotNullParameter(adItem, "adItem");
        this.adItem = adItem;
        // initFields runs inside this constructor, so resolveAdId executes before any subclass
        // constructor body and must not rely on subclass fields.
        initFields();
    }

    @NotNull
    public abstract String configKey();

    @NotNull
    public abstract ConfigType getConfigType();

    @NotNull
    public final String getConfigKey() {
        return configKey();
    }

    /** The config's name in logs and stat lines: the ad network it is for. */
    @NotNull
    public final String getConfigName() {
        return thirdType().name();
    }

    @NotNull
    public final String getName() {
        return getConfigName();
    }

    /** What the config produces (its ConfigType), as the loaders' tags name it. */
    @NotNull
    public final ConfigType getSource() {
        return getConfigType();
    }

    /** The ad network's app id, as the loaders ask for it. */
    @Nullable
    public final String appId() {
        return this.appId;
    }

    @Nullable
    public final String posId() {
        return this.secondId;
    }

    /** The ad network's position (slot) id: the second id of the config. */
    @Nullable
    public final String getPosId() {
        return this.secondId;
    }

    /** The same position id, under the name the image loaders read. */
    @Nullable
    public final String getPositionId() {
        return this.secondId;
    }

    /**
     * Null by default, which only matches an item whose origin type is also null.
     */
    @Nullable
    public DetailType getDetailType() {
        return null;
    }

    @Nullable
    public final String getAppId() {
        return this.appId;
    }

    @Nullable
    public final String getKey() {
        return this.key;
    }

    @Nullable
    public final String getSecondId() {
        return this.secondId;
    }

    @NotNull
    public ValidType getValidType() {
        // An empty key, or one that differs from the network type's name ignoring case, means the
        // item is for another network.
        if (!StringUtils.isEmpty(this.key)) {
            String thirdName = thirdType().name();
            String thirdKey = this.key;
            if (!thirdKey.equalsIgnoreCase(thirdName)) {
                thirdKey = null;
            }
            if (thirdKey != null) {
                String configType = this.type;
                // The start-up space maps plain image types to its own config types
                if (this.adItem.getAdItemLogicModel$advert_sdk_release().getSpaceId() == ActivityUtils.INSTANCE.getStartUpSpaceId()) {
                    // Example: in the start-up space a type of "image" is checked as startUpImage,
                    // so a plain image config does not claim it; multiImage likewise becomes
                    // startUpFlowToBanner.
                    if (Intrinsics.areEqual(ConfigType.multiImage.name(), this.type)) {
                        configType = ConfigType.startUpFlowToBanner.name();
                    }
                    if (Intrinsics.areEqual(ConfigType.image.name(), this.type)) {
                        configType = ConfigType.startUpImage.name();
                    }
                }
                String detailName = null;
                if (!StringUtils.isEmpty(configType)) {
                    // Config types are compared ignoring case; a mismatch falls through to
                    // NotMyConfig without logging.
                    String configName = getConfigType().name();
                    if (configType == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    } else if (configName.equalsIgnoreCase(configType)) {
                        // An item with the right network and type but an empty app id or slot id
                        // is logged and reported as BadMyConfig, not NotMyConfig.
                        if (!StringUtils.isEmpty(this.appId) && !StringUtils.isEmpty(this.secondId)) {
                            DetailType detailType = getDetailType();
                            if (detailType != null) {
                                detailName = detailType.name();
                            }
                            String origin = this.originType;
                            // Example: a template config with originType "template" is Valid. An
                            // image config has a null detail type, so it needs a null originType;
                            // otherwise it is logged and rejected as NotMyConfig.
                            if (Intrinsics.areEqual(detailName, origin)) {
                                return ValidType.Valid;
                            }
                            AdLogger logger = AdLogger.instance.create();
                            logger.setAdItem(this.adItem);
                            logger.addMessage("detailType not match:" + getDetailType() + "!=" + origin);
                            logger.send();
                            return ValidType.NotMyConfig;
                        }
                        AdLogger logger = AdLogger.instance.create();
                        logger.setAdItem(this.adItem);
                        logger.addMessage("AppId,second not found");
                        logger.send();
                        return ValidType.BadMyConfig;
                    }
                }
            }
        }
        return ValidType.NotMyConfig;
    }

    /** The same check as getValidType, under the name the reward manager calls. */
    @NotNull
    public final ValidType validate() {
        return getValidType();
    }

    /**
     * Null content params leave appId and originType null, and resolveAdId then receives null.
     */
    public final void initFields() {
        this.key = this.adItem.getContent().getKey();
        this.type = this.adItem.getContent().getType();
        AdItemContentParams params = this.adItem.getContent().getParams();
        this.appId = params != null ? params.getAppId() : null;
        this.secondId = resolveAdId(params);
        this.originType = params != null ? params.getOriginType() : null;
    }

    /**
     * Called from the constructor with the content params, which may be null.
     */
    @Nullable
    public abstract String resolveAdId(@Nullable AdItemContentParams adItemContentParams);

    @NotNull
    public abstract ThirdType thirdType();

    @NotNull
    public abstract String thirdName();

    /**
     * Only appId, key, type and secondId are printed; originType is left out.
     */
    @Override
    @NotNull
    public String toString() {
        return "BaseThirdConfig(appId=" + this.appId + ", key=" + this.key + ", type=" + this.type + ", secondId=" + this.secondId + ")";
    }
}
