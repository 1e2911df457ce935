package ad.tencent.banner

import ad.third.loader.tencent.TencentBannerLoader

/**
 * The Tencent native ad loader for the start-up flow-to-banner items.
 */
class TencentBannerAdLoader : TencentBannerLoader<BannerFlowConfig>()
