package cn.callalin.android.message.api.data;

import mercury.model.MessageItem;
import mercury.model.MessageSource;

import java.util.ArrayList;
import java.util.List;

/**
 * One answer of the message server: the new messages, the cursor to ask from next time and how
 * many seconds to wait before asking.
 */
public class MessageRootData implements MessageSource {
    private String cursor;
    private int sleepTime;
    private List<MessageItem> itemList = new ArrayList<>();

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public List<MessageItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<MessageItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public List<MessageItem> getItems() {
        return itemList;
    }
}
