package examserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in process for the maker's servers (see ExamServer): the platform's servers.
 * Working replacements, in memory: the feedback server (feedback.example) keeps the feedbacks and
 * replies posted to it and lists each sender's own; the picture upload (upload.image.example) keeps each file
 * and answers its URL on that host, which the app's setting sends here, and serves it back; the
 * share data server (share.example) builds a place's share data from the place and the data the
 * caller sends. Plain: the message server (master.server.example) names itself as the host to poll,
 * has no messages and tells the poll how long to sleep; the remote config (config.appvendor.example,
 * app.activity.RemoteConfig) answers each key the app reads, empty where no file tells its value, so
 * the readers take their defaults.
 */
final class PlatformServer implements Service {
    private static final int FEEDBACK_PAGE_SIZE = 20;
    /** seconds the message poll waits before asking again */
    private static final int MESSAGE_SLEEP_SECONDS = 300;

    /** feedbacks by id, oldest first: the posted fields, the time and the replies */
    private final Map<Long, Map<String, Object>> feedbacks = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** the keys the app reads from the remote config (RemoteConfig, AdRemoteConfigImpl and their callers) */
    private static final List<String> CONFIG_KEYS = List.of("min_leave_time", "advert_startup_interval",
            "disable_close_button", "callalin_hosts", "remain_config", "oort_protect_value", "virtual_protocols",
            "app_update_url", "app_update_desc", "app_latest_version_name", "app_latest_version_code",
            "advert_drive_default_tab", "advert_max_cache_age", "advert_min_interval", "advert_score_threshold",
            "advert_weight", "advert_download_expire_seconds", "advert_inner_view_id", "optimus_main_theme",
            "optimus_main_buoy", "optimus_list_Tbanner", "optimus_detail_recommend", "moon_sources_package",
            "comment_config", "toutiao_play_ad_time", "toutiao_allow_user_authentication", "yd_quick_login",
            "dx_quick_login", "video_list_show_publish", "video_detail_show_publish", "jupiter_upload_every_time",
            "saturn_show_tag_detail_serial_entry", "saturn_show_tag_detail_brand_entry",
            "saturn_show_maiche_baodian_entry", "account_third_bind_enabled");

    @Override
    public List<String> hosts() {
        return List.of("feedback.example", "share.example", "master.server.example", "upload.image.example",
                "config.appvendor.example");
    }

    @Override
    public synchronized Object answer(Call call) {
        switch (call.path) {
            case "/api/open/v2/feedback/create.htm": {
                Map<String, Object> feedback = new LinkedHashMap<>();
                long id = feedbacks.size() + 1;
                feedback.put("id", id);
                feedback.put("dataId", call.param("dataId") == null || call.param("dataId").isEmpty()
                        ? 0L : Long.parseLong(call.param("dataId")));
                for (String field : List.of("application", "category", "content", "contact", "otherInfo")) {
                    feedback.put(field, call.param(field));
                }
                feedback.put("imageList", images(call.param("images")));
                feedback.put("createTime", System.currentTimeMillis());
                feedback.put("replyList", new ArrayList<>());
                // the sender: the signed-in account, or null for those sent signed out
                feedback.put("sender", CommunityServer.accountId(call.param("authToken")));
                feedbacks.put(id, feedback);
                return id;
            }
            case "/api/open/v2/feedback/list.htm": {
                List<Object> page = new ArrayList<>();
                int from = Integer.parseInt(call.param("page") == null ? "0" : call.param("page")) * FEEDBACK_PAGE_SIZE;
                List<Map<String, Object>> newestFirst = new ArrayList<>(feedbacks.values());
                // the caller's own
                String sender = CommunityServer.accountId(call.param("authToken"));
                newestFirst.removeIf(feedback -> !Objects.equals(feedback.get("sender"), sender));
                Collections.reverse(newestFirst);
                for (int i = from; i < Math.min(from + FEEDBACK_PAGE_SIZE, newestFirst.size()); i++) {
                    Map<String, Object> item = new LinkedHashMap<>(newestFirst.get(i));
                    List<?> replies = (List<?>) item.get("replyList");
                    item.put("adminReplyStatus", !replies.isEmpty()
                            && ((Map<?, ?>) replies.get(replies.size() - 1)).get("nickname") != null);
                    item.put("last", i == newestFirst.size() - 1);
                    page.add(item);
                }
                return page;
            }
            case "/api/open/v2/feedback/view.htm": {
                Map<String, Object> feedback = feedback(call.param("id"));
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("content", feedback.get("content"));
                detail.put("status", 0L);
                detail.put("createTime", feedback.get("createTime"));
                detail.put("imageList", feedback.get("imageList"));
                return detail;
            }
            case "/api/open/v2/feedback/reply.htm": {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("content", call.param("content"));
                reply.put("createTime", System.currentTimeMillis());
                reply.put("imageList", images(call.param("images")));
                replies(call.param("feedbackId")).add(reply);
                return true;
            }
            case "/api/open/v2/feedback/reply-list.htm":
                // one page: all the replies, on the first call (no cursor)
                String cursor = call.param("cursor");
                return cursor == null || cursor.isEmpty() ? replies(call.param("feedbackId")) : List.of();
            case "/api/open/upload.htm":
                return upload(call);
            case "/api/open/new-share/get-share.htm":
                return shareData(call);
            case "/api/open/master/slave-host.htm":
                return Map.of("host", "http://" + call.host);
            case "/api/open/v2/message/receive.htm": {
                Map<String, Object> messages = new LinkedHashMap<>();
                messages.put("cursor", call.param("cursor") == null ? "0" : call.param("cursor"));
                messages.put("sleepTime", (long) MESSAGE_SLEEP_SECONDS);
                messages.put("itemList", List.of());
                return messages;
            }
            case "/api/open/user/active.htm":
                return true;
            case "/api/open/v4/config/get.htm": {
                Map<String, Object> config = new LinkedHashMap<>();
                CONFIG_KEYS.forEach(key -> config.put(key, ""));
                // as the app's own file of them tells (res/raw/virtual_protocols.json)
                config.put("virtual_protocols", "{}");
                return config;
            }
            default:
                byte[] file = files.get(call.path);
                if (file != null && call.host.equals("upload.image.example")) {
                    return new Call.Raw(type(file), file);
                }
                return Call.NO_SUCH_API;
        }
    }

    private Map<String, Object> feedback(String id) {
        Map<String, Object> feedback = id == null ? null : feedbacks.get(Long.parseLong(id));
        if (feedback == null) {
            throw new Call.Refusal(404, "no feedback " + id);
        }
        return feedback;
    }

    @SuppressWarnings("unchecked")
    private List<Object> replies(String feedbackId) {
        return (List<Object>) feedback(feedbackId).get("replyList");
    }

    /** the pictures of a post: the JSON list of {url, width, height} the app sends, or none */
    private static Object images(String json) {
        return json == null || json.isEmpty() ? List.of() : Json.parse(json);
    }

    /** keeps the posted picture and answers where it is served, with its size */
    private Map<String, Object> upload(Call call) {
        if (call.body.length == 0) {
            throw new Call.Refusal(400, "empty file");
        }
        String path = "/files/" + (files.size() + 1);
        files.put(path, call.body);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("url", "http://" + call.host + path);
        long width = 0;
        long height = 0;
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(call.body));
            if (image != null) {
                width = image.getWidth();
                height = image.getHeight();
            }
        } catch (IOException e) {
            // not a picture the JDK reads: its size stays unknown
        }
        result.put("width", width);
        result.put("height", height);
        return result;
    }

    private static String type(byte[] file) {
        try {
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
            return type == null ? "application/octet-stream" : type;
        } catch (IOException e) {
            return "application/octet-stream";
        }
    }

    /**
     * A place's share data: what the caller's shareData (a JSON object) gives under the answer's
     * names, or under title and content, else the place key and a page of the place on this host;
     * the pictures only when the caller gives them.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> shareData(Call call) {
        String place = call.param("placeKey");
        if (place == null || place.isEmpty()) {
            throw new Call.Refusal(400, "no placeKey");
        }
        Object parsed = call.param("shareData") == null || call.param("shareData").isEmpty()
                ? null : Json.parse(call.param("shareData"));
        Map<String, Object> data = parsed instanceof Map ? (Map<String, Object>) parsed : Map.of();
        String page = "http://" + call.host + "/share/" + place;
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("shareWords", data.getOrDefault("shareWords", data.getOrDefault("title", place)));
        share.put("description", data.getOrDefault("description", data.getOrDefault("content", "")));
        share.put("url", data.getOrDefault("url", page + "?channel=" + call.param("channel")));
        for (String picture : List.of("iconUrl", "imageUrl", "guideImageUrl")) {
            share.put(picture, data.get(picture));
        }
        return share;
    }
}
