package app.saturn;

import cn.callalin.android.saturn.core.api.data.form.SendTopicForm;
import cn.callalin.android.saturn.sdk.model.Audio;
import cn.callalin.android.saturn.sdk.model.ImageListJsonData;
import cn.callalin.android.saturn.sdk.model.Video;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * What other users post to the community's stand-in before a test looks: forms sent as the app
 * sends them, with the user's sign-in token.
 */
final class CommunityPosts {
    private CommunityPosts() {
    }

    /** Posts the fields (name, value, ...) to the community API path as the token's user; the answer. */
    static String post(String path, String token, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("authToken=" + URLEncoder.encode(token, "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8787/api/open/" + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("X-Forwarded-Host", "saturn.example");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    /** The channel's tag as the app uploads it, joined by the token's user. */
    static void channel(String token, long tagId, String name) throws Exception {
        post("tag/upload-channel-tags.htm", token, "tags", "[{\"tagId\":" + tagId + ",\"name\":\"" + name + "\"}]");
    }

    /** A comment on the topic; the answer. */
    static String comment(String token, long topicId, String content) throws Exception {
        return post("comment/create.htm", token, "topicId", String.valueOf(topicId), "content", content);
    }

    /** A topic with its title and text in the tag; the answer. */
    static String topic(String token, long tagId, String title, String content) throws Exception {
        return post("topic/create.htm", token, "tagId", String.valueOf(tagId), "title", title, "content", content);
    }

    /** The form with a 12" voice clip and a 1:15 video named after the clip, the video's screenshot in the colour. */
    static SendTopicForm withClips(SendTopicForm form, String clip, String colour) {
        form.audio = new Audio();
        form.audio.url = "http://saturn.example/media/" + clip + ".mp3";
        form.audio.duration = 12;
        form.video = new Video();
        form.video.url = "http://saturn.example/media/" + clip + ".mp4";
        form.video.duration = 75;
        form.video.screenshot = new ImageListJsonData();
        form.video.screenshot.url = "http://saturn.example/images/" + colour + ".png?width=320&height=200";
        form.video.screenshot.width = 320;
        form.video.screenshot.height = 200;
        return form;
    }
}
