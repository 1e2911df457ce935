/*
 * Bundles a source's name with the fetcher that loads its pages and the merger that folds them
 * into its list. The loader keys sources by this name, matches it ignoring case, and passes it to
 * the fetcher.
 */
package saturn.source.loader;

public class SourceConfig<DataType> {
    public DataFetcher<DataType> fetcher;
    public DataMerger<DataType> merger;
    public String sourceName;

    public SourceConfig(String sourceName, DataFetcher<DataType> fetcher, DataMerger<DataType> merger) {
        this.sourceName = sourceName;
        this.fetcher = fetcher;
        this.merger = merger;
    }

    /**
     * 获取数据抓取器
     */
    public DataFetcher<DataType> getFetcher() {
        return fetcher;
    }

    /**
     * 返回Source的名字
     */
    public String getName() {
        return sourceName;
    }

    /**
     * 返回数据合并器
     */
    public DataMerger<DataType> getMerger() {
        return merger;
    }

    @Override
    public String toString() {
        return sourceName;
    }

}
