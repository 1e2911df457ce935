/*
 * Shows the current location in a label that toggles. bind fetches the location once and renders
 * it, and each later click on the view either fetches it again when none is held or clears it,
 * then renders again. locationInfo is the only state, and a null value means no location is to be
 * used.
 */
package app.comment.input;

import android.view.View;

import app.core.location.LocationInfo;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.comment.mvp.model.LocationViewModel;
import cn.callalin.android.core.location.LocationUtils;

import comment.mvp.view.LocationView;

public class LocationPresenter extends BasePresenter2<LocationView, LocationViewModel> {
    public LocationInfo locationInfo;


    public LocationPresenter(LocationView view) {
        super(view);
    }

    public final void fetchLocation() {
        // May leave locationInfo null; renderLocation then shows the prompt text in the unselected
        // state.
        locationInfo = LocationUtils.getCurrentLocation();
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    public final void renderLocation() {
        if (locationInfo != null) {
            // The selected flag follows whether an address is shown, so the label's selected look
            // matches the held location.
            view.getLocationView().setText(locationInfo.getAddress());
            view.getLocationView().setSelected(true);
            return;
        }
        view.getLocationView().setText("点击获取位置");
        view.getLocationView().setSelected(false);
    }

    @Override
    public void bind(LocationViewModel model) {
        //加载当前位置；
        fetchLocation();
        renderLocation();
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationInfo == null) {
                    //获取location
                    fetchLocation();
                } else {
                    // 指定为空时，不用位置
                    locationInfo = null;
                }
                renderLocation();
            }
        });
    }
}
