/*
 * Bridges one splash request to the ad loading callbacks. load hands the splash SDK the caller's
 * container and a listener. That listener reports presentation as a success carrying a parser over
 * that container, and reports failure with the SDK's message wrapped in an exception. It also
 * forwards dismiss and click to the optional ad listener.
 */
package ad.startup.size

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.RestrictTo
import app.ad.load.LoadCallback
import com.handsgo.jiakao.android.SkyDexSplash
import com.handsgo.jiakao.android.SkyDexSplashListenr

/**
 * 开屏广告加载器。
 *
 * 该包装器使用 [SkyDexSplash] 进行实际的广告请求。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class SplashLoader {

    fun load(
        ctx: Context,
        container: ViewGroup,
        appId: String,
        placeId: String,
        adListener: SplashAdListener?,
        loadCallback: LoadCallback<ContainerAdParser>
    ) {
        // The constructed splash object is not kept; its listener is the only link back to the
        // caller.
        SkyDexSplash(
            ctx,
            container,
            SplashListener(adListener, loadCallback, container),
            appId,
            placeId,
            true
        )
    }

    private class SplashListener(
        private val adListener: SplashAdListener?,
        private val loadCallback: LoadCallback<ContainerAdParser>,
        private val container: ViewGroup
    ) : SkyDexSplashListenr {
        override fun onAdPresent() {
            val parser = ContainerAdParser(container)
            loadCallback.onSuccess(parser, parser.getAd())
        }

        override fun onAdFailed(message: String) {
            loadCallback.onFailure(RuntimeException(message), null)
        }

        override fun onAdDismissed() {
            // With no ad listener, dismiss and click events are dropped.
            adListener?.onAdDismissed()
        }

        override fun onAdClick() {
            adListener?.onAdClick()
        }
    }
}
