package examserver;

import examserver.CommunityData.User;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the community server (see CommunityServer): what its publish pages ask
 * before a post, and what a post carries in its extra data. A question's reward settings
 * (ask/reward.htm: three free questions a day, then a coin reward the asker picks, checked against
 * the coins the points stand-in keeps), what a wish or a question costs
 * (wenda/get-create-need-score.htm), and the title and text of a report (topic type 110), which
 * its page posts inside extraData (experienceTitle, contentList).
 */
final class CommunityPublishing {
    /** the coins a wish or a question costs, as the wish's hint names it */
    static final int CREATE_NEED_SCORE = 10;
    /** the questions a user may ask free each day */
    static final int FREE_ASKS_A_DAY = 3;
    /** the coin rewards a question may offer once the free ones are used */
    static final int[] REWARDS = {10, 20, 50};

    /**
     * The kinds of post a tag's publish button offers where they belong (its config's
     * allowCreateTopicTypes): wishes on the wish tag, the report beside a topic on 提车作业, help
     * choosing a car on 车友问答; any other tag offers a topic, the ask tag a question. Choosing
     * between cars (103) is none of them: its cars come only with the publish route's carList.
     */
    static final Map<Long, List<Long>> TOPIC_TYPES = Map.of(34097L, List.of(107L), 34099L, List.of(100L, 110L),
            28681L, List.of(100L, 102L));

    private CommunityPublishing() {
    }

    /** The answer of ask/reward.htm for the user: free questions left today, else the rewards. */
    static Map<String, Object> askReward(CommunityServer server, User me, String token) {
        long startOfDay = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        int askedToday = server.count(t -> t.author == me && t.topicType == CommunityServer.TOPIC_TYPE_ASK
                && t.createTime >= startOfDay);
        List<Object> items = new ArrayList<>();
        for (int amount : REWARDS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("rewardType", 0);
            item.put("amount", amount);
            item.put("selected", items.isEmpty());
            items.add(item);
        }
        Map<String, Object> reward = new LinkedHashMap<>();
        reward.put("freeAskCount", Math.max(0, FREE_ASKS_A_DAY - askedToday));
        reward.put("itemList", items);
        reward.put("systemScore", CREATE_NEED_SCORE);
        reward.put("score", AccountServer.coins(token));
        // the wallet stand-in keeps no money for anybody
        reward.put("money", 0);
        return reward;
    }

    /** The answer of wenda/get-create-need-score.htm: what a post in the club costs. */
    static Map<String, Object> createNeedScore() {
        return Map.of("score", CREATE_NEED_SCORE);
    }

    /** The posted extra data as an object; empty when there is none or it is no JSON object. */
    static Map<?, ?> extra(Call call) {
        try {
            Object extra = call.param("extraData") == null ? null : Json.parse(call.param("extraData"));
            return extra instanceof Map ? (Map<?, ?>) extra : Map.of();
        } catch (RuntimeException e) {
            return Map.of();
        }
    }

    /** The call's parameter, else the report's field of the same meaning in its extra data. */
    static String paramOrExtra(Call call, String parameter, String extraField) {
        if (call.param(parameter) != null && !call.param(parameter).isEmpty()) {
            return call.param(parameter);
        }
        Object value = extra(call).get(extraField);
        return value == null ? null : String.valueOf(value);
    }
}
