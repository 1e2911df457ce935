/*
 * Shows the current location on a publish screen and lets the user toggle it. bind fetches a
 * location right away and renders it. Each later click clears a location that is present or
 * fetches one when absent, then re-renders. The location field is the state shared between the
 * click handler, updateLocationText and getLocation.
 */
package app.comment.publish.presenter;

import android.view.View;

import cn.callalin.android.comment.mvp.model.LocationViewModel;
import cn.callalin.android.core.location.LocationUtils;

import app.core.location.LocationInfo;
import app.ui.mvp.BasePresenter2;
import comment.mvp.view.LocationView;

public class LocationPresenter extends BasePresenter2<LocationView, LocationViewModel> {

    public LocationInfo location;

    public LocationPresenter(LocationView locationView) {
        super(locationView);
    }

    @Override
    public void bind(final LocationViewModel model) {
        fetchLocation();
        updateLocationText();
        this.view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click toggles the location: with none it tries to fetch one, with one it drops
                // it, so the published item carries no city.
                if (location == null) {
                    fetchLocation();
                } else {
                    location = null;
                }
                updateLocationText();
            }
        });
    }

    public final void fetchLocation() {
        // A null result leaves the placeholder text shown by updateLocationText.
        this.location = LocationUtils.getCurrentLocation();
    }

    public final void updateLocationText() {
        if (this.location != null) {
            this.view.getLocationTextView().setText(this.location.getCityName());
            // The selected state tracks whether a real city name is shown rather than the
            // placeholder.
            this.view.getLocationTextView().setSelected(true);
        } else {
            this.view.getLocationTextView().setText("点击获取位置");
            this.view.getLocationTextView().setSelected(false);
        }
    }

    public LocationInfo getLocation() {
        return this.location;
    }
}
