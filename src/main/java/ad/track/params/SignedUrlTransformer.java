/*
 * Rewrites a tracking URL into a signed one. Parameters set with putParam are merged into the
 * URL's query. Strings registered with addParam are substituted as plain text into the rebuilt
 * URL. The result is then signed through a UrlSigner, which defaults to DefaultUrlSigner.
 * Parameter state lives in the instance, so a transformer reused for several URLs keeps the
 * currentAppTime it recorded at construction. transform returns its input unchanged when it is
 * empty, when the remote config does not allow it, or when any step throws.
 */
package ad.track.params;

import android.net.Uri;

import androidx.annotation.RestrictTo;

import app.advert.core.AdSdk;
import app.http.NameValuePair;
import app.core.utils.EventValues;
import app.core.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class SignedUrlTransformer implements UrlTransformer {

    /**
     * Merged into the query by transform; putParam keeps each name here at most once.
     */
    public final ArrayList<NameValuePair> queryParams = new ArrayList();
    /**
     * Text replacements applied to the built URL, in insertion order; duplicate keys are kept.
     */
    public final ArrayList<NameValuePair> extraParams = new ArrayList();
    @Nullable
    public UrlSigner signer;

    public SignedUrlTransformer() {
        putParam("currentAppTime", Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Set this before transform to use a custom signer; ensureSigner only fills the field when it
     * is null.
     */
    public final void setSigner(@Nullable UrlSigner signer) {
        this.signer = signer;
    }

    // Default-arguments bridge: bit 4 of mask means encode defaults to true
    public static SignedUrlTransformer
    addParam(SignedUrlTransformer target, String key, String value, boolean encode,
             int mask, Object marker) {
        if ((mask & 4) != 0) {
            encode = true;
        }

        target.addParam(key, value, encode);
        return target;

    }

    /** addParam with the value URL-encoded (encode defaults to true). */
    @NotNull
    public final SignedUrlTransformer addParam(@NotNull String key, @NotNull String value) {
        return addParam(key, value, true);
    }

    @NotNull
    public final SignedUrlTransformer addParam(@NotNull String key, @NotNull String value,
                                               boolean encode) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(value, "value");
        // Empty keys are ignored. The value is encoded here when asked, because transform inserts
        // it into the URL verbatim.
        if (StringUtils.isEmpty(key)) {
            return this;
        } else {
            String temp = value;
            if (encode) {
                temp = EventValues.encodeUrl(value, "UTF-8");
                Intrinsics.checkExpressionValueIsNotNull(temp, "URIUtils.safeURLEncode(temp, \"UTF-8\")");
            }

            this.extraParams.add(new NameValuePair(key, temp));
            return this;
        }
    }

    @Override
    @NotNull
    public String transform(@NotNull String url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        if (StringUtils.isEmpty(url)) {
            return url;
        } else if (!AdSdk.instance.getAdRemoteConfig().isTransformable(url)) {
            return url;
        } else {
            // Adds or replaces the adver entry on each call, so repeated transforms do not
            // duplicate it.
            this.putParam("adver", 4);
            // A LinkedHashMap keeps the URL's parameter order: overwriting a key keeps its slot,
            // and new keys go to the end.
            Map queryParamMap = (Map) (new LinkedHashMap());

            try {
                Uri uri = Uri.parse(url);
                Intrinsics.checkExpressionValueIsNotNull(uri, "uri");
                Set queryParameterNames = uri.getQueryParameterNames();
                if (queryParameterNames != null) {
                    Iterator iterator = queryParameterNames.iterator();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            String value = uri.getQueryParameter(key);
                            // Parameters with empty values are dropped, and for a repeated name
                            // only its first value is kept.
                            if (StringUtils.isNotEmpty(value)) {
                                Intrinsics.checkExpressionValueIsNotNull(key, "it");
                                Intrinsics.checkExpressionValueIsNotNull(value, "value");
                                queryParamMap.put(key, value);
                            }
                        }
                    }
                }

                Iterator paramIterator = this.queryParams.iterator();

                while (paramIterator.hasNext()) {
                    NameValuePair nvp = (NameValuePair) paramIterator.next();
                    if (StringUtils.isNotEmpty(nvp.getValue())) {
                        String key = nvp.getName();
                        Intrinsics.checkExpressionValueIsNotNull(key, "it.name");
                        String value = nvp.getValue();
                        Intrinsics.checkExpressionValueIsNotNull(value, "it.value");
                        // queryParams values override the URL's. Example: ?a=1&adver=9 with
                        // queryParams currentAppTime=T and adver=4 gives a=1, adver=4,
                        // currentAppTime=T, in that order.
                        queryParamMap.put(key, value);
                    }
                }

                // Only the scheme, authority and path are copied, so any fragment is dropped;
                // appendQueryParameter encodes each key and value.
                Uri.Builder uriBuilder = (new Uri.Builder()).scheme(uri.getScheme())
                    .authority(uri.getAuthority()).path(uri.getPath());
                Iterator entryIterator = queryParamMap.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIterator.next();
                    uriBuilder.appendQueryParameter((String) entry.getKey(),
                        (String) entry.getValue());
                }

                String transformedUrl = uriBuilder.toString();
                Intrinsics.checkExpressionValueIsNotNull(transformedUrl, "uriBuilder.toString()");
                entryIterator = this.extraParams.iterator();

                while (entryIterator.hasNext()) {
                    NameValuePair kv = (NameValuePair) entryIterator.next();
                    Intrinsics.checkExpressionValueIsNotNull(kv, "kv");
                    String key = kv.getName();
                    Intrinsics.checkExpressionValueIsNotNull(key, "kv.name");
                    String value = kv.getValue();
                    Intrinsics.checkExpressionValueIsNotNull(value, "kv.value");
                    // A plain, case-sensitive replacement of every occurrence anywhere in the
                    // encoded URL. Example: key __TS__ with value 123 turns t=__TS__ into t=123.
                    transformedUrl = StringsKt.replace(transformedUrl, key, value, false);
                }


                ensureSigner();
                UrlSigner signer = this.signer;
                if (signer != null) {
                    // Signs with a fixed key string, and the signer's result is the final URL.
                    String urlSign = signer.sign(transformedUrl, "ads.vendor.example");
                    return urlSign;
                } else {
                    Intrinsics.throwNpe();
                    return null;
                }
            } catch (Exception e) {
                // Any failure, including one in the signer, falls back to the original URL.
                return url;
            }
        }
    }

    @NotNull
    public final SignedUrlTransformer putParam(@NotNull String key, @Nullable Object value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // An empty key or a null value leaves the list unchanged.
        if (!StringUtils.isEmpty(key) && value != null) {
            Iterator paramIter = this.queryParams.iterator();

            NameValuePair currParam;
            do {
                if (!paramIter.hasNext()) {
                    currParam = null;
                    break;
                }

                currParam = (NameValuePair) paramIter.next();
            } while (!Intrinsics.areEqual((Object) currParam.getName(), (Object) key));

            NameValuePair param = currParam;
            if (param != null) {
                // The old entry is removed and the new one appended, so a replaced name moves to
                // the end of the list.
                this.queryParams.remove(param);
            }

            // Stored through toString; for example, 4 becomes "4".
            this.queryParams.add(new NameValuePair(key, value.toString()));
            return this;
        } else {
            return this;
        }
    }

    /**
     * Installs DefaultUrlSigner lazily, the first time transform needs a signer.
     */
    public final void ensureSigner() {
        if (this.signer == null) {
            this.signer = (UrlSigner) (new DefaultUrlSigner());
        }

    }
}
