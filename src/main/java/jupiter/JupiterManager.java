/*
 * Holds one app.jupiter.JupiterManager created by JupiterHub, with PropertyStore for persistence
 * and a FeatureStore that registers the installed-app-list event, then attaches
 * InstalledAppListHandler as a listener. The constructor calls init, so the static INSTANCE is
 * wired when the class loads. Calling init again replaces the field with a newly created manager.
 */
package jupiter;

import app.jupiter.JupiterHub;
import app.jupiter.PropertyStorage;
import jupiter.store.FeatureStore;

import jupiter.handler.InstalledAppListHandler;

public class JupiterManager {

    public static JupiterManager INSTANCE = new JupiterManager();

    public app.jupiter.JupiterManager jupiter;

    public static JupiterManager getInstance() {
        return INSTANCE;
    }

    public JupiterManager() {
        init();
    }

    public final void init() {
        PropertyStorage store = new PropertyStore();
        jupiter = JupiterHub.getInstance().createManager("moon__jupiter_name", store, createAppListRequest());
        jupiter.addListener(new InstalledAppListHandler());
    }

    public static FeatureStore createAppListRequest() {
        FeatureStore featureStore = new FeatureStore();
        featureStore.put("/event/moon/installed-app-list", "已安装的捆绑app列表");
        return featureStore;
    }

    public app.jupiter.JupiterManager getJupiter() {
        return jupiter;
    }
}
