package cn.selnotia.app.android.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * The update check's answer for one label: a forced full release, or patches to apply in order.
 */
public class TikuUpdateInfo implements Serializable {
    private long labelId;
    private boolean update;
    private boolean forceUpdate;
    private TikuReleaseInfo newestRelease;
    private List<TikuPatchInfo> patchs;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public TikuReleaseInfo getNewestRelease() {
        return newestRelease;
    }

    public void setNewestRelease(TikuReleaseInfo newestRelease) {
        this.newestRelease = newestRelease;
    }

    public List<TikuPatchInfo> getPatchs() {
        return patchs;
    }

    public void setPatchs(List<TikuPatchInfo> patchs) {
        this.patchs = patchs;
    }
}
