package lib.common.android.core.stat.oort.config;

import app.peltatia.config.OortConfig;

/**
 * The platform's Oort client settings: its events are kept under the profile "core". Subclasses
 * may name another profile.
 */
public abstract class OortClientConfig implements OortConfig {

    @Override
    public String getProfileName() {
        return "core";
    }
}
