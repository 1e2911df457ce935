package cn.callalin.android.jupiter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.jupiter.PropertyDataSource;

/**
 * The user's feature properties of one namespace: each key holds a set of values, the values it
 * had before its last change, and whether that change was uploaded. Safe to use from several
 * threads.
 */
public class JupiterProperties {

    /** One property: its values, its values before the last change, and the upload state. */
    public static class JupiterProperty {

        public final String key;
        public final boolean pushable;
        public boolean uploaded;
        private final Set<String> values;
        private final Set<String> oldValues;

        public JupiterProperty(String key, Set<String> values, Set<String> oldValues, boolean uploaded) {
            this.key = key;
            this.values = new LinkedHashSet<>(values != null ? values : Collections.<String>emptySet());
            this.oldValues = new LinkedHashSet<>(oldValues != null ? oldValues : Collections.<String>emptySet());
            this.uploaded = uploaded;
            this.pushable = true;
        }

        public synchronized Set<String> valuesCopy() {
            return new LinkedHashSet<>(values);
        }

        public synchronized Set<String> oldValuesCopy() {
            return new LinkedHashSet<>(oldValues);
        }

        @Override
        public String toString() {
            return key + "=" + valuesCopy() + (uploaded ? "" : " (not uploaded)");
        }
    }

    public final String namespace;
    private final Map<String, JupiterProperty> properties = new HashMap<>();

    public JupiterProperties(String namespace) {
        this.namespace = namespace;
    }

    public void setProperty(String key, String value) {
        Set<String> values = new LinkedHashSet<>();
        if (value != null) {
            values.add(value);
        }
        setProperty(key, values);
    }

    /**
     * Gives the key new values. When they differ from its current ones, the current ones become
     * its old values and the property waits to be uploaded; the same values change nothing.
     */
    public synchronized void setProperty(String key, Collection<String> values) {
        Set<String> newValues = new LinkedHashSet<>(values != null ? values : Collections.<String>emptySet());
        JupiterProperty current = properties.get(key);
        if (current != null && current.valuesCopy().equals(newValues)) {
            return;
        }
        Set<String> oldValues = current != null ? current.valuesCopy() : Collections.<String>emptySet();
        properties.put(key, new JupiterProperty(key, newValues, oldValues, false));
    }

    public synchronized JupiterProperty getProperty(String key) {
        return properties.get(key);
    }

    /** The property's change counts as uploaded from now on. */
    public synchronized void markUploaded(String key) {
        JupiterProperty property = properties.get(key);
        if (property != null) {
            property.uploaded = true;
        }
    }

    public synchronized boolean isEmpty() {
        return properties.isEmpty();
    }

    public synchronized Map<String, JupiterProperty> getPropertiesCopy() {
        return new HashMap<>(properties);
    }

    public synchronized Collection<JupiterProperty> getPropertiesValuesCopy() {
        return new ArrayList<>(properties.values());
    }

    /** Replaces the properties with those the data source holds for this namespace. */
    public synchronized void loadFrom(PropertyDataSource dataSource) {
        Map<String, JupiterProperty> stored = dataSource.getProperties(namespace);
        properties.clear();
        if (stored != null) {
            properties.putAll(stored);
        }
    }

    public void saveTo(PropertyDataSource dataSource) {
        dataSource.saveProperties(namespace, getPropertiesCopy());
    }

    /** Each key with the array of its values. */
    public synchronized JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (JupiterProperty property : properties.values()) {
            json.put(property.key, new JSONArray(new ArrayList<Object>(property.valuesCopy())));
        }
        return json;
    }
}
