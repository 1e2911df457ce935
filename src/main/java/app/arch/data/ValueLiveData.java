package app.arch.data;

import androidx.lifecycle.SelnotiaLiveData;

/**
 * 通用的可观测数据类型。
 *
 * @param <T> 需要观测的数据类型
 */
public class ValueLiveData<T> extends SelnotiaLiveData<T> {
}
