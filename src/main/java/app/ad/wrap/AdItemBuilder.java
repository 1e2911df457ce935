/*
 * Fluent builder that rewrites an AdItem's content. The setters record title, image and icon, and
 * putParam collects URL-encoded query parameters. build copies the recorded values into the item
 * and appends the parameters to its click URL. build changes and returns the same AdItem given to
 * the constructor, not a copy.
 */
package app.ad.wrap;

import androidx.annotation.RestrictTo;

import app.ad.log.AdLogger;
import app.httpclient.params.CommonParams;

import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentAction;

import java.net.URLEncoder;
import java.util.HashMap;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(value= RestrictTo.Scope.LIBRARY)
public final class AdItemBuilder {

    @NotNull
    public final AdItem adItem;
    public String image;
    public String icon;
    public String title;

    public HashMap<String, String> params;

    public AdItemBuilder(@NotNull AdItem adItem) {
        this.adItem = adItem;
        this.params = new HashMap();
    }

    @NotNull
    public final AdItemBuilder setImage2(@Nullable String image) {
        this.image = image;
        return this;
    }

    @NotNull
    public final AdItemBuilder setIcon2(@Nullable String icon) {
        this.icon = icon;
        return this;
    }

    @NotNull
    public final AdItemBuilder setTitle3(@Nullable String title) {
        this.title = title;
        return this;
    }

    /**
     * Values are UTF-8 encoded before storing, so build appends them already escaped; for example
     * "a b" becomes "a+b". Keys are stored as given, and a repeated key replaces the earlier
     * value.
     */
    @NotNull
    public final AdItemBuilder putParam(@NotNull String key, @NotNull String value) {
        try {
            this.params.put(key, URLEncoder.encode(value, "utf-8"));
            return this;
        } catch (Throwable thrown) {
            // URLEncoder.encode declares a checked exception for unknown charsets; sneakyThrow
            // rethrows it unchanged without a throws clause here.
            throw sneakyThrow(thrown);
        }
    }

    @NotNull
    public final AdItem build() {
        // Fields that were never set are written as null, overwriting any title, image or icon
        // already on the item.
        adItem.getContent().setTitle(title);
        adItem.getContent().setImage(image);
        // Any existing images in the content list are removed.
        adItem.getContent().getImages().clear();
        adItem.getContent().setIcon(icon);


        String clickLink = adItem.getClickUrl();
        // A null or blank click URL skips parameter appending, leaving the action and its text
        // untouched.
        if (clickLink != null && !StringsKt.isBlank(clickLink)) {
            String newClickUrl = CommonParams.appendParams(clickLink, params);
            AdItemContentAction action = adItem.getContent().getAction();
            if (action != null) {
                // The URL with the parameters is written into the action's text, and only when an
                // action exists.
                action.setText(newClickUrl);
            }

            AdLogger logger = AdLogger.Companion.create();
            logger.message("append params,from [" + clickLink + "] to [" + newClickUrl + ']');
            logger.print();
        }

        return adItem;
    }

    // 原样抛出受检异常，无需在签名中声明
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the generic type is unchecked, so the original Throwable is thrown as it is;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
