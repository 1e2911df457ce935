package saturn.source.loader;

import java.util.List;

public interface LoaderCallback<T> {
    void onSourcesChanged(List<SourceConfig<T>> sources);

    /**
     * @param data 要选择的 source
     * @return 返回 true 将拦截本次选择
     */
    boolean filterSource(SourceData<T> data);

    /**
     * Called only after a selection succeeds, with a fresh copy of that source.
     */
    void onSourceChanged(SourceData<T> id);
}
