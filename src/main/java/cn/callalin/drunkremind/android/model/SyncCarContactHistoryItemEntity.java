package cn.callalin.drunkremind.android.model;

/**
 * A row of the synced contact history: a car whose seller the user contacted, and how.
 */
public class SyncCarContactHistoryItemEntity extends SyncCarItemEntity {
    public int actionType;

    public SyncCarContactHistoryItemEntity() {
    }

    public SyncCarContactHistoryItemEntity(String userId, CarInfo carInfo, int actionType) {
        super(userId, carInfo);
        this.actionType = actionType;
    }
}
