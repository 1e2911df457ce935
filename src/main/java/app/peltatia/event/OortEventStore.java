package app.peltatia.event;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import app.peltatia.store.OortRecordStore;
import app.peltatia.upload.OortUploader;
import cn.callalin.android.core.api.ApiResponse;

/**
 * The events of one Oort profile: adds them to the record store as JSON and uploads the waiting records.
 */
public class OortEventStore {
    public final String profileName;
    public final OortUploader uploader = new OortUploader();

    public OortEventStore(String profileName) {
        this.profileName = profileName;
    }

    public void add(String event, String label, Map<String, Object> params, long duration) {
        JSONObject record = new JSONObject();
        record.put("profile", profileName);
        record.put("event", event);
        record.put("label", label);
        if (params != null) {
            record.put("params", new JSONObject(params));
        }
        record.put("duration", duration);
        record.put("time", System.currentTimeMillis());
        OortRecordStore.getInstance().add(record.toJSONString());
    }

    /**
     * Uploads the next batch of waiting records and removes it once the server has taken it; a failed
     * upload throws, so the caller stops and tries again later.
     */
    public void upload() {
        OortRecordStore store = OortRecordStore.getInstance();
        List<String> batch = store.nextBatch();
        if (batch.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (String record : batch) {
            array.add(JSONObject.parseObject(record));
        }
        ApiResponse response = uploader.upload(array.toJSONString().getBytes(StandardCharsets.UTF_8));
        if (response == null || !response.isSuccess()) {
            throw new IllegalStateException("oort upload failed");
        }
        store.remove(batch);
    }
}
