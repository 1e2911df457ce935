/*
 * Receives a loader's fetch lifecycle events, each with a copy of the source state.
 */
package saturn.source.loader;

public interface SourceListener {
    void onLoadSuccess(SourceData sourceData);

    void onFetchFail(SourceData sourceData, Exception e);

    void onNoMore(SourceData sourceData);

    void onBeforeLoading(SourceData sourceData);


}
