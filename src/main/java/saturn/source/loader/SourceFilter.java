package saturn.source.loader;

public interface SourceFilter<T> {

    /**
     * @param data 当前要抓取的 source
     * @return true if filtering
     */
    boolean intercept(SourceData<T> data);
}
