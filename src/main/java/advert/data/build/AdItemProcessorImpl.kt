package advert.data.build

import advert.load.AdItemProcessor

/**
 * The item processor the data build uses: AdReforger's, which rebuilds or drops third-party items.
 */
class AdItemProcessorImpl : AdItemProcessor by AdReforger()
