package examserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the news server's stand-in (see NewsServer): the comment (dianping) server, which can't
 * be had, on reviews.service.example (comment.api.DianpingBaseApi's clients) and review-api.example
 * (comment.api2.CommentApi). It keeps in memory the comments posted to it, each under its place
 * and topic (an article's comments: place "toutiao", topic the article id), and who liked which:
 * the topic's list (newest first, the page after the cursor, the id of the last one held), its
 * count, its featured comments (those liked, most liked first), one comment, a like and its
 * withdrawal; a comment's replies are NewsReplies'.
 */
final class NewsComments {
    private static final int FEATURED = 3;

    /** the comments, oldest first: id, placeToken, topic, content, location, address, createTime, user */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    /** "user commentId" of each like */
    private final Set<String> likes = new LinkedHashSet<>();
    private final NewsReplies replies = new NewsReplies();
    private long nextId = 1;

    Object answer(Call call, String user) {
        switch (call.path) {
            case "/api/open/dianping/list.htm":
                return page(call, user);
            case "/api/open/dianping/dianping-count.htm":
                return topic(call).size();
            case "/api/open/toutiao/jinghua-list.htm":
            case "/api/open/shiti/jinghua-list.htm":
                return Map.of("jinghuaList", featured(call, user));
            case "/api/open/dianping/create.htm":
                return create(call, user);
            case "/api/open/dianping/view.htm":
                return shown(comment(NewsServer.number(call, "id", 0)), user);
            case "/api/open/dianping/zan.htm":
                return likes.add(user + " " + comment(NewsServer.number(call, "dianpingId", 0)).get("id"));
            case "/api/open/dianping/cancel-zan.htm":
                return likes.remove(user + " " + comment(NewsServer.number(call, "dianpingId", 0)).get("id"));
            case "/api/open/dianping-reply/list.htm":
                return replies.list(call, (Long) comment(NewsServer.number(call, "dianpingId", 0)).get("id"));
            case "/api/open/dianping-reply/create.htm":
                return replies.create(call, (Long) comment(NewsServer.number(call, "dianpingId", 0)).get("id"), user);
            default:
                return Call.NO_SUCH_API;
        }
    }

    /** the comments of the call's place and topic, oldest first */
    private List<Map<String, Object>> topic(Call call) {
        String place = required(call, "placeToken");
        String topic = required(call, "topic");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            if (comment.get("placeToken").equals(place) && comment.get("topic").equals(topic)) {
                found.add(comment);
            }
        }
        return found;
    }

    /** how many comments the place's topic has */
    int count(String place, String topic) {
        return (int) comments.stream().filter(c -> c.get("placeToken").equals(place) && c.get("topic").equals(topic)).count();
    }

    /** A page (itemList, cursor, hasMore): newest first with reverse, after the cursor's comment. */
    private Map<String, Object> page(Call call, String user) {
        List<Map<String, Object>> list = topic(call);
        boolean reverse = "true".equals(call.param("reverse"));
        if (reverse) {
            java.util.Collections.reverse(list);
        }
        long cursor = NewsServer.number(call, "cursor", 0);
        int size = (int) NewsServer.number(call, "pageSize", 20);
        List<Object> items = new ArrayList<>();
        int left = 0;
        for (Map<String, Object> comment : list) {
            long id = (Long) comment.get("id");
            if (cursor <= 0 || (reverse ? id < cursor : id > cursor)) {
                if (items.size() < size) {
                    items.add(shown(comment, user));
                } else {
                    left++;
                }
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("itemList", items);
        page.put("cursor", items.isEmpty() ? String.valueOf(cursor) : String.valueOf(((Map<?, ?>) items.get(items.size() - 1)).get("id")));
        page.put("hasMore", left > 0);
        return page;
    }

    private List<Object> featured(Call call, String user) {
        List<Map<String, Object>> liked = new ArrayList<>();
        for (Map<String, Object> comment : topic(call)) {
            if (likesOf(comment) > 0) {
                liked.add(comment);
            }
        }
        liked.sort((a, b) -> Long.compare(likesOf(b), likesOf(a)));
        List<Object> shown = new ArrayList<>();
        for (Map<String, Object> comment : liked.subList(0, Math.min(FEATURED, liked.size()))) {
            shown.add(shown(comment, user));
        }
        return shown;
    }

    private Map<String, Object> create(Call call, String user) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            throw new Call.Refusal(400, "内容不能为空");
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", nextId++);
        comment.put("placeToken", required(call, "placeToken"));
        comment.put("topic", required(call, "topic"));
        comment.put("content", content.trim());
        comment.put("location", call.param("location"));
        comment.put("address", call.param("address"));
        comment.put("createTime", System.currentTimeMillis());
        comment.put("user", user);
        comments.add(comment);
        return shown(comment, user);
    }

    private Map<String, Object> comment(long id) {
        for (Map<String, Object> comment : comments) {
            if (comment.get("id").equals(id)) {
                return comment;
            }
        }
        throw new Call.Refusal(404, "没有这条评论: " + id);
    }

    private long likesOf(Map<String, Object> comment) {
        return likes.stream().filter(like -> like.endsWith(" " + comment.get("id"))).count();
    }

    /** A comment as the module reads it (CommentListJsonData), its author a guest or a user. */
    private Map<String, Object> shown(Map<String, Object> comment, String user) {
        Map<String, Object> shown = new LinkedHashMap<>(comment);
        shown.remove("user");
        shown.put("author", author((String) comment.get("user")));
        shown.put("zanCount", likesOf(comment));
        shown.put("zanable", !likes.contains(user + " " + comment.get("id")));
        shown.put("jinghua", likesOf(comment) > 0);
        shown.put("replyCount", replies.count((Long) comment.get("id")));
        shown.put("replyList", List.of());
        return shown;
    }

    /** The author of a comment or a reply: a guest or a user. */
    static Map<String, Object> author(String user) {
        boolean guest = user.equals("");
        return Map.of("callalinId", guest ? "" : "u" + Integer.toHexString(user.hashCode()),
                "nickname", guest ? "游客" : "用户", "avatar", "");
    }

    private static String required(Call call, String name) {
        String value = call.param(name);
        if (value == null || value.isEmpty()) {
            throw new Call.Refusal(400, "缺少参数: " + name);
        }
        return value;
    }
}
