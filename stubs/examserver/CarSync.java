package examserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the used-car server's sync of each
 * user's car lists, which can't be had (cars.example, the delta-sync requests of app.car.api's SyncCarFavorite2,
 * SyncCarBrowseHistory2 and SyncCarContactHistory2, posted by app.favorite.sync's FavoriteSyncManager,
 * BrowseHistorySync and CarContactHistorySync), and the picture of the car detail's 询价车主 button
 * (images.example). It keeps, per user (the account that sign-in made for the call's authToken) and list, each
 * car the app sends (its syncId, object, updateTime and actionType) with the server time of its last change, and
 * answers a sync with what changed since the app's last one (syncServerTime): the cars kept as insertList, the
 * cars deleted as deleteList, with the app's clientTime and the new syncServerTime.
 */
final class CarSync implements Service {
    /** the fields of a synced car that the server keeps and hands back (the app's own row id and user stay home) */
    private static final List<String> KEPT = List.of("syncId", "object", "updateTime", "actionType");

    /** by list and user: the cars by syncId, each with "changed" (the server time of its last change) and "deleted" */
    private final Map<String, Map<String, Map<String, Map<String, Object>>>> lists = new LinkedHashMap<>();
    private long lastTime;

    @Override
    public List<String> hosts() {
        return List.of("cars.example", "images.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        if (call.host.equals("images.example")) {
            // the 询价车主 button: a plain orange square
            return new Call.Raw("image/png", ExamServer.picture("ff6d3c", 168, 168));
        }
        switch (call.path) {
            case "/api/open/v2/collected-car/delta-sync.htm":
            case "/api/open/v2/sync-viewed-car/delta-sync.htm":
            case "/api/open/v2/sync-contacted-car/delta-sync.htm":
                return sync(call);
            default:
                return Call.NO_SUCH_API;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> sync(Call call) {
        String userId = CommunityServer.accountId(call.param("authToken"));
        if (userId == null) {
            throw new Call.Refusal(403, "请先登录");
        }
        Map<String, Object> sent = (Map<String, Object>) Json.parse(call.param("data"));
        long since = ((Number) sent.getOrDefault("syncServerTime", 0L)).longValue();
        Map<String, Map<String, Object>> mine = lists.computeIfAbsent(call.path, p -> new LinkedHashMap<>())
                .computeIfAbsent(userId, u -> new LinkedHashMap<>());
        // what changed since the app's last sync, but what it sends now (it holds that already)
        List<Object> sentIds = new ArrayList<>();
        for (String list : List.of("insertList", "updateList", "deleteList")) {
            for (Object item : (List<Object>) sent.getOrDefault(list, List.of())) {
                sentIds.add(((Map<String, Object>) item).get("syncId"));
            }
        }
        List<Object> inserted = new ArrayList<>();
        List<Object> deleted = new ArrayList<>();
        for (Map<String, Object> car : mine.values()) {
            if ((Long) car.get("changed") > since && !sentIds.contains(car.get("syncId"))) {
                Map<String, Object> out = new LinkedHashMap<>(car);
                out.keySet().retainAll(KEPT);
                (Boolean.TRUE.equals(car.get("deleted")) ? deleted : inserted).add(out);
            }
        }
        // then what it sends is kept, changed now
        long now = lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        for (String list : List.of("insertList", "updateList", "deleteList")) {
            for (Object item : (List<Object>) sent.getOrDefault(list, List.of())) {
                Map<String, Object> car = new LinkedHashMap<>((Map<String, Object>) item);
                car.keySet().retainAll(KEPT);
                car.put("changed", now);
                car.put("deleted", list.equals("deleteList"));
                mine.put(String.valueOf(car.get("syncId")), car);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("insertList", inserted);
        answer.put("updateList", List.of());
        answer.put("deleteList", deleted);
        answer.put("clientTime", sent.getOrDefault("clientTime", 0L));
        answer.put("syncServerTime", now);
        return answer;
    }
}
