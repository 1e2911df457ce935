/*
 * Contract for screens that switch between data, loading, and network-error states.
 */
package app.state;

import java.util.List;

public interface ListStateView<T> {
    void showData(List<T> dataList);

    void showNoNetwork();

    void showNetworkErrorRetry();

    void showLoading();
}
