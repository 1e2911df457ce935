package app.peltatia.store;

import java.util.ArrayList;
import java.util.List;

/**
 * The Oort events waiting for upload, oldest first, as JSON records. Uploads take them in batches and
 * remove a batch once the server has it.
 */
public class OortRecordStore {
    public static final int BATCH_SIZE = 50;
    private static final OortRecordStore INSTANCE = new OortRecordStore();

    private final List<String> records = new ArrayList<>();

    public static OortRecordStore getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String record) {
        records.add(record);
    }

    public synchronized boolean hasRecords() {
        return !records.isEmpty();
    }

    /**
     * Whether records are left after the batches taken so far.
     */
    public synchronized boolean hasMore() {
        return !records.isEmpty();
    }

    public synchronized List<String> nextBatch() {
        return new ArrayList<>(records.subList(0, Math.min(BATCH_SIZE, records.size())));
    }

    public synchronized void remove(List<String> batch) {
        records.subList(0, batch.size()).clear();
    }
}
