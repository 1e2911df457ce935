package cn.callalin.android.saturn.owners.model;

public class JXBoardData implements java.io.Serializable {
    public int type;
    public String contentList;
    public long boardId;
    public String linkName;
    public String linkUrl;
    public String name;
    public int index;
    public boolean hasMore;
    public int contentType;

    public int getType() {
        return type;
    }

    public String getContentList() {
        return contentList;
    }

    public long getBoardId() {
        return boardId;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public int getContentType() {
        return contentType;
    }
}
