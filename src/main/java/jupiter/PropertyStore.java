/*
 * Persists property maps in SharedPreferences, one private preferences file per fileName, with
 * each key stored as a single string "uploaded|values|oldValues" whose set members are joined by
 * '$'. saveProperties writes every entry through one editor; getProperties reads all entries back
 * and rebuilds a property only when its string splits into exactly three parts. joinSet and
 * parseSet are the matching encoder and decoder for the sets.
 */
package jupiter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.jupiter.PropertyStorage;

import app.core.utils.Logger;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jupiter.JupiterProperties;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PropertyStore implements PropertyStorage {

    @Override
    public void saveProperties(String fileName, Map<String, JupiterProperties.JupiterProperty> properties) {
        SharedPreferences sp = CallalinConfig.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String currentSet;
        String oldSet;
        for (String key : properties.keySet()) {
            JupiterProperties.JupiterProperty property = properties.get(key);
            currentSet = joinSet(property.valuesCopy());
            oldSet = joinSet(property.oldValuesCopy());
            editor.putString(key, String.valueOf(property.uploaded)
                    + "|" + currentSet
                    + "|" + oldSet);
        }
        // apply writes all keys together asynchronously; keys missing from the map are left in the
        // file, not removed.
        editor.apply();
    }

    /**
     * Null or empty input gives an empty set; a member that itself contains '$' comes back split
     * in two, and trailing empty pieces are dropped by String.split.
     */
    public final Set<String> parseSet(String setStr) {
        if (TextUtils.isEmpty(setStr)) {
            return new HashSet<>();
        }
        Set<String> set = new HashSet<>();
        // values are joined with a literal '$' in joinSet
        String[] strings = setStr.split("\\$");
        for (String s : strings) {
            set.add(s);
        }
        return set;
    }

    @Override
    public Map<String, JupiterProperties.JupiterProperty> getProperties(String fileName) {
        Context context = CallalinConfig.getContext();
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Map<String, JupiterProperties.JupiterProperty> properties = new HashMap<>();

        Iterator<? extends Map.Entry<String, ?>> iterator = sp.getAll().entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ?> next = iterator.next();
            String key = next.getKey();
            String content = next.getValue().toString();

            try {
                // stored as "uploaded|values|oldValues"
                String[] propertyData = content.split("\\|", 3);
                // Entries of any other shape are skipped without logging.
                if (propertyData.length == 3) {
                    boolean uploaded = Boolean.parseBoolean(propertyData[0]);
                    Set<String> values = parseSet(propertyData[1]);
                    Set<String> oldValues = parseSet(propertyData[2]);
                    JupiterProperties.JupiterProperty property = new JupiterProperties.JupiterProperty(key, values, oldValues, uploaded);
                    properties.put(key, property);
                }
            } catch (Exception e) {
                Logger.log("Exception", e);
            }
        }
        return properties;
    }

    /**
     * Returns "" for null or empty; otherwise appends each member plus '$' and removes the final
     * '$', so {"a","b"} becomes "a$b" in the set's iteration order.
     */
    public final String joinSet(Set<String> distinctSet) {
        if (distinctSet == null || distinctSet.size() == 0) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (String str : distinctSet) {
            buffer.append(str).append("$");
        }
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }
}
