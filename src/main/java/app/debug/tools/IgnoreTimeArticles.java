/*
 * Loads article ids from the ignoreTimeArticles.txt asset on first use and caches them in a static
 * field as an unmodifiable list.
 */
package app.debug.tools;

import android.content.res.AssetManager;

import cn.callalin.android.core.config.CallalinConfig;

import app.core.util.CollectionUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IgnoreTimeArticles {

    public static List<Long> ignoredIds;

    public static List<Long> getIgnoredIds() {
        // loadIgnoredIds reads only while the field is null, so once an empty list is cached the
        // asset is not read again.
        if (CollectionUtils.isEmpty(ignoredIds)) {
            loadIgnoredIds();
        }
        return ignoredIds;
    }

    public static void loadIgnoredIds() {
        if (ignoredIds == null) {
            ignoredIds = Collections.unmodifiableList(readIgnoredIds());
        }
    }

    public static List<Long> readIgnoredIds() {
        List<Long> ret = new ArrayList<Long>();
        try {
            AssetManager manager = CallalinConfig.getContext().getAssets();
            InputStream ins = manager.open("ignoreTimeArticles.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins));

            try {
                String row;
                while ((row = reader.readLine()) != null) {
                    // Each line must hold one number. A line that fails to parse stops the
                    // reading, the exception is logged, and the ids read before it are returned.
                    ret.add(Long.parseLong(row.trim()));
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            SaturnLog.logException(e);
        }
        return ret;
    }
}
