/*
 * Shows the cars that are waiting for certification in a list below a header view. The add-car
 * button does not open anything itself; it sends a local broadcast with the add action for a
 * listener elsewhere in the app.
 */
package app.owners.certification.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.shared.base.social.owners.certification.adapter.CarListAdapter;
import app.ui.card.fragment.BaseRootFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.certification.mvp.view.WaitCertificationHeadView;
import cn.callalin.android.saturn.sdk.model.CarModel;

import java.util.List;

/**
 * Fragment界面我的车辆认证等待中
 */
public class WaitCertificationFragment extends BaseRootFragment {

    public CarListAdapter carAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__fragment_owners_certification_wait_certificate;
    }

    /**
     * Runs from onViewCreated2. It adds the header before setAdapter and creates the adapter that
     * setCarList later fills.
     */
    public final synchronized void initList() {
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The header is added as a selectable item with no extra data.
        listView.addHeaderView(new WaitCertificationHeadView(getContext()), null, true);
        listView.setHeaderDividersEnabled(false);
        carAdapter = new CarListAdapter(getContext());
        listView.setAdapter(carAdapter);
        findViewById(R.id.fl_add_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("cn.callalin.android.saturn.owners.certification.ADD_CAR_CERTIFICATE");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            }
        });
    }

    @Override
    public void onViewCreated2(View view, Bundle savedInstanceState) {
        initList();
    }

    /**
     * Data passed before initList has created the adapter is dropped. Sharing the fragment's lock
     * with initList means a call from another thread waits until initList has finished.
     */
    public synchronized void setCarList(List<CarModel> carList) {
        if (carAdapter != null) {
            carAdapter.setData(carList);
        }
    }

    @Override
    public String getStatName() {
        return "车主认证";
    }


}
