package platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.download.service.DownloadService;
import cn.selnotia.app.android.main.MainPagerTitleView;
import cn.solvotra.android.jinrongkaoshi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The platform's and the ads' tests: the host's part, the window as a PNG, and the stand-in's log. */
public final class Screens {

    private Screens() {
    }

    /** The host's part for MainActivity: a bound download service gets the running service's binder. */
    public static void bindDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
    }

    /** The view that takes a tap on MainActivity's tab at the index (the tab layout in its title view). */
    public static View tab(Activity activity, int index) {
        List<View> titles = new ArrayList<>();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tab) {
                collectTitles(root.getChildAt(i), titles);
            }
        }
        return titles.get(index).getRootView();
    }

    private static void collectTitles(View view, List<View> out) {
        if (view instanceof MainPagerTitleView) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Saves the activity's window as target/<name>.png. */
    public static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper until the condition holds: two hundred rounds, and on a busy machine 30 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        for (int i = 0; (i < 200 || System.currentTimeMillis() < deadline) && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** The stand-in's log lines so far. */
    public static String log() {
        return examserver.ExamServerTest.standInLog();
    }
}
