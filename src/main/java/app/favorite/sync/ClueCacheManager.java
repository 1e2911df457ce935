package app.favorite.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import app.carlist.request.AddClueRequest;
import app.core.utils.Logger;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.model.ClueAddModel;

/**
 * Keeps the enquiries (clues) that could not be sent, and sends them again when the periodic sync
 * clears the cache: what the server takes is dropped, the rest stays for the next time.
 */
public class ClueCacheManager {

    private static final String PREFS = "optimus_clue_cache";
    private static final String KEY_CLUES = "clues";
    private static final ClueCacheManager INSTANCE = new ClueCacheManager();

    private ClueCacheManager() {
    }

    public static ClueCacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private List<ClueAddModel> load() {
        String json = prefs().getString(KEY_CLUES, null);
        List<ClueAddModel> clues = json == null ? null : JSON.parseArray(json, ClueAddModel.class);
        return clues == null ? new ArrayList<ClueAddModel>() : clues;
    }

    private void store(List<ClueAddModel> clues) {
        prefs().edit().putString(KEY_CLUES, JSON.toJSONString(clues)).apply();
    }

    public synchronized void saveClue(ClueAddModel clue) {
        if (clue == null) {
            return;
        }
        List<ClueAddModel> clues = load();
        clues.add(clue);
        store(clues);
    }

    public void save(ClueAddModel clue) {
        saveClue(clue);
    }

    /**
     * Sends the kept clues again, on the calling thread; keeps those that fail.
     */
    public synchronized void clear() {
        List<ClueAddModel> clues = load();
        if (clues.isEmpty()) {
            return;
        }
        List<ClueAddModel> failed = new ArrayList<>();
        for (ClueAddModel clue : clues) {
            try {
                Boolean sent = new AddClueRequest(clue).executeRequest();
                if (sent == null || !sent) {
                    failed.add(clue);
                }
            } catch (Exception e) {
                Logger.log("ClueCacheManager", "resend failed: " + e.getMessage());
                failed.add(clue);
            }
        }
        store(failed);
    }
}
