package app.moon;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import app.core.utils.NumberUtils;

import cn.callalin.android.core.config.CallalinConfig;

public class AppDataStore {

    public static String readString(String packageName, String prefKey, String key, String defaultVal) {
        ContentResolver resolver = CallalinConfig.getContext().getContentResolver();
        String url = "content://" + packageName + ".moon.CONTENT_PROVIDER";
        String type = resolver.getType(Uri.parse(url + "/" + prefKey + "/" + key));
        // A null or empty answer yields defaultVal; ContentResolver.getType also answers null when
        // no provider matches the URI.
        return TextUtils.isEmpty(type) ? defaultVal : type;
    }

    public static void writeString(String packageName, String prefKey, String key, String val) {
        ContentResolver resolver = CallalinConfig.getContext().getContentResolver();
        String url = "content://" + packageName + ".moon.CONTENT_PROVIDER";
        Uri uri = Uri.parse(url + "/" + prefKey + "/" + key);
        ContentValues values = new ContentValues();
        values.put("value", val);
        resolver.insert(uri, values);
    }

    public static long readLong(String packageName, String prefKey, String key, long defaultVal) {
        ContentResolver resolver = CallalinConfig.getContext().getContentResolver();
        String url = "content://" + packageName + ".moon.CONTENT_PROVIDER";
        String type = resolver.getType(Uri.parse(url + "/" + prefKey + "/" + key));
        // Non-empty text goes to NumberUtils.parseLongOrDefault with the same default, so the
        // caller's default is used both for a missing value and for one that cannot be parsed.
        return TextUtils.isEmpty(type) ? defaultVal : NumberUtils.parseLongOrDefault(type, defaultVal);
    }

    public static void writeLong(String packageName, String prefKey, String key, long val) {
        ContentResolver resolver = CallalinConfig.getContext().getContentResolver();
        String url = "content://" + packageName + ".moon.CONTENT_PROVIDER";
        Uri uri = Uri.parse(url + "/" + prefKey + "/" + key);
        ContentValues values = new ContentValues();
        // The long is stored as decimal text, e.g. 42 becomes "42", which is the form readLong
        // parses back.
        values.put("value", String.valueOf(val));
        resolver.insert(uri, values);
    }
}
