package cn.callalin.drunkremind.android.model;

/**
 * A row of the synced favorite cars.
 */
public class SyncCarFavoriteItemEntity extends SyncCarItemEntity {

    public SyncCarFavoriteItemEntity() {
    }

    public SyncCarFavoriteItemEntity(String userId, CarInfo carInfo) {
        super(userId, carInfo);
    }
}
