package cn.callalin.android.sdk.advert.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.callalin.android.sdk.priv.data.model.AdLogicModel;

/**
 * An ad as the ad server sends it: its id, its items, how its show is logged and the extra a
 * dialog ad carries. The logic model holds what the SDK works out for it at run time.
 */
public class Ad implements Serializable, Cloneable {

    private int id;
    private List<AdItem> list = new ArrayList<>();
    private int showLogType;
    private String dialogAdExtra;
    private boolean closeable;
    private AdStyle style;
    private transient AdLogicModel adLogicModel = new AdLogicModel();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<AdItem> getList() {
        return list;
    }

    public void setList(List<AdItem> list) {
        this.list = list != null ? list : new ArrayList<>();
    }

    public int getShowLogType() {
        return showLogType;
    }

    public void setShowLogType(int showLogType) {
        this.showLogType = showLogType;
    }

    public String getDialogAdExtra() {
        return dialogAdExtra;
    }

    public void setDialogAdExtra(String dialogAdExtra) {
        this.dialogAdExtra = dialogAdExtra;
    }

    /** Whether the ad shows a close button. */
    public boolean getCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    /** How the ad moves between its items, as the server sends it; null when it sends none. */
    public AdStyle adStyle() {
        return style;
    }

    public AdStyle getStyle() {
        return style;
    }

    public void setStyle(AdStyle style) {
        this.style = style;
    }

    @JSONField(serialize = false, deserialize = false)
    public AdLogicModel getAdLogicModel() {
        return adLogicModel;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setAdLogicModel(AdLogicModel adLogicModel) {
        this.adLogicModel = adLogicModel;
    }

    /**
     * A copy with its own item list (the items are shared) and its own logic model.
     */
    @Override
    public Ad clone() {
        try {
            Ad copy = (Ad) super.clone();
            copy.list = new ArrayList<>(list);
            copy.adLogicModel = adLogicModel.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
