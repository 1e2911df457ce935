package examserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the news server's stand-in (see NewsServer): the short video server, short-video.example,
 * which can't be had. It answers app.api.request.BaseApiRequest's requests (app.video.api,
 * app.video.detail, app.video.dialog, video.tag, video.user.request) over the invented videos,
 * their uploaders and tags of news.json: the lists by id, uploader, author, tag and recommendation,
 * paged by a cursor (the index of the next video), the videos' counts, and each user's likes,
 * follows and comments, plays and forwards, kept in memory.
 */
final class NewsServerVideos {
    private final List<Map<String, Object>> videos = new ArrayList<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> tags = new LinkedHashMap<>();
    /** "user subjectType:subjectId" of each like, and "user userId" of each follow */
    private final Set<String> likes = new LinkedHashSet<>();
    private final Set<String> follows = new LinkedHashSet<>();
    /** the comments, oldest first: id, subjectType, subjectId, content, publishTime, likeCount, user, parent */
    private final List<Map<String, Object>> comments = new ArrayList<>();
    private long nextId = 1;

    NewsServerVideos(Map<String, Object> data) {
        for (Map<String, Object> video : NewsServer.list(data, "videos")) {
            Map<String, Object> kept = new LinkedHashMap<>(video);
            kept.putIfAbsent("playCount", 0L);
            kept.putIfAbsent("likeCount", 0L);
            kept.put("forwardCount", 0L);
            kept.put("openState", 1L);
            kept.put("videoStatus", 1L);
            videos.add(kept);
        }
        for (Map<String, Object> user : NewsServer.list(data, "videoUsers")) {
            users.put((String) user.get("userId"), user);
        }
        for (Map<String, Object> tag : NewsServer.list(data, "videoTags")) {
            tags.put((Long) tag.get("id"), tag);
        }
    }

    Object answer(Call call, String user) {
        switch (call.path) {
            case "/api/open/video/get-video-list.htm": {
                List<Object> found = new ArrayList<>();
                for (Long id : NewsServer.longs(call.param("idList"))) {
                    found.add(show(video(id), user));
                }
                return Map.of("itemList", found);
            }
            case "/api/open/video/get-recommend-list.htm": {
                // the others, the tapped video's uploader's first
                long videoId = NewsServer.number(call, "videoId", 0);
                Object uploader = videoId > 0 ? video(videoId).get("user") : null;
                List<Map<String, Object>> others = where(v -> !v.get("id").equals(videoId) && v.get("user").equals(uploader));
                others.addAll(where(v -> !v.get("id").equals(videoId) && !v.get("user").equals(uploader)));
                return Map.of("itemList", shown(others.subList(0, Math.min(others.size(),
                        (int) NewsServer.number(call, "size", 10))), user));
            }
            case "/api/open/video/get-activity-video-list.htm": {
                long tagId = NewsServer.number(call, "tagId", 0);
                return page(call, where(v -> tagId <= 0 || tagsOf(v).contains(tagId)), user, "size");
            }
            case "/api/open/video/get-video-list-by-tag.htm": {
                List<Long> tagIds = NewsServer.longs(call.param("tagIds"));
                return page(call, where(v -> tagsOf(v).stream().anyMatch(tagIds::contains)), user, "pageSize");
            }
            case "/api/open/tag/get-tag-detail.htm": {
                Map<String, Object> tag = tags.get(NewsServer.number(call, "tagId", 0));
                if (tag == null) {
                    throw new Call.Refusal(404, "没有这个标签");
                }
                Map<String, Object> detail = new LinkedHashMap<>(tag);
                detail.put("videoCount", where(v -> tagsOf(v).contains((Long) tag.get("id"))).size());
                return detail;
            }
            case "/api/open/user/get-user-video-list.htm": {
                String userId = call.param("userId");
                return page(call, where(v -> v.get("user").equals(userId)), user, "pageSize");
            }
            case "/api/open/user/get-my-video-list.htm":
                // videos are uploaded by the invented uploaders only: a signed-in user has none
                return page(call, where(v -> v.get("user").equals(user)), user, "pageSize");
            case "/api/open/we-media/get-we-media-video-list.htm": {
                long authorId = NewsServer.number(call, "tordaRiaId", 0);
                return page(call, where(v -> Long.valueOf(authorId).equals(v.get("tordaRia"))), user, "pageSize");
            }
            case "/api/open/video/get-user-video-info-list.htm": {
                List<Object> states = new ArrayList<>();
                for (Long id : NewsServer.longs(call.param("videoIds"))) {
                    Map<String, Object> video = video(id);
                    Map<String, Object> state = new LinkedHashMap<>();
                    state.put("videoId", id);
                    for (String key : List.of("videoStatus", "openState", "playCount", "likeCount", "forwardCount")) {
                        state.put(key, video.get(key));
                    }
                    state.put("commentCount", commentsOf(1, id).size());
                    state.put("liked", likes.contains(user + " 1:" + id));
                    state.put("followed", follows.contains(user + " " + video.get("user")));
                    states.add(state);
                }
                return Map.of("itemList", states);
            }
            case "/api/open/video/play.htm":
                video(NewsServer.number(call, "id", 0)).merge("playCount", 1L, (a, b) -> (Long) a + (Long) b);
                return Map.of("result", true);
            case "/api/open/video/forward.htm":
                video(NewsServer.number(call, "id", 0)).merge("forwardCount", 1L, (a, b) -> (Long) a + (Long) b);
                return Map.of("result", true);
            case "/api/open/like/like.htm":
            case "/api/open/like/dislike.htm":
                return like(call, user, call.path.endsWith("/like.htm"));
            case "/api/open/comment/list-by-page.htm": {
                List<Map<String, Object>> list = commentsOf(NewsServer.number(call, "subjectType", 1),
                        NewsServer.number(call, "subjectId", 0));
                java.util.Collections.reverse(list);
                return pageOf(call, list, "pageSize", c -> comment(c, user));
            }
            case "/api/open/comment/create.htm":
                return createComment(call, user);
            case "/api/open/comment/delete.htm": {
                long id = NewsServer.number(call, "id", 0);
                return Map.of("result", comments.removeIf(c -> c.get("id").equals(id) && c.get("user").equals(user)));
            }
            case "/api/open/user/list-video-reply.htm":
                return pageOf(call, commentsBy(user), "pageSize", c -> Map.of("videoId", c.get("subjectId"), "comment", comment(c, user)));
            case "/api/open/user/follow-user.htm": {
                String userId = call.param("userId");
                if (!users.containsKey(userId)) {
                    throw new Call.Refusal(404, "没有这个用户");
                }
                follows.add(user + " " + userId);
                return Map.of("succ", true);
            }
            case "/api/open/user/delete-video.htm":
            case "/api/open/user/set-open-state.htm": {
                Map<String, Object> video = video(NewsServer.number(call, "videoId", 0));
                if (!video.get("user").equals(user)) {
                    throw new Call.Refusal(403, "不是你的视频");
                }
                if (call.path.endsWith("delete-video.htm")) {
                    videos.remove(video);
                } else {
                    video.put("openState", NewsServer.number(call, "openState", 1));
                }
                return Map.of("succ", true);
            }
            case "/api/open/advert/get-third-part-advert-info.htm":
                // ads are not served here: no third-party advert
                return Map.of("timesPerDay", 0);
            default:
                return Call.NO_SUCH_API;
        }
    }

    private Map<String, Object> video(long id) {
        for (Map<String, Object> video : videos) {
            if (video.get("id").equals(id)) {
                return video;
            }
        }
        throw new Call.Refusal(404, "没有这个视频: " + id);
    }

    @SuppressWarnings("unchecked")
    private static List<Long> tagsOf(Map<String, Object> video) {
        return (List<Long>) video.getOrDefault("tags", List.of());
    }

    private List<Map<String, Object>> where(java.util.function.Predicate<Map<String, Object>> test) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> video : videos) {
            if (test.test(video)) {
                found.add(video);
            }
        }
        return found;
    }

    /** A video as the app reads it (Video): its counts, its uploader, tags and whether the user likes it. */
    private Map<String, Object> show(Map<String, Object> video, String user) {
        Map<String, Object> shown = new LinkedHashMap<>(video);
        long id = (Long) video.get("id");
        shown.remove("tags");
        shown.remove("tordaRia");
        shown.put("coverImage", "https://short-video.example/media/video-" + id + ".jpg");
        shown.put("videoUrl", "https://short-video.example/media/video-" + id + ".mp4");
        shown.put("commentCount", commentsOf(1, id).size());
        shown.put("liked", likes.contains(user + " 1:" + id));
        Map<String, Object> uploader = new LinkedHashMap<>(users.getOrDefault((String) video.get("user"),
                Map.of("userId", video.get("user"), "nickName", "我")));
        uploader.put("enableFollow", !follows.contains(user + " " + video.get("user")));
        shown.put("user", uploader);
        List<Object> videoTags = new ArrayList<>();
        for (Long tagId : tagsOf(video)) {
            videoTags.add(Map.of("id", tagId, "name", tags.get(tagId).get("name")));
        }
        shown.put("tags", videoTags);
        return shown;
    }

    private List<Object> shown(List<Map<String, Object>> list, String user) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> video : list) {
            items.add(show(video, user));
        }
        return items;
    }

    private Map<String, Object> page(Call call, List<Map<String, Object>> list, String user, String sizeName) {
        return pageOf(call, list, sizeName, v -> show(v, user));
    }

    /** A page (GenericPagingRsp): from the cursor the last page gave (the index of its next item). */
    private <T> Map<String, Object> pageOf(Call call, List<T> list, String sizeName, java.util.function.Function<T, Object> show) {
        int from = (int) Math.min(list.size(), Math.max(0, NewsServer.number(call, "cursor", 0)));
        int to = (int) Math.min(list.size(), from + NewsServer.number(call, sizeName, 10));
        List<Object> items = new ArrayList<>();
        for (T item : list.subList(from, to)) {
            items.add(show.apply(item));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("cursor", to);
        page.put("hasMore", to < list.size());
        page.put("total", list.size());
        page.put("itemList", items);
        return page;
    }

    private Map<String, Object> like(Call call, String user, boolean like) {
        long type = NewsServer.number(call, "subjectType", 1);
        long id = NewsServer.number(call, "subjectId", 0);
        Map<String, Object> subject = type == 1 ? video(id) : comment(id);
        boolean changed = like ? likes.add(user + " " + type + ":" + id) : likes.remove(user + " " + type + ":" + id);
        if (changed) {
            subject.merge("likeCount", like ? 1L : -1L, (a, b) -> (Long) a + (Long) b);
        }
        return Map.of("result", changed);
    }

    private List<Map<String, Object>> commentsOf(long type, long id) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            if (comment.get("subjectType").equals(type) && comment.get("subjectId").equals(id)) {
                found.add(comment);
            }
        }
        return found;
    }

    private List<Map<String, Object>> commentsBy(String user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> comment : comments) {
            if (comment.get("user").equals(user)) {
                found.add(0, comment);
            }
        }
        return found;
    }

    private Map<String, Object> comment(long id) {
        for (Map<String, Object> comment : comments) {
            if (comment.get("id").equals(id)) {
                return comment;
            }
        }
        throw new Call.Refusal(404, "没有这条评论: " + id);
    }

    /** A comment as the app reads it (Comment), with the one it answers. */
    private Map<String, Object> comment(Map<String, Object> comment, String user) {
        Map<String, Object> shown = new LinkedHashMap<>(comment);
        shown.remove("parent");
        shown.remove("subjectType");
        shown.remove("subjectId");
        shown.put("user", Map.of("userId", comment.get("user"), "nickName", comment.get("user").equals("") ? "游客" : "用户"));
        shown.put("liked", likes.contains(user + " 2:" + comment.get("id")));
        for (Map<String, Object> parent : comments) {
            if (parent.get("id").equals(comment.get("parent"))) {
                shown.put("parent", comment(parent, user));
            }
        }
        return shown;
    }

    private Map<String, Object> createComment(Call call, String user) {
        String content = call.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Map.of("result", false, "status", 1, "message", "评论内容不能为空");
        }
        long type = NewsServer.number(call, "subjectType", 1);
        long id = NewsServer.number(call, "subjectId", 0);
        if (type == 1) {
            video(id);
        }
        long parentId = NewsServer.number(call, "parentId", 0);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", nextId++);
        comment.put("subjectType", type);
        comment.put("subjectId", id);
        comment.put("content", content.trim());
        comment.put("publishTime", System.currentTimeMillis());
        comment.put("likeCount", 0L);
        comment.put("user", user);
        comment.put("parent", parentId > 0 ? comment(parentId).get("id") : null);
        comments.add(comment);
        return Map.of("result", true, "status", 0, "message", "评论成功");
    }
}
