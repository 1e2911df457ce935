package examserver;

import examserver.CommunityData.Comment;
import examserver.CommunityData.Tag;
import examserver.CommunityData.Topic;
import examserver.CommunityData.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the community server (see CommunityServer): the owners' pages worked out
 * from what the community holds: the car club home (its clubs are the tags users joined), the hot
 * events (the tags with topics, the most active first), a user's level from the oil their posts
 * earn, the users to invite to answer a question (their rows also answer the invite page's search),
 * and the tags a user is good at.
 */
final class CommunityOwners {
    private CommunityOwners() {
    }

    /** a plain-colour picture of this server, as the exam server draws them (rrggbb, size) */
    static String picture(String color, int width, int height) {
        return "http://saturn.example/images/" + color + ".png?width=" + width + "&height=" + height;
    }

    /**
     * The car club home: on its first page a banner and a line for each club (the tags users
     * joined, the most members first), then a page of the clubs' topics, the newest first.
     */
    static Object carClubHome(CommunityServer server, Call call, User me) {
        List<Tag> clubs = new ArrayList<>();
        for (Tag tag : server.tags.values()) {
            if (!tag.members.isEmpty()) {
                clubs.add(tag);
            }
        }
        clubs.sort((a, b) -> b.members.size() - a.members.size());
        List<Object> banners = new ArrayList<>();
        List<Object> carClubs = new ArrayList<>();
        if (call.param("cursor") == null || call.param("cursor").isEmpty()) {
            for (Tag club : clubs) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("imageUrl", picture("43a047", 720, 240));
                banner.put("actionUrl", "http://saturn.nav.callalin.cn/tag/detail?tagId=" + club.tagId);
                banners.add(banner);
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", club.tagId);
                json.put("name", club.name);
                json.put("logo", picture("1e88e5", 96, 96));
                json.put("introduction", server.count(t -> t.tag == club) + "个话题");
                json.put("memberCount", club.members.size());
                carClubs.add(json);
            }
        }
        Map<String, Object> home = new LinkedHashMap<>();
        home.put("banners", banners);
        home.put("carClubs", carClubs);
        home.put("index", server.topicPage(call, me, server.newest(t -> clubs.contains(t.tag))));
        return home;
    }

    /** how active a tag is: its topics, their comments and likes */
    static int activity(CommunityServer server, Tag tag) {
        int n = 0;
        for (Topic topic : server.topics.values()) {
            n += topic.tag == tag ? 1 + server.commentCount(topic) + topic.zans.size() : 0;
        }
        return n;
    }

    /** the users who posted a topic or a comment in the tag */
    static List<User> posters(CommunityServer server, Tag tag) {
        List<User> users = new ArrayList<>();
        for (Topic topic : server.topics.values()) {
            if (topic.tag == tag && !users.contains(topic.author)) {
                users.add(topic.author);
            }
        }
        for (Comment comment : server.comments.values()) {
            if (comment.topic.tag == tag && !users.contains(comment.author)) {
                users.add(comment.author);
            }
        }
        return users;
    }

    /** The hot events: each tag with topics is one, the most active first. */
    static List<Tag> events(CommunityServer server) {
        List<Tag> events = new ArrayList<>();
        for (Tag tag : server.tags.values()) {
            if (server.count(t -> t.tag == tag) > 0) {
                events.add(tag);
            }
        }
        events.sort((a, b) -> activity(server, b) - activity(server, a));
        return events;
    }

    /** the events' header: how many there are and how many users take part */
    static Object eventHeader(CommunityServer server) {
        List<User> users = new ArrayList<>();
        List<Tag> events = events(server);
        for (Tag event : events) {
            for (User user : posters(server, event)) {
                if (!users.contains(user)) {
                    users.add(user);
                }
            }
        }
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("title", "热门活动");
        header.put("description", events.size() + "个活动，" + users.size() + "位考友参与");
        return header;
    }

    static Object eventList(CommunityServer server, Call call) {
        List<Object> items = new ArrayList<>();
        for (Tag event : events(server)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", event.name);
            item.put("description", server.count(t -> t.tag == event) + "个话题，" + posters(server, event).size() + "位考友参与");
            items.add(item);
        }
        return CommunityServer.page(call, items);
    }

    /** How oil (experience) is earned: the action, the oil it gives, and the times a day it counts (0 any). */
    static final Object[][] OIL_RULES = {
        {"发表话题", 5, 5},
        {"发表回复", 2, 10},
        {"话题被赞", 1, 0},
    };

    /** the oil each level starts at; the last level has no next */
    static final int[] LEVELS = {0, 20, 60, 150, 300, 600, 1000};

    static List<Object> oilRules() {
        List<Object> rules = new ArrayList<>();
        for (Object[] rule : OIL_RULES) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("action", rule[0]);
            json.put("reward", "+" + rule[1] + "油");
            json.put("fequency", (Integer) rule[2] == 0 ? "不限" : "每天" + rule[2] + "次");
            rules.add(json);
        }
        return rules;
    }

    /** the oil of the things done at these times, counted at most max times a day (0 any) */
    static int oil(List<Long> times, int reward, int max) {
        Map<Long, Integer> perDay = new HashMap<>();
        int oil = 0;
        for (long time : times) {
            int done = perDay.merge(time / 86_400_000L, 1, Integer::sum);
            oil += max == 0 || done <= max ? reward : 0;
        }
        return oil;
    }

    /** the user's oil by the rules: topics, comments and the likes of their topics */
    static int oilOf(CommunityServer server, User user) {
        List<Long> topics = new ArrayList<>();
        List<Long> likes = new ArrayList<>();
        for (Topic topic : server.topics.values()) {
            if (topic.author == user) {
                topics.add(topic.createTime);
                topic.zans.forEach(zan -> likes.add(0L));
            }
        }
        List<Long> comments = new ArrayList<>();
        for (Comment comment : server.comments.values()) {
            if (comment.author == user) {
                comments.add(comment.createTime);
            }
        }
        return oil(topics, (Integer) OIL_RULES[0][1], (Integer) OIL_RULES[0][2])
                + oil(comments, (Integer) OIL_RULES[1][1], (Integer) OIL_RULES[1][2])
                + oil(likes, (Integer) OIL_RULES[2][1], (Integer) OIL_RULES[2][2]);
    }

    /** the user's level by their oil: 1 from none, one more from each of LEVELS' steps */
    static int level(CommunityServer server, User user) {
        int oil = oilOf(server, user);
        int level = 1;
        while (level < LEVELS.length && oil >= LEVELS[level]) {
            level++;
        }
        return level;
    }

    /** The user's level: the oil they have, and the oil the next level starts at. */
    static Object userLevel(CommunityServer server, User me) {
        int oil = oilOf(server, me);
        int level = level(server, me);
        int next = level < LEVELS.length ? LEVELS[level] : LEVELS[LEVELS.length - 1];
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("avatar", me.avatar);
        json.put("nickname", me.name);
        // from level 3 on the name shows in orange
        json.put("nameColor", level >= 3 ? "#ff6d00" : "#333333");
        json.put("level", level);
        json.put("levelExp", next);
        json.put("needExp", Math.max(0, next - oil));
        json.put("myExp", oil);
        return json;
    }

    /**
     * The users to invite to answer a question: those who posted in its tag, other than the asker
     * and those who answered it already, the most questions answered first.
     */
    static Object inviteUsers(CommunityServer server, Call call, User me) {
        Topic question = server.topic(CommunityServer.number(call, "topicId"));
        List<User> users = posters(server, question.tag);
        users.remove(question.author);
        for (Comment comment : server.comments.values()) {
            if (comment.topic == question) {
                users.remove(comment.author);
            }
        }
        users.sort((a, b) -> answered(server, b) - answered(server, a));
        List<Object> items = new ArrayList<>();
        for (User user : users) {
            items.add(invitee(server, user, question.tag.name + "·"
                    + server.count(t -> t.author == user && t.tag == question.tag) + "个话题"));
        }
        return CommunityServer.page(call, items);
    }

    /** a user to invite as the invite list reads one: name, avatar, what they posted and answered */
    static Map<String, Object> invitee(CommunityServer server, User user, String description) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("userId", user.userId);
        json.put("name", user.name);
        json.put("avatar", user.avatar);
        json.put("description", description);
        json.put("subDescription", "回答过" + answered(server, user) + "个问题");
        return json;
    }

    /** the questions the user answered */
    static int answered(CommunityServer server, User user) {
        return server.count(t -> {
            if (t.topicType != CommunityServer.TOPIC_TYPE_ASK) {
                return false;
            }
            for (Comment comment : server.comments.values()) {
                if (comment.topic == t && comment.author == user) {
                    return true;
                }
            }
            return false;
        });
    }

    /** A tag the user chose as one they are good at (type tag), or a car series (series); the tag's row. */
    static Object manageAdeptTag(CommunityServer server, Call call, User me) {
        String tagId = call.param("tagId");
        if ("true".equals(call.param("add"))) {
            me.adeptTags.put(tagId, "series".equals(call.param("type")) ? "series" : "tag");
        } else {
            me.adeptTags.remove(tagId);
        }
        return adeptTag(server, tagId);
    }

    static Map<String, Object> adeptTag(CommunityServer server, String tagId) {
        Tag tag = server.tags.get(Long.parseLong(tagId));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("tagId", Long.parseLong(tagId));
        json.put("tagName", tag == null ? tagId : tag.name);
        json.put("labelName", tag == null ? tagId : tag.name);
        json.put("logo", picture("1e88e5", 96, 96));
        return json;
    }

    /** the tags the user is good at (questionTag) and the car series (carTag), as chosen */
    static Object adeptTags(CommunityServer server, User me) {
        List<Object> questionTags = new ArrayList<>();
        List<Object> carTags = new ArrayList<>();
        me.adeptTags.forEach((tagId, type) -> ("series".equals(type) ? carTags : questionTags).add(adeptTag(server, tagId)));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("questionTag", questionTags);
        json.put("carTag", carTags);
        return json;
    }
}
