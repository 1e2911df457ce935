package cn.callalin.android.saturn.core.event;

public class ZanUpdateEvent implements java.io.Serializable {
    public cn.callalin.android.saturn.core.model.ZanModel zanModel;

    public ZanUpdateEvent() {
    }

    public ZanUpdateEvent(boolean arg0, cn.callalin.android.saturn.core.model.ZanModel zanModel) {
        this.zanModel = zanModel;
    }

    public cn.callalin.android.saturn.core.model.ZanModel getZanModel() {
        return zanModel;
    }
}
