package examserver;

import examserver.CommunityData.Comment;
import examserver.CommunityData.Tag;
import examserver.CommunityData.Topic;
import examserver.CommunityData.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the community server (see CommunityServer): more of saturn.example's
 * pages, answered from what the community holds: a topic's likers, the supplements its author
 * adds to it (shown on its page as the detail's appendList), a user's oil log (what earned the oil
 * of CommunityOwners' rules), the zone's VIP exchange progress, the tags of a topic type, a user's
 * album (the pictures of their topics and comments), the ask lists, a tag's detail by id, name or
 * type with its 会长 and 副会长 (darenSimple) and the applications to be one, a tag's 达人堂 (its talent
 * page), and a club's members (a club is a tag, its members those who joined it).
 */
final class CommunityExtraPages {
    /** the days with a post that the zone's VIP exchange takes */
    static final int VIP_EXCHANGE_DAYS = 7;
    /** the roles of a tag (OpenManager.Role): 会长, 副会长 */
    static final int ROLE_LEADER = 2;
    static final int ROLE_MANAGER = 4;
    /** a tag's 副会长: the posters after its 会长, up to this many */
    static final int MANAGERS = 2;

    final CommunityServer server;
    /** each topic's supplements, by topic id, in the order they were added */
    final Map<Long, List<Object>> appends = new HashMap<>();
    /** the applications waiting to be reviewed: the user id and role of each ("userId/role") */
    final Set<String> applications = new LinkedHashSet<>();

    CommunityExtraPages(CommunityServer server) {
        this.server = server;
    }

    /** The answer to a path of these pages; Call.NO_SUCH_API for any other. */
    Object answer(Call call, String path, User me) {
        switch (path) {
            case "topic/zan-list.htm": {
                List<Object> users = new ArrayList<>();
                for (String userId : server.topic(CommunityServer.number(call, "topicId")).zans) {
                    users.add(server.user(userId).json(me, server.users));
                }
                return CommunityServer.page(call, users);
            }
            case "topic/append.htm":
                return append(call, CommunityServer.need(me));
            case "exp/exp-log.htm":
                return oilLog(CommunityServer.need(me));
            case "zone/activity-progress.htm":
                return vipProgress(CommunityServer.need(me));
            case "tag/list-topic-type-tags.htm": {
                int type = (int) CommunityServer.number(call, "topicType");
                return server.tagList(me, t -> server.count(topic -> topic.tag == t && topic.topicType == type) > 0
                        || type == CommunityServer.TOPIC_TYPE_ASK && !t.showTabs.contains(1L));
            }
            case "user/album-image-list.htm":
                return album(call, server.user(call.param("callalinId")));
            case "ask/list.htm":
                return server.topicPage(call, me, server.newest(t -> asked(t, call)));
            case "ask/unsolved-list.htm":
                return server.topicPage(call, me, server.newest(t -> asked(t, call) && server.commentCount(t) == 0));
            case "ask/solved-list.htm":
                return server.topicPage(call, me, server.newest(t -> asked(t, call) && server.commentCount(t) > 0));
            case "ask/jinghua-list.htm":
                return server.topicPage(call, me, server.hottest(t -> asked(t, call) && !t.zans.isEmpty()));
            case "tag/detail.htm":
            case "tag/detail-by-type.htm":
                return tagDetail(call, me);
            case "tag/tag-manager.htm": {
                List<Object> users = new ArrayList<>();
                for (User user : roleHolders(server.tag(CommunityServer.number(call, "id")),
                        (int) CommunityServer.number(call, "role"))) {
                    users.add(user.json(me, server.users));
                }
                return users;
            }
            case "tag/can-apply-manager.htm": {
                boolean waiting = applications.contains(CommunityServer.need(me).userId + "/" + call.param("role"));
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("canApply", !waiting);
                json.put("reason", waiting ? "你的申请正在审核中，请耐心等待" : "");
                return json;
            }
            case "tag/apply-tag-manager.htm":
                return apply(call, CommunityServer.need(me));
            case "tag/talent-page.htm":
                return talentPage(server.tag(CommunityServer.number(call, "tagId")), me);
            case "car-club/list-club-members.htm":
                return clubMembers(call, server.tag(CommunityServer.number(call, "id")), me);
            default:
                return Call.NO_SUCH_API;
        }
    }

    // ---- supplements

    /** A supplement of the author's topic: its text and pictures, kept and shown on the topic's page. */
    Object append(Call call, User me) {
        Topic topic = server.topic(CommunityServer.number(call, "topicId"));
        if (topic.author != me) {
            throw new Call.Refusal(403, "只能补充自己的话题");
        }
        String content = call.param("content") == null ? "" : call.param("content").trim();
        List<Object> images = CommunityData.images(call.param("imageList"));
        if (content.isEmpty() && images.isEmpty()) {
            throw new Call.Refusal(400, "内容不能为空");
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("appendId", server.nextId++);
        json.put("content", content);
        json.put("imageList", images);
        json.put("createTime", System.currentTimeMillis());
        appends.computeIfAbsent(topic.topicId, id -> new ArrayList<>()).add(json);
        return json;
    }

    /** The topic's detail with its supplements (appendList). */
    Object withAppends(Topic topic, Map<String, Object> detail) {
        detail.put("appendList", appends.getOrDefault(topic.topicId, new ArrayList<>()));
        return detail;
    }

    // ---- oil and the VIP exchange

    /**
     * The user's oil log, the newest first: each topic, comment and like on their topics that
     * earned oil by CommunityOwners' rules (a like at its topic's time: no time of a like is kept).
     */
    Object oilLog(User me) {
        List<Map<String, Object>> log = new ArrayList<>();
        List<Object[]> topics = new ArrayList<>();
        List<Object[]> likes = new ArrayList<>();
        for (Topic topic : server.topics.values()) {
            if (topic.author == me) {
                topics.add(new Object[] {topic.createTime, "发表话题：" + topic.title});
                topic.zans.forEach(zan -> likes.add(new Object[] {topic.createTime, "话题被赞：" + topic.title}));
            }
        }
        List<Object[]> comments = new ArrayList<>();
        for (Comment comment : server.comments.values()) {
            if (comment.author == me) {
                comments.add(new Object[] {comment.createTime, "发表回复：" + comment.topic.title});
            }
        }
        earned(log, topics, CommunityOwners.OIL_RULES[0]);
        earned(log, comments, CommunityOwners.OIL_RULES[1]);
        earned(log, likes, CommunityOwners.OIL_RULES[2]);
        log.sort((a, b) -> Long.compare((Long) b.get("createTime"), (Long) a.get("createTime")));
        return log;
    }

    /** the records of the things done ({time, message}) that the rule ({action, oil, times a day}) pays */
    static void earned(List<Map<String, Object>> log, List<Object[]> done, Object[] rule) {
        Map<Long, Integer> perDay = new HashMap<>();
        for (Object[] item : done) {
            int count = perDay.merge((Long) item[0] / 86_400_000L, 1, Integer::sum);
            if ((Integer) rule[2] == 0 || count <= (Integer) rule[2]) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("message", item[1]);
                record.put("oil", rule[1]);
                record.put("createTime", item[0]);
                log.add(record);
            }
        }
    }

    /**
     * The zone's VIP exchange: the days on which the user posted a topic or a comment, out of
     * VIP_EXCHANGE_DAYS; VIP is a paid membership, so nothing is exchanged here.
     */
    Object vipProgress(User me) {
        Set<Long> days = new LinkedHashSet<>();
        server.topics.values().stream().filter(t -> t.author == me).forEach(t -> days.add(t.createTime / 86_400_000L));
        server.comments.values().stream().filter(c -> c.author == me).forEach(c -> days.add(c.createTime / 86_400_000L));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("progress", Math.min(days.size(), VIP_EXCHANGE_DAYS));
        json.put("total", VIP_EXCHANGE_DAYS);
        json.put("exchanged", false);
        return json;
    }

    /**
     * The zone's daily rank, with the user's own row in the VIP exchange's activity as its
     * extraData.activityRank while that runs: VIP_EXCHANGE_DAYS days from the day the user joined
     * the zone. Its rank is the user's in the daily rank, its minutes the user's practice since the
     * day of joining.
     */
    @SuppressWarnings("unchecked")
    Object withActivityRank(Object rank, Call call, User me) {
        Map<String, Object> extra = (Map<String, Object>) ((Map<String, Object>) rank).get("extraData");
        Map<String, Object> row = (Map<String, Object>) extra.get("me");
        if (row != null) {
            long joined = CommunityZones.zone(server, CommunityServer.number(call, "zoneId")).joined.get(me.userId);
            long end = (joined / 86_400_000L + VIP_EXCHANGE_DAYS) * 86_400_000L - 1;
            if (System.currentTimeMillis() <= end) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("rank", row.get("rank"));
                json.put("minutes", CommunityZones.minutes(me.userId, joined));
                json.put("endTime", end);
                extra.put("activityRank", json);
            }
        }
        return rank;
    }

    // ---- the album and the ask lists

    /** The pictures of the user's topics and comments, the newest first, as the album reads them. */
    Object album(Call call, User user) {
        List<Object[]> posts = new ArrayList<>();
        for (Topic topic : server.topics.values()) {
            if (topic.author == user) {
                posts.add(new Object[] {topic.createTime, topic.topicId, 0L, topic.images});
            }
        }
        for (Comment comment : server.comments.values()) {
            if (comment.author == user) {
                posts.add(new Object[] {comment.createTime, comment.topic.topicId, comment.commentId, comment.images});
            }
        }
        posts.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> pictures = new ArrayList<>();
        for (Object[] post : posts) {
            for (Object image : (List<?>) post[3]) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("listImage", ((Map<?, ?>) image).get("list"));
                json.put("detailImage", ((Map<?, ?>) image).get("detail"));
                json.put("topicId", post[1]);
                json.put("commentId", post[2]);
                pictures.add(json);
            }
        }
        return CommunityServer.page(call, pictures);
    }

    /** whether the topic is a question of the call's tag (all questions for the ask tag or none) */
    static boolean asked(Topic topic, Call call) {
        long tagId = CommunityServer.isEmpty(call.param("tagId")) ? 0 : CommunityServer.number(call, "tagId");
        return topic.topicType == CommunityServer.TOPIC_TYPE_ASK
                && (tagId <= 0 || tagId == CommunityServer.ASK_TAG_ID || topic.tag.tagId == tagId);
    }

    // ---- a tag's detail and its roles

    /**
     * A tag's detail by its id (tagId or id), else by its type (a tag's id, as the ask pages send
     * it, or its tagType) and name; with its 会长 and 副会长.
     */
    Object tagDetail(Call call, User me) {
        String id = call.param("tagId") != null ? "tagId" : "id";
        Tag tag = null;
        if (!CommunityServer.isEmpty(call.param(id))) {
            tag = server.tag(CommunityServer.number(call, id));
        } else {
            String type = call.param("tagType") != null ? call.param("tagType") : call.param("type");
            for (Tag each : server.tags.values()) {
                if (tag == null && type != null && (type.equals(String.valueOf(each.tagId))
                        || type.equals(String.valueOf(each.tagType)) && each.name.equals(call.param("name")))) {
                    tag = each;
                }
            }
            tag = tag != null ? tag : server.tagNamed(call.param("name"));
        }
        Tag found = tag;
        Map<String, Object> json = tag.json(me, server.count(t -> t.tag == found));
        // a tag with members is a club, as car-club/home.htm lists them: the clubs' type is 11
        json.put("tagType", tag.members.isEmpty() ? tag.tagType : 11);
        List<User> posters = posters(tag);
        Map<String, Object> daren = new LinkedHashMap<>();
        daren.put("leader", posters.isEmpty() ? null : posters.get(0).json(me, server.users));
        List<Object> managers = new ArrayList<>();
        for (User user : roleHolders(tag, ROLE_MANAGER)) {
            managers.add(user.json(me, server.users));
        }
        daren.put("managers", managers);
        daren.put("darenNum", posters.size());
        json.put("darenSimple", daren);
        return json;
    }

    /** the users who posted topics in the tag, the most topics first */
    List<User> posters(Tag tag) {
        List<User> posters = new ArrayList<>();
        for (Topic topic : server.topics.values()) {
            if (topic.tag == tag && !posters.contains(topic.author)) {
                posters.add(topic.author);
            }
        }
        posters.sort((a, b) -> server.count(t -> t.tag == tag && t.author == b) - server.count(t -> t.tag == tag && t.author == a));
        return posters;
    }

    /** a tag's 会长 (its first poster) or its 副会长 (the next MANAGERS posters) */
    List<User> roleHolders(Tag tag, int role) {
        List<User> posters = posters(tag);
        return role == ROLE_LEADER ? posters.subList(0, Math.min(1, posters.size()))
                : posters.subList(Math.min(1, posters.size()), Math.min(1 + MANAGERS, posters.size()));
    }

    /**
     * A tag's 达人堂: its 会长 and 副会长 (their identity the role's bit), its posters ranked by their
     * topics in it (the darenNum of its detail) and the signed-in user's place (rank 0 when not
     * ranked). No earlier ranking is kept: every rankChange is 0.
     */
    Object talentPage(Tag tag, User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        List<User> leader = roleHolders(tag, ROLE_LEADER);
        json.put("leader", leader.isEmpty() ? null : roleHolder(leader.get(0), ROLE_LEADER, me));
        List<Object> managers = new ArrayList<>();
        for (User user : roleHolders(tag, ROLE_MANAGER)) {
            managers.add(roleHolder(user, ROLE_MANAGER, me));
        }
        json.put("managers", managers);
        List<User> posters = posters(tag);
        List<Object> darens = new ArrayList<>();
        for (int i = 0; i < posters.size(); i++) {
            darens.add(talentRank(tag, posters.get(i), i + 1, me));
        }
        json.put("darenList", darens);
        json.put("me", me == null ? null : talentRank(tag, me, posters.indexOf(me) + 1, me));
        return json;
    }

    /** a 会长 or 副会长 as the 达人堂 lists one, marked with the role's bit (identity) */
    Map<String, Object> roleHolder(User user, int role, User me) {
        Map<String, Object> json = user.json(me, server.users);
        json.put("identity", role);
        return json;
    }

    /** the user's place in the tag's 达人榜: the score is their topics in it */
    Map<String, Object> talentRank(Tag tag, User user, int rank, User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("user", user.json(me, server.users));
        json.put("score", server.count(t -> t.tag == tag && t.author == user));
        json.put("rank", rank);
        json.put("rankChange", 0);
        return json;
    }

    /** A page (page from 1, limit) of the club's members, the ones its memberCount counts, as they joined. */
    Object clubMembers(Call call, Tag club, User me) {
        List<String> members = new ArrayList<>(club.members);
        int limit = Math.max(1, call.param("limit") == null ? CommunityServer.PAGE_SIZE : (int) CommunityServer.number(call, "limit"));
        int page = call.param("page") == null ? 1 : (int) CommunityServer.number(call, "page");
        int from = Math.min(members.size(), (Math.max(1, page) - 1) * limit);
        List<Object> users = new ArrayList<>();
        for (String userId : members.subList(from, Math.min(members.size(), from + limit))) {
            users.add(server.user(userId).json(me, server.users));
        }
        return users;
    }

    /** An application to be a tag's 会长 or 副会长, kept to be reviewed (nobody reviews them here). */
    Object apply(Call call, User me) {
        server.tag(CommunityServer.number(call, "tagId"));
        int role = (int) CommunityServer.number(call, "role");
        String remark = call.param("remark") == null ? "" : call.param("remark").trim();
        if (role != ROLE_LEADER && role != ROLE_MANAGER || remark.isEmpty()) {
            throw new Call.Refusal(400, "申请内容不完整");
        }
        if (!applications.add(me.userId + "/" + role)) {
            throw new Call.Refusal(400, "你的申请正在审核中，请耐心等待");
        }
        return true;
    }
}
