package advert.result

import app.advert.core.AdClickListener

/**
 * What a third-party ad loader gave: the loaded data, and the ad's own info when the network sent
 * it.
 */
class AdDataLoadResult<T>(val data: T, val info: AdClickListener?)
