package cn.callalin.android.saturn.owners.model;

public class JXConfigData implements java.io.Serializable {
    public boolean entryIcon;
    public Object boards;

    public boolean getEntryIcon() {
        return entryIcon;
    }

    public Object getBoards() {
        return boards;
    }
}
