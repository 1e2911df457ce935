package cn.callalin.android.saturn.owners.model;

public class JXConfigData implements java.io.Serializable {
    public cn.callalin.android.saturn.owners.model.JXTagData entryIcon;
    public java.util.List<cn.callalin.android.saturn.owners.model.JXBoardData> boards;

    public cn.callalin.android.saturn.owners.model.JXTagData getEntryIcon() {
        return entryIcon;
    }

    public java.util.List<cn.callalin.android.saturn.owners.model.JXBoardData> getBoards() {
        return boards;
    }
}
