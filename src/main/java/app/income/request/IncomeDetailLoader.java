/*
 * Fetches income detail for a MyIncomeFragment: load takes the weakly held fragment and runs an
 * IncomeDetailCallback on ApiExecutor, whose request calls IncomeDetailApi and whose callbacks
 * hand the result to onIncomeLoaded or report onIncomeLoadFailed.
 */
package app.income.request;

import app.core.httpclient.api.ApiExecutor;
import app.core.httpclient.task.ApiTask;
import app.income.fragment.MyIncomeFragment;
import app.owners.income.api.IncomeDetailApi;

import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.saturn.owners.income.model.IncomeDetail;

import java.lang.ref.WeakReference;

public class IncomeDetailLoader {
    /**
     * Held weakly so the loader itself does not keep the fragment alive.
     */
    public WeakReference<MyIncomeFragment> fragmentRef;

    public IncomeDetailLoader(MyIncomeFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void load() {
        ApiExecutor.execute(new IncomeDetailCallback(fragmentRef.get()));
    }

    public static class IncomeDetailCallback extends ApiTask<MyIncomeFragment, IncomeDetail> {
        public IncomeDetailCallback(MyIncomeFragment fragment) {
            super(fragment);
        }

        @Override
        public void onApiSuccess(IncomeDetail result) {
            MyIncomeFragment fragment = get();
            // A destroyed fragment gets no callback, so results that arrive after the page closes
            // are dropped.
            if (fragment.isDestroyed()) {
                return;
            }
            if (result != null) {
                fragment.onIncomeLoaded(result);
            } else {
                // A null result becomes an HttpException on the failure path, so the fragment sees
                // it as onIncomeLoadFailed.
                onApiFailure(new HttpException("服务器返回的数据格式错误"));
            }
        }

        @Override
        public void onApiFailure(Exception exception) {
            // Base failure handling runs before the destroyed check, so it happens even when the
            // fragment is gone.
            super.onApiFailure(exception);
            MyIncomeFragment fragment = get();
            if (fragment.isDestroyed()) {
                return;
            }
            fragment.onIncomeLoadFailed();
        }

        @Override
        public IncomeDetail request() throws Exception {
            return new IncomeDetailApi().fetchIncomeDetail();
        }
    }

}
