package examserver;

import examserver.CommunityData.Tag;
import examserver.CommunityData.Topic;
import examserver.CommunityData.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the community server (see CommunityServer): the answers of its other
 * pages, worked out from what the community holds: the medals users earn by what they post, the
 * rankings, the subjects (one a tag), the selected topics and the questions.
 */
final class CommunityPages {
    private CommunityPages() {
    }

    /**
     * The medals: each earned by a count of what a user did here (medal id, name, what it asks,
     * the count).
     */
    static final Object[][] MEDALS = {
        {1L, "初来乍到", "发表第一个话题", 1},
        {2L, "热心考友", "回复十次", 10},
        {3L, "人气之星", "话题获得十个赞", 10},
    };

    /** what the user did that each medal counts */
    static int[] progress(CommunityServer server, User user) {
        int likes = 0;
        for (Topic topic : server.topics.values()) {
            likes += topic.author == user ? topic.zans.size() : 0;
        }
        int replies = 0;
        for (CommunityData.Comment comment : server.comments.values()) {
            replies += comment.author == user ? 1 : 0;
        }
        return new int[] {server.count(t -> t.author == user), replies, likes};
    }

    /** The medals the user has (owned true), has not yet (false), or all of them (null). */
    static List<Object> medals(CommunityServer server, User user, Boolean owned) {
        int[] done = progress(server, user);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < MEDALS.length; i++) {
            boolean has = done[i] >= (Integer) MEDALS[i][3];
            if (owned == null || owned == has) {
                Map<String, Object> medal = new LinkedHashMap<>();
                medal.put("medalId", MEDALS[i][0]);
                medal.put("name", MEDALS[i][1]);
                medal.put("info", MEDALS[i][2]);
                // a plain colour: gold for an owned medal, grey for one still to earn
                medal.put("icon", CommunityOwners.picture(has ? "ffb300" : "9e9e9e", 96, 96));
                medal.put("count", Math.min(done[i], (Integer) MEDALS[i][3]));
                medal.put("online", 1);
                list.add(medal);
            }
        }
        return list;
    }

    /** A topic as the selected lists show it: its first pictures and its likes and comments. */
    static Map<String, Object> jxTopic(CommunityServer server, Topic topic, User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("topicId", topic.topicId);
        json.put("topicType", topic.topicType);
        json.put("title", topic.title);
        json.put("summary", topic.content);
        List<Object> images = new ArrayList<>();
        for (Object image : topic.images) {
            images.add(((Map<?, ?>) image).get("list"));
        }
        json.put("imageList", images);
        // one small picture, several (up to three in a row), or none
        json.put("imageStyle", images.isEmpty() ? 0 : images.size() == 1 ? 1 : 3);
        json.put("author", topic.author.json(me, server.users));
        json.put("displayCount", topic.zans.size() + "赞 " + server.commentCount(topic) + "回复");
        json.put("subjectId", topic.tag.tagId);
        json.put("subjectName", topic.tag.name);
        if (topic.topicType == 103 && topic.extraData != null) {
            json.put("extraData", carVote(topic));
        }
        return json;
    }

    /** A car vote's extra data: its posted choices, and its cars (carList) as options nobody voted for yet. */
    @SuppressWarnings("unchecked")
    static String carVote(Topic topic) {
        Map<String, Object> vote = (Map<String, Object>) Json.parse(topic.extraData);
        List<Object> options = new ArrayList<>();
        for (Object car : (List<?>) vote.getOrDefault("carList", List.of())) {
            Map<String, Object> option = new LinkedHashMap<>((Map<String, Object>) car);
            option.put("topicId", topic.topicId);
            option.put("voteCount", 0L);
            options.add(option);
        }
        vote.putIfAbsent("carVoteOptionList", options);
        return Json.write(vote);
    }

    static Map<String, Object> jxPage(CommunityServer server, Call call, User me, List<Topic> topics) {
        List<Object> items = new ArrayList<>();
        for (Topic topic : topics) {
            items.add(jxTopic(server, topic, me));
        }
        return CommunityServer.page(call, items);
    }

    /** The subjects: a tab for each tag with topics, that opens the tag. */
    static List<Object> subjects(CommunityServer server) {
        List<Object> list = new ArrayList<>();
        for (Tag tag : server.tags.values()) {
            if (server.count(t -> t.tag == tag) > 0) {
                Map<String, Object> link = new LinkedHashMap<>();
                link.put("id", String.valueOf(tag.tagId));
                link.put("label", tag.name);
                link.put("actionUrl", "http://saturn.nav.callalin.cn/tag/detail?tagId=" + tag.tagId);
                link.put("image", "");
                list.add(link);
            }
        }
        return list;
    }

    /**
     * The users by the topics they posted, the most first, all in one page (the app builds the top
     * three from each page it reads); the signed-in user's own place too.
     */
    static Object userRanking(CommunityServer server, User me) {
        List<User> ranked = new ArrayList<>();
        for (User user : server.users.values()) {
            if (server.count(t -> t.author == user) > 0) {
                ranked.add(user);
            }
        }
        ranked.sort((a, b) -> server.count(t -> t.author == b) - server.count(t -> t.author == a));
        List<Object> items = new ArrayList<>();
        for (User user : ranked) {
            items.add(rankRow(server, user, ranked.indexOf(user) + 1, me));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("itemList", items);
        page.put("hasMore", false);
        if (me != null) {
            page.put("my", rankRow(server, me, ranked.indexOf(me) + 1, me));
        }
        return page;
    }

    static Map<String, Object> rankRow(CommunityServer server, User user, int rank, User me) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user", user.json(me, server.users));
        row.put("rank", rank);
        row.put("label", server.count(t -> t.author == user) + "个话题");
        return row;
    }

    /** Questions as the answer lists show them, a page of them. */
    static Object answers(CommunityServer server, Call call, User me, List<Topic> questions) {
        List<Object> items = new ArrayList<>();
        for (Topic topic : questions) {
            items.add(server.topicJson(topic, me));
        }
        return CommunityServer.page(call, items);
    }

    /** the page of a search: 0 the first, ten results a page unless the call asks for another size (limit) */
    static final int SEARCH_PAGE = 10;

    static int searchPageSize(Call call) {
        return call.param("limit") == null ? SEARCH_PAGE : (int) CommunityServer.number(call, "limit");
    }

    /** the items whose text holds the call's keyword, as the answer shows them */
    static <T> List<Object> found(Call call, Iterable<T> items, java.util.function.Function<T, String> text,
                                  java.util.function.Function<T, Object> json) {
        String keyword = call.param("keyword") == null ? "" : call.param("keyword").trim();
        List<Object> list = new ArrayList<>();
        for (T item : items) {
            if (!keyword.isEmpty() && text.apply(item).contains(keyword)) {
                list.add(json.apply(item));
            }
        }
        return list;
    }

    /** the call's page of the found items (page), and whether more follow */
    static List<Object> pageOf(Call call, List<Object> found) {
        int page = call.param("page") == null ? 0 : (int) CommunityServer.number(call, "page");
        int from = Math.min(found.size(), page * searchPageSize(call));
        return new ArrayList<>(found.subList(from, Math.min(found.size(), from + searchPageSize(call))));
    }

    static Map<String, Object> searchPage(Call call, List<Object> found) {
        Map<String, Object> page = new LinkedHashMap<>();
        List<Object> items = pageOf(call, found);
        page.put("itemList", items);
        int number = call.param("page") == null ? 0 : (int) CommunityServer.number(call, "page");
        page.put("hasMore", (number + 1) * searchPageSize(call) < found.size());
        return page;
    }

    /** The community's search: the tags, users and topics that hold the keyword, of the type asked. */
    static Object search(CommunityServer server, Call call, User me) {
        String type = call.param("searchType") == null ? "all" : call.param("searchType");
        List<Object> tags = found(call, server.tags.values(), t -> t.name,
                t -> t.json(me, server.count(topic -> topic.tag == t)));
        List<Object> users = found(call, server.users.values(), u -> u.name, u -> u.json(me, server.users));
        List<Object> topics = found(call, server.newest(t -> !"ask".equals(type)
                || t.topicType == CommunityServer.TOPIC_TYPE_ASK), t -> t.title + t.content,
                t -> server.topicJson(t, me));
        Map<String, Object> answer = new LinkedHashMap<>();
        boolean all = "all".equals(type);
        answer.put("tagList", all || "tag".equals(type) ? pageOf(call, tags) : List.of());
        answer.put("userList", all || "user".equals(type) ? pageOf(call, users) : List.of());
        answer.put("topicList", all || "ask".equals(type) ? pageOf(call, topics) : List.of());
        int number = call.param("page") == null ? 0 : (int) CommunityServer.number(call, "page");
        answer.put("hasMore", (number + 1) * searchPageSize(call) < Math.max(tags.size(), Math.max(users.size(), topics.size())));
        return answer;
    }
}
