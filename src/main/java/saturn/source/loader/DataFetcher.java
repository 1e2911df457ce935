package saturn.source.loader;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;

/**
 * 下载器
 */
public interface DataFetcher<DataType> {

    /**
     * @param value 游标
     */
    FetchResponse<DataType> fetch(String sourceName, ValueHolder value) throws Exception;

}
