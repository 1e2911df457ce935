package examserver;

import examserver.CommunityData.Comment;
import examserver.CommunityData.Tag;
import examserver.CommunityData.Topic;
import examserver.CommunityData.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the community server
 * (saturn.example, which is also the community's ApiConfig host, and the medals' medal.example).
 * A working replacement in memory: the tags the app uploads as its channels, the topics and
 * comments posted to it, likes, favourites and follows, and the users, known by the sign-in token
 * that the app sends (authToken). Lists are paged by a cursor, the offset of the next page.
 */
final class CommunityServer implements Service {
    /** the page size when the app names none */
    static final int PAGE_SIZE = 10;
    /** the topic type of a question (ask topics) */
    static final int TOPIC_TYPE_ASK = 105;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, Tag> tags = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    long nextId = 1;
    int askHelpTurn;

    @Override
    public List<String> hosts() {
        return List.of("saturn.example", "medal.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        User me = signedIn(call);
        switch (call.path.replaceFirst("^/api/open/", "")) {
            case "tag/upload-channel-tags.htm":
                return uploadChannels(call, me);
            case "tag/recommend-subscribe-list.htm":
                return tagList(me, t -> me == null || !t.members.contains(me.userId));
            case "tag/related-list.htm":
                return tagList(me, t -> true);
            case "tag/detail.htm":
                return tag(number(call, "tagId")).json(me, count(t -> t.tag.tagId == number(call, "tagId")));
            case "topic/tag-topic-list.htm":
            case "topic/channel-latest-list.htm":
                return topicPage(call, me, newest(t -> t.tag.tagId == number(call, "tagId")));
            case "group/hot-topic.htm":
            case "topic/channel-hot-list.htm":
                return topicPage(call, me, hottest(t -> call.param("tagId") == null
                        || number(call, "tagId") <= 0 || t.tag.tagId == number(call, "tagId")));
            case "business/jiakao/drive-learn-knowledge.htm":
                // nothing here is marked as exam knowledge: the section stays out
                return new ArrayList<>();
            case "business/jiakao/exam-friends-help.htm":
                return askHelp(me);
            case "config/get.htm":
                // the community's remote settings: none are set here, the app keeps its defaults
                return new LinkedHashMap<>();
            case "topic/newest.htm":
                return topicPage(call, me, newest(t -> true));
            case "topic/detail.htm":
                return topicDetail(call, me);
            case "topic/create.htm":
                return createTopic(call, need(me));
            case "topic/add-zan.htm":
                return zanTopic(call, need(me), true);
            case "topic/cancel-zan.htm":
                return zanTopic(call, need(me), false);
            case "topic/add-favor.htm":
                need(me).favorites.add(topic(number(call, "topicId")).topicId);
                return true;
            case "topic/cancel-favor.htm":
                need(me).favorites.remove(number(call, "topicId"));
                return true;
            case "comment/list.htm":
                return commentPage(call, me);
            case "comment/create.htm":
                return createComment(call, need(me));
            case "comment/add-zan.htm":
                return zanComment(call, need(me), true);
            case "comment/cancel-zan.htm":
                return zanComment(call, need(me), false);
            default:
                return Call.NO_SUCH_API;
        }
    }

    // ---- users

    /**
     * The accounts that sign-in handed out, by token (callalinId, nickname, avatar): the sign-in
     * stand-in tells them here (signedIn), and the community user of a token is the account's.
     */
    static final Map<String, Map<String, Object>> ACCOUNTS = new java.util.concurrent.ConcurrentHashMap<>();

    /** Sign-in made the account and handed out the token: the community knows its user by it. */
    static void signedIn(String token, Map<String, Object> account) {
        ACCOUNTS.put(token, account);
    }

    /**
     * The user of the call's sign-in token; null when the app sends none. A token that sign-in
     * didn't hand out here (the app signed in by itself) names a user of that id.
     */
    User signedIn(Call call) {
        String token = call.param("authToken");
        if (token == null || token.isEmpty()) {
            return null;
        }
        Map<String, Object> account = ACCOUNTS.getOrDefault(token, Map.of("callalinId", token));
        String userId = String.valueOf(account.get("callalinId"));
        User user = users.computeIfAbsent(userId, id -> new User(id, "用户" + id.substring(Math.max(0, id.length() - 4))));
        if (account.get("nickname") != null) {
            user.name = String.valueOf(account.get("nickname"));
        }
        if (account.get("avatar") != null) {
            user.avatar = String.valueOf(account.get("avatar"));
        }
        return user;
    }

    static User need(User me) {
        if (me == null) {
            throw new Call.Refusal(403, "请先登录");
        }
        return me;
    }

    User user(String userId) {
        User user = users.get(userId);
        if (user == null) {
            throw new Call.Refusal(404, "用户不存在");
        }
        return user;
    }

    // ---- tags

    /**
     * The app's channels: each uploaded tag with a server id becomes a tag here (its name as the
     * app gives it) that the user has joined; the answer is the list as kept, each with the ids the
     * app restores it by.
     */
    Object uploadChannels(Call call, User me) {
        List<Object> kept = new ArrayList<>();
        for (Object item : (List<?>) Json.parse(call.param("tags") == null ? "[]" : call.param("tags"))) {
            Map<?, ?> upload = (Map<?, ?>) item;
            long tagId = Long.parseLong(String.valueOf(upload.get("tagId")));
            String name = (String) upload.get("name");
            if (tagId > 0) {
                Tag tag = tags.computeIfAbsent(tagId, id -> new Tag(id, name));
                if (me != null) {
                    tag.members.add(me.userId);
                }
            }
            Map<String, Object> extra = new LinkedHashMap<>();
            if (upload.get("extraData") instanceof Map) {
                ((Map<?, ?>) upload.get("extraData")).forEach((k, v) -> extra.put(String.valueOf(k), v));
            }
            extra.put("tagId", Math.max(tagId, 0));
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("tagId", tagId);
            json.put("name", name);
            json.put("editable", tagId > 0);
            json.put("extraData", extra);
            kept.add(json);
        }
        if (me != null) {
            me.channels = kept;
        }
        return kept;
    }

    Tag tag(long tagId) {
        Tag tag = tags.get(tagId);
        if (tag == null) {
            throw new Call.Refusal(404, "标签不存在");
        }
        return tag;
    }

    /** the tags that pass, those with the most topics first */
    List<Object> tagList(User me, Predicate<Tag> which) {
        List<Tag> list = new ArrayList<>();
        for (Tag tag : tags.values()) {
            if (which.test(tag)) {
                list.add(tag);
            }
        }
        list.sort(Comparator.comparingInt((Tag t) -> -count(topic -> topic.tag == t)));
        List<Object> out = new ArrayList<>();
        for (Tag tag : list) {
            out.add(tag.json(me, count(topic -> topic.tag == tag)));
        }
        return out;
    }

    // ---- topics

    int count(Predicate<Topic> which) {
        int n = 0;
        for (Topic topic : topics.values()) {
            n += which.test(topic) ? 1 : 0;
        }
        return n;
    }

    List<Topic> newest(Predicate<Topic> which) {
        List<Topic> list = new ArrayList<>();
        for (Topic topic : topics.values()) {
            if (which.test(topic)) {
                list.add(0, topic);
            }
        }
        return list;
    }

    /** the topics with the most likes and comments first, the newest first among equals */
    List<Topic> hottest(Predicate<Topic> which) {
        List<Topic> list = newest(which);
        list.sort(Comparator.comparingInt((Topic t) -> -(t.zans.size() + commentCount(t))));
        return list;
    }

    /** the next of the questions that nobody has answered yet, in turn; null when there is none */
    Object askHelp(User me) {
        List<Topic> open = newest(t -> t.topicType == TOPIC_TYPE_ASK && commentCount(t) == 0);
        return open.isEmpty() ? null : topicJson(open.get(askHelpTurn++ % open.size()), me);
    }

    Topic topic(long topicId) {
        Topic topic = topics.get(topicId);
        if (topic == null) {
            throw new Call.Refusal(404, "话题不存在");
        }
        return topic;
    }

    int commentCount(Topic topic) {
        int n = 0;
        for (Comment comment : comments.values()) {
            n += comment.topic == topic ? 1 : 0;
        }
        return n;
    }

    Map<String, Object> topicJson(Topic topic, User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("topicId", topic.topicId);
        json.put("topicType", topic.topicType);
        json.put("title", topic.title);
        json.put("content", topic.content);
        json.put("summary", topic.content.length() > 100 ? topic.content.substring(0, 100) : topic.content);
        json.put("author", topic.author.json(me, users));
        json.put("imageList", topic.images);
        json.put("commentCount", commentCount(topic));
        json.put("zanCount", topic.zans.size());
        json.put("zanable", me == null || !topic.zans.contains(me.userId));
        List<Object> zanList = new ArrayList<>();
        for (String userId : topic.zans) {
            zanList.add(users.get(userId).json(me, users));
        }
        json.put("zanList", zanList);
        json.put("tagId", topic.tag.tagId);
        json.put("tagName", topic.tag.name);
        json.put("tagList", List.of(topic.tag.json(me, count(t -> t.tag == topic.tag))));
        json.put("createTime", topic.createTime);
        json.put("readCount", topic.readCount);
        json.put("myself", me != null && me == topic.author);
        json.put("favorable", me == null || !me.favorites.contains(topic.topicId));
        return json;
    }

    Object topicPage(Call call, User me, List<Topic> list) {
        List<Object> items = new ArrayList<>();
        for (Topic topic : list) {
            items.add(topicJson(topic, me));
        }
        return page(call, items);
    }

    Object topicDetail(Call call, User me) {
        Topic topic = topic(number(call, "id"));
        topic.readCount++;
        return topicJson(topic, me);
    }

    /**
     * A topic with its title and text (or pictures) in a tag; a question when the type says so. The
     * rich editor's blocks (contentList: type 1 a paragraph, 2 a picture) add to its text and
     * pictures.
     */
    Object createTopic(Call call, User me) {
        String title = call.param("title") == null ? "" : call.param("title").trim();
        StringBuilder text = new StringBuilder(call.param("content") == null ? "" : call.param("content").trim());
        List<Object> images = CommunityData.images(call.param("imageList"));
        String blocks = call.param("contentList");
        for (Object item : blocks == null || blocks.isEmpty() ? List.of() : (List<?>) Json.parse(blocks)) {
            Map<?, ?> block = (Map<?, ?>) item;
            if (Long.valueOf(1).equals(block.get("type"))) {
                text.append(text.length() > 0 ? "\n" : "").append(String.valueOf(block.get("content")).trim());
            } else if (Long.valueOf(2).equals(block.get("type"))) {
                images.addAll(CommunityData.images(Json.write(List.of(block.get("content")))));
            }
        }
        String content = text.toString().trim();
        if (content.isEmpty() && images.isEmpty()) {
            throw new Call.Refusal(400, "内容不能为空");
        }
        Tag tag = tag(number(call, "tagId"));
        int type = call.param("topicType") == null ? 100 : (int) number(call, "topicType");
        Topic topic = new Topic(nextId++, tag, me, title, content, type, images, System.currentTimeMillis());
        topics.put(topic.topicId, topic);
        return topicJson(topic, me);
    }

    Object zanTopic(Call call, User me, boolean add) {
        Topic topic = topic(number(call, "topicId"));
        if (add) {
            topic.zans.add(me.userId);
            return me.json(me, users);
        }
        topic.zans.remove(me.userId);
        return String.valueOf(topic.zans.size());
    }

    // ---- comments

    Map<String, Object> commentJson(Comment comment, User me) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("commentId", comment.commentId);
        json.put("topicId", comment.topic.topicId);
        json.put("author", comment.author.json(me, users));
        if (comment.replyTo != null) {
            json.put("repliedAuthor", comment.replyTo.author.json(me, users));
        }
        json.put("content", comment.content);
        json.put("imageList", comment.images);
        json.put("createTime", comment.createTime);
        json.put("floorName", comment.floor + "楼");
        int replies = 0;
        for (Comment other : comments.values()) {
            replies += other.replyTo == comment ? 1 : 0;
        }
        json.put("replyCount", replies);
        json.put("zanCount", comment.zans.size());
        boolean zanned = me != null && comment.zans.contains(me.userId);
        json.put("alreadyZan", zanned);
        json.put("zanable", !zanned);
        return json;
    }

    /**
     * A topic's comments by floor (desc: the last first), only its author's when asked; with a
     * commentId, that comment and the replies to it.
     */
    Object commentPage(Call call, User me) {
        Topic topic = topic(number(call, "topicId"));
        Comment thread = call.param("commentId") == null ? null : comments.get(number(call, "commentId"));
        boolean onlyAuthor = "true".equals(call.param("onlyAuthor"));
        List<Object> items = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.topic == topic && (!onlyAuthor || comment.author == topic.author)
                    && (thread == null || comment == thread || comment.replyTo == thread)) {
                items.add(commentJson(comment, me));
            }
        }
        if ("true".equals(call.param("desc"))) {
            java.util.Collections.reverse(items);
        }
        return page(call, items);
    }

    Object createComment(Call call, User me) {
        Topic topic = topic(number(call, "topicId"));
        String content = call.param("content") == null ? "" : call.param("content").trim();
        List<Object> images = CommunityData.images(call.param("imageList"));
        if (content.isEmpty() && images.isEmpty()) {
            throw new Call.Refusal(400, "内容不能为空");
        }
        Comment replyTo = call.param("replyCommentId") == null ? null : comments.get(number(call, "replyCommentId"));
        Comment comment = new Comment(nextId++, topic, me, replyTo, content, images, System.currentTimeMillis(),
                commentCount(topic) + 1);
        comments.put(comment.commentId, comment);
        return commentJson(comment, me);
    }

    Object zanComment(Call call, User me, boolean add) {
        Comment comment = comments.get(number(call, "commentId"));
        if (comment == null) {
            throw new Call.Refusal(404, "评论不存在");
        }
        if (add) {
            comment.zans.add(me.userId);
        } else {
            comment.zans.remove(me.userId);
        }
        return comment.zans.size();
    }

    // ---- paging and parameters

    /** One page of the items from the cursor (an offset), and the cursor of the next page. */
    static Map<String, Object> page(Call call, List<Object> items) {
        int from = call.param("cursor") == null || call.param("cursor").isEmpty() ? 0 : (int) number(call, "cursor");
        int size = call.param("pageSize") == null ? PAGE_SIZE : (int) number(call, "pageSize");
        int to = Math.min(items.size(), from + Math.max(size, 1));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("itemList", from < to ? new ArrayList<>(items.subList(from, to)) : new ArrayList<>());
        page.put("hasMore", to < items.size());
        page.put("cursor", to < items.size() ? String.valueOf(to) : "0");
        return page;
    }

    static long number(Call call, String name) {
        try {
            return Long.parseLong(call.param(name));
        } catch (NumberFormatException e) {
            throw new Call.Refusal(400, "参数错误: " + name);
        }
    }
}
