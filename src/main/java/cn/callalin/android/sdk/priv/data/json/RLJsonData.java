package cn.callalin.android.sdk.priv.data.json;

import java.io.Serializable;

/**
 * The ad server's answer to a cp request of an ad item (advert-sdk/cp.htm). Nothing of it is read
 * yet; the request only has to succeed.
 */
public class RLJsonData implements Serializable {
}
