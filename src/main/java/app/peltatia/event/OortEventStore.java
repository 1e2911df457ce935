package app.peltatia.event;

import app.peltatia.store.OortRecordEntity;
import app.peltatia.store.OortRecordStore;
import app.peltatia.upload.OortUploader;

import cn.callalin.android.core.api.ApiResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The events of one statistics profile: keeps each event until it is uploaded, and uploads them
 * in batches of up to 100, as a JSON array.
 */
public class OortEventStore {

    public static final int BATCH_SIZE = 100;

    private final String profileName;
    private final OortUploader uploader = new OortUploader();

    public OortEventStore(String profileName) {
        this.profileName = profileName;
    }

    public void record(String event, String label, Map<String, Object> params, long duration) {
        OortRecordEntity record = new OortRecordEntity();
        record.profile = profileName;
        record.event = event;
        record.label = label;
        record.params = params == null ? null : JSON.toJSONString(params);
        record.duration = duration;
        record.time = System.currentTimeMillis();
        OortRecordStore.getInstance().save(record);
    }

    /** Uploads the oldest batch; the records are dropped only when the server took them. */
    public void upload() {
        OortRecordStore store = OortRecordStore.getInstance();
        List<OortRecordEntity> records = store.takeBatch(profileName, BATCH_SIZE);
        if (records.isEmpty()) {
            store.markFailed();
            return;
        }
        JSONArray events = new JSONArray();
        for (OortRecordEntity record : records) {
            JSONObject event = new JSONObject();
            event.put("profile", record.profile);
            event.put("event", record.event);
            event.put("label", record.label);
            event.put("params", record.params == null ? null : JSON.parse(record.params));
            event.put("duration", record.duration);
            event.put("time", record.time);
            events.add(event);
        }
        ApiResponse response = uploader.upload(events.toJSONString().getBytes(StandardCharsets.UTF_8));
        if (response != null && response.isSuccess()) {
            store.markUploaded(records, records.size() == BATCH_SIZE);
        } else {
            store.markFailed();
        }
    }
}
