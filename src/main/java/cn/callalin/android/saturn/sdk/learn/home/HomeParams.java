package cn.callalin.android.saturn.sdk.learn.home;

/**
 * How the community home opens: the tag whose tab it selects (0 for none), whether it clears the
 * pages above an open home, and whether it shows a back button.
 */
public class HomeParams implements java.io.Serializable {
    public long selectTagId;
    public boolean clearTop;
    public boolean showBack;

    public long getSelectTagId() {
        return selectTagId;
    }

    public void setSelectTagId(long selectTagId) {
        this.selectTagId = selectTagId;
    }

    public boolean isClearTop() {
        return clearTop;
    }

    public void setClearTop(boolean clearTop) {
        this.clearTop = clearTop;
    }

    public boolean isShowBack() {
        return showBack;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }
}
