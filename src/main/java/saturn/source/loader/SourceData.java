/*
 * Mutable per-source paging state kept by MultiSourceLoader: the cursor for the next fetch, the
 * items gathered so far, and flags for selection, loading, errors and remaining pages.
 */
package saturn.source.loader;

import java.util.ArrayList;
import java.util.List;

public class SourceData<T> {
    public boolean abandoned;
    public boolean selected;
    public boolean loading;
    public Exception lastError;
    public String cursor;
    public List<T> items = new ArrayList<>();
    public SourceConfig<T> config;
    /**
     * Starts true so a new source's first fetch is not skipped.
     */
    public boolean hasMore = true;

    public SourceData(SourceConfig<T> config) {
        this.config = config;
    }

    /**
     * Listeners receive these snapshots. The items list is new, so changing it leaves the loader's
     * list alone, but the config and the elements are shared.
     */
    public SourceData<T> copy() {
        SourceData<T> result = new SourceData<>(config);
        result.cursor = this.cursor;
        result.loading = this.loading;
        result.hasMore = this.hasMore;
        result.lastError = this.lastError;
        result.selected = this.selected;
        result.abandoned = this.abandoned;
        result.items = new ArrayList<>(items);
        return result;
    }

    @Override
    public String toString() {
        return "SourceData{" +
                "selected=" + selected +
                ", abandon=" + abandoned +
                ", cursor='" + cursor + '\'' +
                ", sourceConfig=" + config +
                ", hasMore=" + hasMore +
                '}';
    }
}
