package app.base.lib.saturn.owners.oil.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.util.DateUtils;
import app.core.util.ToastUtils;
import app.debug.tools.SaturnLog;
import app.owners.request.ExpLogRequest;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.owners.model.response.AddOilRecordListResponse;

/**
 * The signed-in user's oil records, newest as the server sends them: what each was for, the oil
 * and the day.
 */
public class AddOilRecordFragment extends Fragment {

    private LinearLayout listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        listView = new LinearLayout(inflater.getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listView);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                final AddOilRecordListResponse response;
                try {
                    response = (AddOilRecordListResponse) new ExpLogRequest().build().execute();
                } catch (Exception e) {
                    SaturnLog.logException(e);
                    ToastUtils.show("加载失败");
                    return;
                }
                ToastUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && listView != null) {
                            showRecords(response);
                        }
                    }
                });
            }
        });
    }

    private void showRecords(AddOilRecordListResponse response) {
        listView.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        if (response == null || response.getData() == null || response.getData().isEmpty()) {
            TextView empty = new TextView(getContext());
            empty.setText("暂无加油记录");
            empty.setPadding(padding, padding, padding, padding);
            listView.addView(empty);
            return;
        }
        for (AddOilRecordListResponse.Record record : response.getData()) {
            TextView item = new TextView(getContext());
            item.setText(record.message + "  +" + record.oil + "\n" + DateUtils.formatDate(record.createTime));
            item.setPadding(padding, padding, padding, padding);
            listView.addView(item);
        }
    }
}
