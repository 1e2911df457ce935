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
    /** the ask tag (问答) */
    static final long ASK_TAG_ID = 34096L;

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, Tag> tags = new LinkedHashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, CommunityData.Zone> zones = new LinkedHashMap<>();
    final CommunityCertifications certifications = new CommunityCertifications();
    long nextId = 1;
    final CommunityExtraPages extraPages = new CommunityExtraPages(this);
    int askHelpTurn;

    /**
     * The tags the app's code names by id before any is uploaded: the owners' question channel
     * (ChannelConfig) and the ask tag (TagData).
     */
    CommunityServer() {
        tags.put(28681L, new Tag(28681L, "车友问答"));
        tags.put(34096L, new Tag(34096L, "问答"));
        // the ask tag's page lists the questions: unsolved, solved, and the essentials (TagSubTab 4, 2, 3)
        tags.get(ASK_TAG_ID).showTabs = List.of(4L, 2L, 3L);
    }

    @Override
    public List<String> hosts() {
        return List.of("saturn.example", "medal.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        User me = signedIn(call);
        if (call.path.startsWith("/images/")) {
            // the pictures this server names: plain colours (/images/<rrggbb>.png?width&height)
            return new Call.Raw("image/png", ExamServer.picture(call.path.substring(8, call.path.length() - 4),
                    (int) number(call, "width"), (int) number(call, "height")));
        }
        switch (call.path.replaceFirst("^/api/open/", "")) {
            case "tag/upload-channel-tags.htm":
                return uploadChannels(call, me);
            case "tag/recommend-subscribe-list.htm":
                return tagList(me, t -> me == null || !t.members.contains(me.userId));
            case "tag/related-list.htm":
                return tagList(me, t -> true);
            case "tag/detail-by-name.htm": {
                Tag tag = tagNamed(call.param("name"));
                return tag.json(me, count(t -> t.tag == tag));
            }
            case "tag/detail-by-number.htm": {
                Tag tag = tags.containsKey(number(call, "number")) ? tags.get(number(call, "number")) : tagNamed(call.param("number"));
                return tag.json(me, count(t -> t.tag == tag));
            }
            case "topic/tag-ask-unsolved-list.htm":
                return topicPage(call, me, newest(t -> asks(t, call) && commentCount(t) == 0));
            case "topic/tag-ask-solved-list.htm":
                return topicPage(call, me, newest(t -> asks(t, call) && commentCount(t) > 0));
            case "topic/tag-jinghua-list.htm":
                // the essentials: the tag's topics that others liked, the hottest first
                return topicPage(call, me, hottest(t -> (asks(t, call) || t.tag.tagId == number(call, "tagId"))
                        && !t.zans.isEmpty()));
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
            case "ask/reward.htm":
                return CommunityPublishing.askReward(this, need(me), call.param("authToken"));
            case "wenda/get-create-need-score.htm":
                return CommunityPublishing.createNeedScore();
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
            case "topic/has-new-topics.htm":
                return Map.of("hasNewTopics", count(t -> t.createTime > number(call, "accessTime")) > 0);
            case "popup-window/get-window.htm":
                // no pop-up windows are set up here
                return null;
            case "tag/group-tag-list.htm":
                return tagList(me, t -> true);
            // users
            case "user/profile.htm":
                return profile(user(call.param("userId")), me);
            case "user/topic-list.htm":
                return topicPage(call, me, newest(t -> t.author == owner(call, me, "userId") && t.topicType != TOPIC_TYPE_ASK));
            case "user/ask-topic-list.htm":
                return topicPage(call, me, newest(t -> t.author == owner(call, me, "userId") && t.topicType == TOPIC_TYPE_ASK));
            case "user/comment-list.htm":
                return commentsOf(call, me, owner(call, me, "callalinId"));
            case "business/jiakao/user-center-ask-list.htm": {
                List<Object> asks = new ArrayList<>();
                for (Topic topic : newest(t -> t.topicType == TOPIC_TYPE_ASK && t.tag.tagId == number(call, "tagId"))) {
                    asks.add(topicJson(topic, me));
                }
                return Map.of("topicList", asks, "topicCount", asks.size());
            }
            case "user-follow/follow.htm":
                need(me).following.add(user(call.param("userId")).userId);
                return true;
            case "user-follow/unfollow.htm":
                need(me).following.remove(call.param("userId"));
                return true;
            case "user-follow/follow-status.htm":
                return me == null ? 0 : user(call.param("userId")).followStatus(me);
            case "user-follow/my-follow-users.htm":
                return follows(call, me, need(me), true);
            case "user-follow/his-follow-users.htm":
                return follows(call, me, user(call.param("userId")), true);
            case "user-follow/my-fans.htm":
                return follows(call, me, need(me), false);
            case "user-follow/his-fans.htm":
                return follows(call, me, user(call.param("userId")), false);
            case "car-verify/list.htm":
            case "car-verify/detail.htm":
            case "car-verify/submit.htm":
            case "car-verify/delete.htm":
                return certifications.answer(this, call.path.replaceFirst("^/api/open/", ""), call, me);
            // medals, rankings, subjects and answers
            case "medal/medal-list.htm":
                return CommunityPages.medals(this, user(call.param("userId")), null);
            case "medal/user-medal-list.htm":
                return CommunityPages.medals(this, user(call.param("userId")), "1".equals(call.param("status")));
            case "medal/user-medal-sort.htm":
            case "medal/user-medal-offnew.htm":
                return true;
            case "topic-statistical/tab-list.htm":
                return Map.of("itemList", List.of(Map.of("label", "热门", "type", 1L)));
            case "topic-statistical/content-top.htm":
            case "subject/choiceness-topics.htm":
                return CommunityPages.jxPage(this, call, me, hottest(t -> true));
            case "subject/topics.htm":
                // a subject is a tag (subject/subjects.htm), a board too; with none named, all topics
                return CommunityPages.jxPage(this, call, me, hottest(t -> isEmpty(call.param("subjectId"))
                        || t.tag.tagId == number(call, "subjectId")));
            case "board/topics.htm":
                return CommunityPages.jxPage(this, call, me, hottest(t -> isEmpty(call.param("boardId"))
                        || t.tag.tagId == number(call, "boardId")));
            case "subject/choiceness-index.htm":
                return Map.of("configData", Map.of("boards", List.of()),
                        "topicListData", CommunityPages.jxPage(this, call, me, hottest(t -> true)));
            case "subject/subjects.htm":
                return Map.of("itemList", CommunityPages.subjects(this));
            case "user-rank/tabs.htm":
                return List.of(Map.of("label", "发帖榜", "type", 1L));
            case "user-rank/content-list.htm":
                return CommunityPages.userRanking(this, me);
            case "ask/has-expert-tag.htm":
                return Map.of("result", false);
            case "ask/newest.htm":
                return CommunityPages.answers(this, call, me, newest(t -> t.topicType == TOPIC_TYPE_ASK
                        && (call.param("tagId") == null || number(call, "tagId") <= 0 || t.tag.tagId == number(call, "tagId"))));
            case "ask/list-invitation.htm":
                // nobody is invited to answer here
                return CommunityPages.answers(this, call, me, new ArrayList<>());
            // zones
            case "zone/should-show-entrance.htm":
                return Map.of("show", true);
            case "zone/entrance.htm":
                return CommunityZones.entrance(this, call, need(me));
            case "zone/introduce.htm":
                return CommunityZones.introduce(this, CommunityZones.ofCity(this, call.param("cityCode")));
            case "zone/join.htm":
                CommunityZones.zone(this, number(call, "zoneId")).joined.putIfAbsent(need(me).userId, System.currentTimeMillis());
                return true;
            case "zone/my-zone.htm":
                return CommunityZones.mine(this, need(me)) == null ? null
                        : Map.of("zoneId", CommunityZones.mine(this, me).zoneId);
            case "zone/activity-entrance.htm":
                // my zone's header shows without the activity's card: the VIP exchange opens from the daily rank's own row
                return Map.of("display", false);
            case "zone/zone-subject-topics.htm":
                return CommunityZones.subjectTopics(this, need(me));
            case "zone/detail.htm":
                return CommunityZones.detail(this, call, me);
            case "zone/topics.htm":
                return topicPage(call, me, newest(t -> CommunityZones.zone(this, number(call, "zoneId"))
                        .joined.containsKey(t.author.userId)));
            case "zone/members.htm":
                return CommunityZones.members(this, call, me);
            case "zone/user-rank.htm":
                // with the user's own row in the VIP exchange's activity while it runs
                return extraPages.withActivityRank(CommunityZones.rank(this, call, me), call, me);
            case "zone/submit-exercise-time.htm":
                return CommunityZones.practised(need(me), call.param("data"));
            // the owners' pages
            case "car-club/home.htm":
                return CommunityOwners.carClubHome(this, call, me);
            case "car-club/join.htm":
                // a club's members are the users who joined it
                tag(number(call, "id")).members.add(need(me).userId);
                return true;
            case "car-club/quit.htm":
                tag(number(call, "id")).members.remove(need(me).userId);
                return true;
            case "event/header.htm":
                return CommunityOwners.eventHeader(this);
            case "event/list.htm":
                return CommunityOwners.eventList(this, call);
            case "exp/user-level.htm":
                return CommunityOwners.userLevel(this, need(me));
            case "exp/oil-rule-list.htm":
                return CommunityOwners.oilRules();
            case "ask/invite-user-list.htm":
                return CommunityOwners.inviteUsers(this, call, me);
            case "search/invite-users.htm":
                // the invite page's search: the users whose name holds the keyword
                return CommunityPages.searchPage(call, CommunityPages.found(call, users.values(), u -> u.name,
                        u -> CommunityOwners.invitee(this, u, count(t -> t.author == u) + "个话题")));
            case "user/adept-tag-list.htm":
                return CommunityOwners.adeptTags(this, need(me));
            case "user/manage-adept-tag.htm":
                return CommunityOwners.manageAdeptTag(this, call, need(me));
            // search
            case "search/submit.htm":
                return CommunityPages.search(this, call, me);
            case "search/user.htm":
                return CommunityPages.searchPage(call, CommunityPages.found(call, users.values(), u -> u.name,
                        u -> u.json(me, users)));
            case "search/search-ask.htm":
                return CommunityPages.searchPage(call, CommunityPages.found(call,
                        newest(t -> t.topicType == TOPIC_TYPE_ASK), t -> t.title + t.content, t -> topicJson(t, me)));
            default:
                return extraPages.answer(call, call.path.replaceFirst("^/api/open/", ""), me);
        }
    }

    /** the user the call names by the parameter, else the signed-in one */
    User owner(Call call, User me, String parameter) {
        String userId = call.param(parameter);
        return userId == null || userId.isEmpty() ? need(me) : user(userId);
    }

    /** A user's profile: the user and the counts of their topics and questions. */
    Map<String, Object> profile(User user, User me) {
        Map<String, Object> json = user.json(me, users);
        json.put("callalinId", user.userId);
        json.put("topicCount", count(t -> t.author == user && t.topicType != TOPIC_TYPE_ASK));
        json.put("askCount", count(t -> t.author == user && t.topicType == TOPIC_TYPE_ASK));
        return json;
    }

    /** the users the user follows (following), or the user's fans; with their count */
    Object follows(Call call, User me, User user, boolean following) {
        List<Object> items = new ArrayList<>();
        for (User other : users.values()) {
            if (following ? user.following.contains(other.userId) : other.following.contains(user.userId)) {
                Map<String, Object> json = other.json(me, users);
                items.add(json);
            }
        }
        Map<String, Object> page = page(call, items);
        page.put("count", items.size());
        return page;
    }

    /** a user's comments, the newest first */
    Object commentsOf(Call call, User me, User user) {
        List<Object> items = new ArrayList<>();
        for (Comment comment : comments.values()) {
            if (comment.author == user) {
                items.add(0, commentJson(comment, me));
            }
        }
        return page(call, items);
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

    /** the user id (callalinId) of the account that sign-in made for the token, else null */
    static String accountId(String token) {
        Map<String, Object> account = ACCOUNTS.get(String.valueOf(token));
        return account == null ? null : String.valueOf(account.get("callalinId"));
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
        User user = user(userId);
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

    /**
     * The community user of an account id: every account has one, with the name sign-in gave it
     * (made here when the account has not been seen yet).
     */
    User user(String userId) {
        if (userId == null || userId.isEmpty()) {
            throw new Call.Refusal(404, "用户不存在");
        }
        User user = users.get(userId);
        if (user == null) {
            user = new User(this, userId, "用户" + userId.substring(Math.max(0, userId.length() - 4)));
            users.put(userId, user);
            for (Map<String, Object> account : ACCOUNTS.values()) {
                if (userId.equals(String.valueOf(account.get("callalinId"))) && account.get("nickname") != null) {
                    user.name = String.valueOf(account.get("nickname"));
                }
            }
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

    /**
     * The tag of the name, or of the number (a city's code) the app looks it up by: made when first
     * asked, a city's named 同城.
     */
    Tag tagNamed(String name) {
        if (name == null || name.isEmpty()) {
            throw new Call.Refusal(404, "标签不存在");
        }
        for (Tag tag : tags.values()) {
            if (name.equals(tag.name) || name.equals(tag.number)) {
                return tag;
            }
        }
        Tag tag = new Tag(nextId++, name.matches("\\d+") ? "同城" : name);
        tag.number = name;
        tags.put(tag.tagId, tag);
        return tag;
    }

    /** whether the topic is a question of the call's tag (the ask tag holds every question) */
    boolean asks(Topic topic, Call call) {
        long tagId = number(call, "tagId");
        return topic.topicType == TOPIC_TYPE_ASK && (topic.tag.tagId == tagId || tagId == ASK_TAG_ID);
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
        json.put("audio", topic.audio);
        json.put("video", topic.video);
        json.put("extraData", topic.extraData);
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
        return extraPages.withAppends(topic, topicJson(topic, me));
    }

    /**
     * A topic with its title and text (or pictures) in a tag; a question when the type says so. The
     * rich editor's blocks (contentList: type 1 a paragraph, 2 a picture) add to its text and
     * pictures.
     */
    Object createTopic(Call call, User me) {
        // a report (110) posts its title and text inside its extra data
        String title = CommunityPublishing.paramOrExtra(call, "title", "experienceTitle");
        title = title == null ? "" : title.trim();
        StringBuilder text = new StringBuilder(call.param("content") == null ? "" : call.param("content").trim());
        List<Object> images = CommunityData.images(call.param("imageList"));
        String blocks = CommunityPublishing.paramOrExtra(call, "contentList", "contentList");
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
        Tag tag = tag(tagOf(call));
        int type = call.param("topicType") == null ? 100 : (int) number(call, "topicType");
        Topic topic = new Topic(nextId++, tag, me, title, content, type, images, System.currentTimeMillis());
        topic.audio = call.param("audio") == null ? null : Json.parse(call.param("audio"));
        topic.video = call.param("video") == null ? null : Json.parse(call.param("video"));
        topic.extraData = call.param("extraData");
        topics.put(topic.topicId, topic);
        return topicJson(topic, me);
    }

    /** the new topic's tag: tagId, else the first of the tags the app sends with it (its system tags) */
    static long tagOf(Call call) {
        if (call.param("tagId") == null && call.param("tags") != null) {
            for (Object item : (List<?>) Json.parse(call.param("tags"))) {
                Object tagId = ((Map<?, ?>) item).get("tagId");
                if (tagId instanceof Long && (Long) tagId > 0) {
                    return (Long) tagId;
                }
            }
        }
        return number(call, "tagId");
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
        // no cursor at the end: the lists stop there
        page.put("cursor", to < items.size() ? String.valueOf(to) : null);
        return page;
    }

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static long number(Call call, String name) {
        try {
            return Long.parseLong(call.param(name));
        } catch (NumberFormatException e) {
            throw new Call.Refusal(400, "参数错误: " + name);
        }
    }
}
