// Stand-in for Tencent's ad network SDK (com.qq.e), an ad service that is not rebuilt here: the data of one native ad, as the network hands it over.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeADDataRef {
    String getDesc();

    String getIconUrl();

    String getImgUrl();

    boolean isAPP();

    void onExposured(View view);

    void onClicked(View view);
}
