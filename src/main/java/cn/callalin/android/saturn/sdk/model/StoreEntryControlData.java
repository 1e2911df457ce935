package cn.callalin.android.saturn.sdk.model;

public class StoreEntryControlData implements java.io.Serializable {
    public boolean showButton;
    public String navProtocol;

    public boolean isShowButton() {
        return showButton;
    }

    public String getNavProtocol() {
        return navProtocol;
    }
}
