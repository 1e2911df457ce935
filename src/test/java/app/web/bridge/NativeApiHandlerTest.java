package app.web.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import app.web.util.WebUrlUtils;
import app.webview.html5.ProtocolContext;
import app.webview.protocol.TelProtocolHandler;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.core.CallalinWebView;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import examserver.ExamServerTest;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The web pages' upload bridge: it uploads the files that the pages' own picker and recorder hand them (the
 * gallery's pictures, the cache's recordings), and none of the app's other files; a tel link on a page is logged
 * with the page's URL.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class NativeApiHandlerTest extends ExamServerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadImageTakesAPickedPictureAndNotAFileOfTheApp() throws Exception {
        CallalinWebView webView = new CallalinWebView(app);
        // the picker's picture, as /native/photo hands it to the page
        File picked = picture(new File(Environment.getExternalStorageDirectory(), "DCIM"), "picked.png");
        Map<String, String> args = new HashMap<>();
        args.put("data", "https://core.luban.album.interceptor.example" + picked.getPath() + "?size=300");
        JSONObject uploaded = JSONObject.parseObject(webView.coreJsBridge.callFunction("/native/uploadImage", args));
        assertTrue(uploaded.getBooleanValue("success"));
        assertTrue(uploaded.getJSONObject("data").getString("url").startsWith("http://upload.image.example/files/"));

        args.put("data", picture(app.getFilesDir(), "kept.png").getPath());
        assertEquals(false, JSONObject.parseObject(webView.coreJsBridge.callFunction("/native/uploadImage", args))
                .getBooleanValue("success"));
    }

    @Test
    public void uploadFileTakesARecordingAndNotAFileOfTheApp() throws Exception {
        CallalinWebView webView = new CallalinWebView(app);
        Map<String, String> args = new HashMap<>();
        args.put("bucket", "audio");
        args.put("contentType", "audio/mp4");
        args.put("sign", "sign");
        args.put("server", "http://upload.image.example/api/open/upload.htm");
        // the recorder's file, as /native/endRecord hands it to the page
        args.put("path", WebUrlUtils.wrapLocalFileUrl(file(app.getCacheDir(), "record_1.m4a", new byte[]{1, 2, 3}).getPath()));
        assertNull(webView.coreJsBridge.callFunction("/native/uploadFile", args));

        args.put("path", WebUrlUtils.wrapLocalFileUrl(file(app.getFilesDir(), "kept.m4a", new byte[]{1, 2, 3}).getPath()));
        assertEquals(false, JSONObject.parseObject(webView.coreJsBridge.callFunction("/native/uploadFile", args))
                .getBooleanValue("success"));
    }

    @Test
    public void aTelLinkIsLoggedWithThePagesUrl() {
        CallalinConfig.setCurrentActivity(Robolectric.buildActivity(BlankOfFitSystemWindowFalseActivity.class).setup().get());
        ProtocolContext page = new ProtocolContext(new CallalinWebView(app));
        page.setUrl("https://help.example/contact");
        page.setTitle("联系我们");
        new TelProtocolHandler(Uri.parse("tel:010-12345678")).handle(page);
        CallalinConfig.setCurrentActivity(null);
        assertEquals(1, app.getSharedPreferences("core__event_record", Context.MODE_PRIVATE)
                .getInt("tel:all-https://help.example/contact", 0));
    }

    private static File picture(File dir, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return file(dir, name, png.toByteArray());
    }

    private static File file(File dir, String name, byte[] bytes) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }
}
