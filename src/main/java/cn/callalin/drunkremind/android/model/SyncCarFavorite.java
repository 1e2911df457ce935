package cn.callalin.drunkremind.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One delta of a synced car list, each way: the rows added, updated and deleted, with the client's
 * and the server's sync times.
 */
public class SyncCarFavorite implements Serializable {
    public List<SyncCarFavoriteItemEntity> insertList = new ArrayList<>();
    public List<SyncCarFavoriteItemEntity> updateList = new ArrayList<>();
    public List<SyncCarFavoriteItemEntity> deleteList = new ArrayList<>();
    public long clientTime;
    public long syncServerTime;

    public boolean isEmpty() {
        return (insertList == null || insertList.isEmpty()) && (updateList == null || updateList.isEmpty())
                && (deleteList == null || deleteList.isEmpty());
    }
}
