package examserver;

import examserver.CommunityData.User;
import examserver.CommunityData.Zone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in for the community server (see CommunityServer): the zones, one circle for
 * the users of each city code, made when the city is first asked for; its members are the users
 * who joined it, its topics theirs.
 */
final class CommunityZones {
    private CommunityZones() {
    }

    static final long DAY = 86_400_000L;

    /** each user's practice time (ms) by the day (days since the epoch) it was submitted on */
    static final Map<String, Map<Long, Long>> PRACTISED = new ConcurrentHashMap<>();

    /** Adds the times of the app's practices (PracticeJsonData: duration in ms) to the user's day. */
    static boolean practised(User me, String data) {
        for (Object practice : (List<?>) Json.parse(data)) {
            PRACTISED.computeIfAbsent(me.userId, userId -> new ConcurrentHashMap<>())
                    .merge(System.currentTimeMillis() / DAY, (Long) ((Map<?, ?>) practice).get("duration"), Long::sum);
        }
        return true;
    }

    /** the user's whole minutes of practice from the day of the time (ms) on */
    static int minutes(String userId, long since) {
        long millis = 0;
        for (Map.Entry<Long, Long> day : PRACTISED.getOrDefault(userId, Map.of()).entrySet()) {
            millis += day.getKey() >= since / DAY ? day.getValue() : 0;
        }
        return (int) (millis / 60_000);
    }

    static Zone zone(CommunityServer server, long zoneId) {
        Zone zone = server.zones.get(zoneId);
        if (zone == null) {
            throw new Call.Refusal(404, "圈子不存在");
        }
        return zone;
    }

    static Zone ofCity(CommunityServer server, String cityCode) {
        String city = cityCode == null ? "" : cityCode;
        for (Zone zone : server.zones.values()) {
            if (zone.cityCode.equals(city)) {
                return zone;
            }
        }
        Zone zone = new Zone(server.nextId++, city, System.currentTimeMillis());
        server.zones.put(zone.zoneId, zone);
        return zone;
    }

    /** the zone the user joined, or null */
    static Zone mine(CommunityServer server, User me) {
        for (Zone zone : server.zones.values()) {
            if (zone.joined.containsKey(me.userId)) {
                return zone;
            }
        }
        return null;
    }

    static String name(Zone zone) {
        return "同城考友圈";
    }

    static Map<String, Object> introduce(CommunityServer server, Zone zone) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("zoneId", zone.zoneId);
        json.put("name", name(zone));
        json.put("createTime", zone.createTime);
        json.put("userCount", zone.joined.size());
        json.put("dataList", new ArrayList<>());
        return json;
    }

    /** a member as the zone's rows show one */
    static Map<String, Object> member(CommunityServer server, Zone zone, User user, User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("userId", user.userId);
        json.put("name", user.name);
        json.put("avatar", user.avatar);
        json.put("me", user == me);
        json.put("zanable", true);
        json.put("lastActiveTime", zone.joined.get(user.userId));
        return json;
    }

    /** who joined the zone after the time (ms), the latest first */
    static List<Object> joinedAfter(CommunityServer server, Zone zone, long after, User me) {
        List<Object> list = new ArrayList<>();
        zone.joined.forEach((userId, time) -> {
            if (time > after) {
                list.add(0, member(server, zone, server.user(userId), me));
            }
        });
        return list;
    }

    /** The entrance: the user's zone and who joined it since the app last looked (cursor). */
    static Object entrance(CommunityServer server, Call call, User me) {
        Zone zone = mine(server, me);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("hasJoinZone", zone != null);
        if (zone != null) {
            long cursor = call.param("cursor") == null ? 0 : CommunityServer.number(call, "cursor");
            List<Object> joined = joinedAfter(server, zone, cursor, me);
            json.put("zoneId", zone.zoneId);
            json.put("name", name(zone));
            json.put("newFeedUserCount", joined.size());
            json.put("dynamicList", joined);
        }
        json.put("cursor", System.currentTimeMillis());
        return json;
    }

    /**
     * The zone's secrets (圈子秘籍): its members' hottest topics, each with its subject (its tag, as
     * subject/subjects.htm names them); none when the user joined no zone.
     */
    static List<Object> subjectTopics(CommunityServer server, User me) {
        Zone zone = mine(server, me);
        List<Object> list = new ArrayList<>();
        if (zone != null) {
            for (CommunityData.Topic topic : server.hottest(t -> zone.joined.containsKey(t.author.userId))) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("subjectId", topic.tag.tagId);
                json.put("topicId", topic.topicId);
                json.put("title", topic.title);
                list.add(json);
            }
        }
        return list;
    }

    static Object detail(CommunityServer server, Call call, User me) {
        Zone zone = zone(server, CommunityServer.number(call, "zoneId"));
        long cursor = call.param("cursor") == null || call.param("cursor").isEmpty() ? 0 : CommunityServer.number(call, "cursor");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("zoneId", zone.zoneId);
        json.put("name", name(zone));
        json.put("topicCount", server.count(t -> zone.joined.containsKey(t.author.userId)));
        json.put("memberCount", zone.joined.size());
        List<Object> joined = joinedAfter(server, zone, cursor, me);
        json.put("newUserCount", joined.size());
        json.put("newUsers", joined);
        json.put("topUsers", rankRows(server, zone, me));
        json.put("cursor", String.valueOf(System.currentTimeMillis()));
        return json;
    }

    static Object members(CommunityServer server, Call call, User me) {
        Zone zone = zone(server, CommunityServer.number(call, "zoneId"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("memberCount", zone.joined.size());
        List<Object> users = new ArrayList<>();
        for (String userId : zone.joined.keySet()) {
            User user = server.user(userId);
            if (user == me) {
                json.put("me", member(server, zone, user, me));
            } else {
                users.add(member(server, zone, user, me));
            }
        }
        json.put("admins", new ArrayList<>());
        json.put("users", users);
        return json;
    }

    /** the members by their minutes of practice today, the most first */
    static List<Object> rankRows(CommunityServer server, Zone zone, User me) {
        List<User> ranked = new ArrayList<>();
        for (String userId : zone.joined.keySet()) {
            ranked.add(server.user(userId));
        }
        long now = System.currentTimeMillis();
        ranked.sort((a, b) -> minutes(b.userId, now) - minutes(a.userId, now));
        List<Object> rows = new ArrayList<>();
        for (User user : ranked) {
            Map<String, Object> row = member(server, zone, user, me);
            row.put("minutes", minutes(user.userId, now));
            row.put("rank", rows.size() + 1);
            rows.add(row);
        }
        return rows;
    }

    static Object rank(CommunityServer server, Call call, User me) {
        Zone zone = zone(server, CommunityServer.number(call, "zoneId"));
        List<Object> rows = rankRows(server, zone, me);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("itemList", rows);
        Map<String, Object> extra = new LinkedHashMap<>();
        for (Object row : rows) {
            if (Boolean.TRUE.equals(((Map<?, ?>) row).get("me"))) {
                extra.put("me", row);
            }
        }
        json.put("extraData", extra);
        return json;
    }
}
