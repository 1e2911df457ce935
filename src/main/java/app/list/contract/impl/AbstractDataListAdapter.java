/*
 * Adds DataList behaviour to AdFlowAdapter: items live in the list returned by getDataList, and
 * both appending and clearing notify the adapter so attached views redraw.
 */
package app.list.contract.impl;

import android.content.Context;
import android.view.View;

import ad.flow.adapter.AdFlowAdapter;
import app.core.util.CollectionUtils;
import app.list.contract.DataList;

import cn.callalin.android.sdk.advert.ad.AdOptions;

import java.util.List;

@Deprecated
public abstract class AbstractDataListAdapter<T, V extends View> extends AdFlowAdapter<T, V> implements DataList<T> {

    public AbstractDataListAdapter(AdOptions adOptions, Context context) {
        super(adOptions, context);
    }

    @Override
    public void appendData(List<T> dataList) {
        // Returns early when CollectionUtils.isEmpty reports the list empty, which skips a
        // needless notifyDataSetChanged.
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }
        getDataList().addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public void clearHeader() {
        // Removes header entries from the inherited headerViewInfoList without notifying the
        // adapter.
        this.headerViewInfoList.clear();
    }

    @Override
    public void clearData() {
        getDataList().clear();
        notifyDataSetChanged();
    }

}
