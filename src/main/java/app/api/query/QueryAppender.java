/*
 * Builds query strings onto a URL held in a StringBuilder. appendPageParams turns a ValueHolder
 * into cursor and pageSize pairs and hands them to appendParams, which joins every pair with "&"
 * after the correct separator.
 */
package app.api.query;

import android.text.TextUtils;

import app.net.model.ValueHolder;
import app.http.NameValuePair;
import app.core.util.CollectionUtils;
import app.core.utils.EventValues;

import java.util.ArrayList;
import java.util.List;

public class QueryAppender {
    public static void appendParams(StringBuilder url, List<NameValuePair> nameValuePairs) {

        if (CollectionUtils.isEmpty(nameValuePairs)) {
            return;
        }

        // check query strings
        if (url.indexOf("?") < 0) {
            url.append("?");
        }
        // The builder now holds a "?", so reading the last char cannot go out of range. "a?x=1"
        // gains an "&", while "a?" gains nothing.
        char lastChar = url.charAt(url.length() - 1);
        if (lastChar != '&' && lastChar != '?') {
            url.append("&");
        }

        // append query strings
        for (NameValuePair nameValuePair : nameValuePairs) {
            url.append(nameValuePair.getName())
                    .append("=")
                    .append(EventValues.encode(nameValuePair.getValue(), "UTF-8"))
                    .append("&");
        }
        // Each pair leaves a trailing "&", which is trimmed once here. Appending cursor=abc to
        // "/list" gives "/list?cursor=abc".
        if (url.charAt(url.length() - 1) == '&') {
            url.deleteCharAt(url.length() - 1);
        }
    }

    public static void appendPageParams(StringBuilder url, ValueHolder pageValue) {
        if (pageValue == null) {
            return;
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        if (!TextUtils.isEmpty(pageValue.getValue())) {
            nameValuePairs.add(new NameValuePair("cursor", pageValue.getValue()));
        }
        // A zero or negative code adds no pageSize. If both checks fail, the list is empty and
        // appendParams leaves the URL untouched.
        if (pageValue.getCode() > 0) {
            nameValuePairs.add(new NameValuePair("pageSize", String.valueOf(pageValue.getCode())));
        }
        appendParams(url, nameValuePairs);
    }
}
