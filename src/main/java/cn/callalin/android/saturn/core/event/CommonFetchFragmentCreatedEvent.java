package cn.callalin.android.saturn.core.event;

import cn.callalin.android.saturn.core.controller.CommonFetchMoreController;

/**
 * Posted when a common fetch-more list page has its views, with the controller that drives it
 * (null when the controller could not be set up).
 */
public class CommonFetchFragmentCreatedEvent {
    public final CommonFetchMoreController controller;

    public CommonFetchFragmentCreatedEvent(CommonFetchMoreController controller) {
        this.controller = controller;
    }

    public CommonFetchMoreController getController() {
        return controller;
    }
}
