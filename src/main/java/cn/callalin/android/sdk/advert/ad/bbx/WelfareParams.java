package cn.callalin.android.sdk.advert.ad.bbx;

import java.io.Serializable;

/**
 * What the welfare page opens with. Sent to the page as an intent extra; its callers set nothing on it.
 */
public class WelfareParams implements Serializable {
}
