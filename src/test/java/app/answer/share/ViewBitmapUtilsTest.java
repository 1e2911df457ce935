package app.answer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBitmapUtilsTest {

    @Test
    public void measuresAViewNotLaidOutAndDrawsItAtThatSize() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("分享");
        view.setPadding(10, 10, 10, 10);

        Bitmap bitmap = ViewBitmapUtils.toBitmap$default(view, 0, null, 2, null);

        assertNotNull(bitmap);
        assertEquals(view.getMeasuredWidth(), bitmap.getWidth());
        assertEquals(view.getMeasuredHeight(), bitmap.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void aViewWithNoSizeGivesNoBitmap() {
        View empty = new View(RuntimeEnvironment.getApplication());

        assertNull(ViewBitmapUtils.toBitmap(empty, 0, Bitmap.Config.ARGB_8888));
    }
}
