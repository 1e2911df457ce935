package cn.callalin.android.saturn.owners.model;

public class JXThemeData implements java.io.Serializable {
    public String name;
    public String linkName;
    public String linkUrl;
    public long boardId;
    public java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> actionLinkList;
    public int type;
    public int contentType;
    public java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> contentList;

    public JXThemeData() {
    }

    public JXThemeData(long boardId, int type, String name, String linkName, String linkUrl, int contentType, java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> contentList) {
        this.boardId = boardId;
        this.type = type;
        this.name = name;
        this.linkName = linkName;
        this.linkUrl = linkUrl;
        this.contentType = contentType;
        this.contentList = contentList;
        this.actionLinkList = contentList;
    }

    public String getName() {
        return name;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public long getBoardId() {
        return boardId;
    }

    public java.util.List<cn.callalin.android.saturn.owners.model.ActionLink> getActionLinkList() {
        return actionLinkList;
    }

    /**
     * The board's content type as the statistics events carry it.
     */
    public String getStatContentType() {
        return String.valueOf(contentType);
    }
}
