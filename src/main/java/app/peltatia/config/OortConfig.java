package app.peltatia.config;

/**
 * The settings of an Oort statistics client; its profile name names the store of its events.
 */
public interface OortConfig {

    String getProfileName();
}
