/*
 * Builds a signed click-report URL. Click coordinates, view size and ad timestamps are added as
 * parameters to a new SignedUrlTransformer, a signer is attached, and the transformer rewrites the
 * given URL. The coordinate and size keys are always added, with empty values when data is
 * missing. The timestamp keys appear only when their conditions hold.
 */
package ad.track.url

import ad.click.handler.ClickDataBuilder
import ad.track.params.DefaultUrlSigner
import ad.track.params.SignedUrlTransformer
import ad.track.params.UrlSigner
import androidx.annotation.RestrictTo
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation

/**
 * 创建广告点击上报URL
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class ClickTrackUrlBuilder : ClickDataBuilder {


    /**
     * Signer used for every build; if it is still null at build time, a DefaultUrlSigner is stored
     * here and reused by later calls.
     */
    var params: UrlSigner? = null

    override fun buildData(
        createTime: Long,
        withUpdateTime: Boolean,
        location: ClickLocation?,
        width: Int,
        height: Int,
        url: String
    ): String {
        // A new transformer on each call keeps parameters from carrying over between builds.
        val transformer = SignedUrlTransformer()

        // 增加点击记录坐标
        if (location != null) {
            transformer.addParam("__mpda__", "${location.lDownX}")
            transformer.addParam("__mpdb__", "${location.lDownY}")
            transformer.addParam("__mpua__", "${location.lUpX}")
            transformer.addParam("__mpub__", "${location.lUpY}")
            transformer.addParam("__mda__", "${location.gDownX}")
            transformer.addParam("__mdb__", "${location.gDownY}")
            transformer.addParam("__mua__", "${location.gUpX}")
            transformer.addParam("__mub__", "${location.gUpY}")
        } else {
            // All eight keys are added empty, so the key set matches the case with a location.
            transformer.addParam("__mpda__", "")
            transformer.addParam("__mpdb__", "")
            transformer.addParam("__mpua__", "")
            transformer.addParam("__mpub__", "")
            transformer.addParam("__mda__", "")
            transformer.addParam("__mdb__", "")
            transformer.addParam("__mua__", "")
            transformer.addParam("__mub__", "")
        }

        // 点击时控件宽高
        if (width > 0 && height > 0) {
            transformer.addParam("__mpw__", "$width")
            transformer.addParam("__mph__", "$height")
        } else {
            transformer.addParam("__mpw__", "")
            transformer.addParam("__mph__", "")
        }

        // 写入广告创建时间
        if (createTime > 0) {
            // When createTime is 0 or less, this key is left out entirely rather than sent empty.
            transformer.putParam("adCreateTime", createTime)
        }
        // 写入广告更新时间
        if (withUpdateTime) {
            // Integer division followed by multiplication rounds down to a multiple of 6, for
            // example 1000003 becomes 1000002.
            transformer.putParam("adUpdateTime", System.currentTimeMillis() / 6 * 6)
        }
        // The signer is set after all parameters and right before transform.
        applyParams(transformer)
        return transformer.transform(url)
    }

    fun applyParams(transformer: SignedUrlTransformer) {
        if (params == null) {
            params = DefaultUrlSigner()
        }
        transformer.setSigner(params)
    }

    companion object
}
