package cn.callalin.drunkremind.android.model;

/**
 * A row of the synced browse history.
 */
public class SyncCarBrowseHistoryItemEntity extends SyncCarItemEntity {

    public SyncCarBrowseHistoryItemEntity() {
    }

    public SyncCarBrowseHistoryItemEntity(String userId, CarInfo carInfo) {
        super(userId, carInfo);
    }
}
