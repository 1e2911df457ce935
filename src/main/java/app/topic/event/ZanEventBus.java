package app.topic.event;

import cn.callalin.android.saturn.core.event.ZanDetailUpdateModel;

import de.greenrobot.event.EventBus;

/**
 * Hands the zan updates posted on the app's event bus (see SaturnEventBus) to one listener: a new
 * zan to onZan, a withdrawn one to onZanCancel. It listens from setListener until unregister.
 */
public class ZanEventBus {
    private ZanListener listener;

    public void setListener(ZanListener listener) {
        this.listener = listener;
        if (listener != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onEventMainThread(ZanDetailUpdateModel model) {
        ZanListener current = listener;
        if (current == null || model == null) {
            return;
        }
        if (model.isZan()) {
            current.onZan(model);
        } else {
            current.onZanCancel(model);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void unregisterAll() {
        unregister();
    }

    public interface ZanListener {
        void onZan(ZanDetailUpdateModel model);

        void onZanCancel(ZanDetailUpdateModel model);
    }
}
