package shared.common.app.advert.sdk.loader;

import ad.facade.AdLoader;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.util.Collections;
import java.util.List;

/**
 * The ad loader under the name the search result page calls it by; loads hand on to AdLoader.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** Loads the ads of the options on the calling thread. */
    public Result loadAdSync(AdOptions options) throws Throwable {
        AdLoader.AdResult result = AdLoader.getInstance().loadAdSync(options);
        return new Result(result == null ? null : result.getAdItemHandlers());
    }

    public static class Result {
        private final List<AdItemHandler> adItems;

        public Result(List<AdItemHandler> adItems) {
            this.adItems = adItems == null ? Collections.<AdItemHandler>emptyList() : adItems;
        }

        public List<AdItemHandler> getAdItems() {
            return adItems;
        }
    }
}
