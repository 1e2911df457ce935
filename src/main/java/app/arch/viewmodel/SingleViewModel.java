/*
 * Loads one value through fetch on ThreadPool and publishes it in data, with the request outcome
 * in state as a ViewState. setLoader must be called before refresh for the default fetch to return
 * anything.
 */
package app.arch.viewmodel;

import android.app.Application;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.arch.data.DataResult;
import app.arch.data.ValueLiveData;
import app.arch.data.ViewState;
import app.arch.source.Requester;

import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;

/**
 * 单数据的加载、请求、状态管理的ViewModel类。
 *
 * @param <T> 需要被加载的数据对象的封装类型。
 */
public class SingleViewModel<T> extends BaseViewModel {

    public ValueLiveData<T> data = new ValueLiveData<>();
    public ValueLiveData<ViewState> state = new ValueLiveData<>();
    public Requester<T> loader;

    public SingleViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 设定请求器，若使用了{@link #fetch()}方法，则必须调用该方法设定请求。
     *
     * @param loader 请求器
     */
    public void setLoader(Requester<T> loader) {
        this.loader = loader;
    }

    /**
     * 加载数据本体接口，会在异步线程中被调用。
     * 用于以更灵活的方式请求数据本体。
     * 默认使用{@link #loader}进行请求。
     *
     * @return 需要加载的数据
     */
    @CallSuper
    public T fetch() {
        // Overrides run on the worker thread and can call this default to go through the
        // Requester.
        if (loader != null) {
            return loader.request();
        }
        return null;
    }

    public LiveData<ViewState> getState() {
        return state;
    }

    public LiveData<T> getData() {
        return data;
    }

    @MainThread
    public void refresh(boolean showLoading) {
        // Overlapping refreshes are blocked only when the running one set LoadingState, which
        // requires showLoading to be true.
        if (state.getValue() instanceof ViewState.LoadingState) {
            // 如果已经在加载中，则不要重复请求
            return;
        }
        if (showLoading) {
            state.setValue(ViewState.loading());
        }
        ThreadPool.execute(() -> {
            DataResult<T> result = DataResult.fromCallable(this::fetch);
            ViewState viewState = ViewState.fromResult(result);
            state.postValue(viewState);
            // On failure, data keeps its last value and only state changes. A successful null
            // value is still posted, with state set to EmptyState.
            if (result.isSuccess()) {
                data.postValue(result.getValue());
            }
        });
    }
}
