/*
 * Assembles comparison candidates synchronously on the calling thread. Favorites from
 * FavoriteSyncManager come first, then browse-history cars not already favorited, until five items
 * exist. loadCompareCars hands back the list CompareManager keeps.
 */
package app.car.remote;

import android.graphics.Color;

import cn.callalin.drunkremind.android.lib.model.entity.CompareRecommendationEntity;
import cn.callalin.drunkremind.android.model.CarBrowseHistoryEntity;
import cn.callalin.drunkremind.android.model.CarCompareEntity;
import cn.callalin.drunkremind.android.model.CarFavoriteEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.compare.CompareManager;
import app.favorite.sync.BrowseHistorySync;
import app.favorite.sync.FavoriteSyncManager;

public class CompareSourceImpl implements CompareSource {

    @Override
    public List<CompareRecommendationEntity> loadRecommendations() {
        // The id set only ever holds favorite car ids, so it filters history entries against
        // favorites, not against each other.
        Set<String> idSet = new HashSet<>(5);
        List<CompareRecommendationEntity> models = new ArrayList<>(5);
        List<CarFavoriteEntity> favoriteEntityList = FavoriteSyncManager.getInstance().getFavoriteList();
        if (favoriteEntityList != null) {
            // Every favorite is added with no cap, so more than five favorites are all returned
            // and history is never read.
            for (CarFavoriteEntity entity : favoriteEntityList) {
                models.add(new CompareRecommendationEntity(entity.toCarInfo(), "收藏", Color.parseColor("#df963b")));
                idSet.add(entity.carid);
            }
        }

        // Example: favorites a and b with history b, c, d, e, f gives a, b, then c, d, e. Here b
        // is skipped and the loop stops at five.
        if (models.size() < 5) {
            List<CarBrowseHistoryEntity> carBrowseHistoryList = BrowseHistorySync.getInstance().loadBrowseHistory();
            if (carBrowseHistoryList != null) {
                for (CarBrowseHistoryEntity entity : carBrowseHistoryList) {
                    if (idSet.contains(entity.carid)) {
                        continue;
                    }
                    models.add(new CompareRecommendationEntity(entity.toCarInfo(), "浏览", Color.parseColor("#24a87f")));
                    if (models.size() >= 5) {
                        break;
                    }
                }
            }
        }
        return models;
    }

    @Override
    public List<CarCompareEntity> loadCompareCars() {
        return CompareManager.getInstance().getCompareList();
    }
}
