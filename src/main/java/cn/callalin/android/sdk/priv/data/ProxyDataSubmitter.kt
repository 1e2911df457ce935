package cn.callalin.android.sdk.priv.data

import app.ad.sdk.advert.internal.log.AdLog
import app.advert.core.AdClickListener
import app.advert.core.ProxyAdSender

/**
 * 在后台提交代理数据
 */
object ProxyDataSubmitter {

    /** The one submitter, as Java callers name it. */
    @JvmField
    val instance = this

    /**
     * 把代理数据提交到服务器
     *
     * @param spaceId    广告位ID
     * @param advertId   广告ID
     * @param resourceId 资源ID
     * @param proxyData  代理数据
     */
    fun submit(spaceId: Long,
               advertId: Long, resourceId: Long, proxyData: AdClickListener?) {
        AdLog.instance.execute {
            ProxyAdSender().sendProxyContent(
                spaceId, advertId, resourceId, proxyData
            )
        }
    }
}
