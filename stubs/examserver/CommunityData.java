package examserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the community server (see CommunityServer): what it keeps in memory,
 * the users, tags, topics and comments, and each one's answer in the fields that the app reads.
 */
final class CommunityData {

    /**
     * A user of the community, known by the sign-in token that the app sends (authToken); the
     * server that keeps it works out its level from what it posted there.
     */
    static final class User {
        final CommunityServer server;
        final String userId;
        String name;
        String avatar = "";
        String description = "";
        final Set<String> following = new LinkedHashSet<>();
        final Set<Long> favorites = new LinkedHashSet<>();
        /** the tags the user is good at, by id: "tag" or a car "series" */
        final Map<String, String> adeptTags = new LinkedHashMap<>();
        /** the channels the user keeps, as the app uploaded them */
        List<Object> channels = new ArrayList<>();

        User(CommunityServer server, String userId, String name) {
            this.server = server;
            this.userId = userId;
            this.name = name;
        }

        Map<String, Object> json(User viewer, Map<String, User> users) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("userId", userId);
            json.put("name", name);
            json.put("nickname", name);
            json.put("avatar", avatar);
            json.put("description", description);
            json.put("level", CommunityOwners.level(server, this));
            int fans = 0;
            for (User other : users.values()) {
                fans += other.following.contains(userId) ? 1 : 0;
            }
            json.put("followMeCount", fans);
            json.put("followStatus", viewer == null ? 0 : followStatus(viewer));
            return json;
        }

        /** 0 none, 1 the viewer follows this user, 2 this user follows the viewer, 3 both */
        int followStatus(User viewer) {
            return (viewer.following.contains(userId) ? 1 : 0) + (following.contains(viewer.userId) ? 2 : 0);
        }
    }

    /** A tag: a channel, a club or a topic's label. */
    static final class Tag {
        final long tagId;
        String name;
        int tagType;
        /** the number the tag stands for (a city's code), or null */
        String number;
        /** the tabs its page shows (TagSubTab types) */
        List<Long> showTabs = List.of(1L);
        final Set<String> members = new LinkedHashSet<>();

        Tag(long tagId, String name) {
            this.tagId = tagId;
            this.name = name;
        }

        Map<String, Object> json(User viewer, int topicCount) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("tagId", tagId);
            json.put("tagType", tagType);
            json.put("tagName", name);
            json.put("labelName", name);
            json.put("logo", "");
            json.put("topicCount", topicCount);
            json.put("memberCount", members.size());
            json.put("joined", viewer != null && members.contains(viewer.userId));
            json.put("removable", true);
            Map<String, Object> config = new LinkedHashMap<>();
            // a plain tag has one list, its latest topics (TagSubTab 1); the ask tag its questions
            config.put("showTabs", showTabs);
            config.put("allowCreateTopicTypes", CommunityPublishing.TOPIC_TYPES.getOrDefault(tagId, List.of(showTabs.contains(1L) ? 100L : 105L)));
            json.put("config", config);
            return json;
        }
    }

    /** A topic, with the likes and favourites it has had. */
    static final class Topic {
        final long topicId;
        final Tag tag;
        final User author;
        final String title;
        final String content;
        final int topicType;
        final List<Object> images;
        final long createTime;
        final Set<String> zans = new LinkedHashSet<>();
        int readCount;
        Object audio;
        Object video;
        /** the extra data as posted (a wish's day and subject, a report's facts) */
        String extraData;

        Topic(long topicId, Tag tag, User author, String title, String content, int topicType, List<Object> images,
              long createTime) {
            this.topicId = topicId;
            this.tag = tag;
            this.author = author;
            this.title = title;
            this.content = content;
            this.topicType = topicType;
            this.images = images;
            this.createTime = createTime;
        }
    }

    /** A comment on a topic, or a reply to one (replyTo). */
    static final class Comment {
        final long commentId;
        final Topic topic;
        final User author;
        final Comment replyTo;
        final String content;
        final List<Object> images;
        final long createTime;
        final int floor;
        final Set<String> zans = new LinkedHashSet<>();

        Comment(long commentId, Topic topic, User author, Comment replyTo, String content, List<Object> images,
                long createTime, int floor) {
            this.commentId = commentId;
            this.topic = topic;
            this.author = author;
            this.replyTo = replyTo;
            this.content = content;
            this.images = images;
            this.createTime = createTime;
            this.floor = floor;
        }
    }

    /**
     * A zone: the circle of the users who prepare for the exam in one city (the city code the app
     * gives), whom they joined it, and when.
     */
    static final class Zone {
        final long zoneId;
        final String cityCode;
        final long createTime;
        final Map<String, Long> joined = new LinkedHashMap<>();

        Zone(long zoneId, String cityCode, long createTime) {
            this.zoneId = zoneId;
            this.cityCode = cityCode;
            this.createTime = createTime;
        }
    }

    /** The pictures as the app posts them ([{url, width, height}]) turned into its ImageData. */
    static List<Object> images(String posted) {
        List<Object> images = new ArrayList<>();
        if (posted == null || posted.isEmpty()) {
            return images;
        }
        for (Object item : (List<?>) Json.parse(posted)) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("list", item);
            image.put("detail", item);
            images.add(image);
        }
        return images;
    }
}
