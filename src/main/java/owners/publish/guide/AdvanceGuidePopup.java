/*
 * Shows a chain of guide bubbles, one under each given view, reusing a single PopupWindow.
 * showGuide shows the bubble for currentIndex and installs a dismiss listener. Each dismissal
 * advances currentIndex and reopens the same popup under the next view with the next text, centred
 * horizontally. After the last bubble is dismissed, a preference flag is stored as true. The
 * activity is held weakly and is used only to load the later bubble background.
 */
package owners.publish.guide;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.core.util.CollectionUtils;
import app.saturn.support.SaturnPrefs;

import cn.callalin.android.saturn.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdvanceGuidePopup {

    /**
     * Position in the guide lists. It persists between dismissals and is never reset, so showGuide
     * starts from whatever value it holds.
     */
    public int currentIndex = 0;

    public PopupWindow popupWindow;
    public View contentView;
    public TextView guideText;
    public WeakReference<Activity> activityRef;

    public AdvanceGuidePopup(Activity activity) {
        contentView = View.inflate(activity, R.layout.saturn__guide_popup, null);
        guideText = (TextView) contentView.findViewById(R.id.advance_guide_tv);
        activityRef = new WeakReference<>(activity);

        popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(contentView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
    }

    /**
     * 依次在各个 View 下方展示引导气泡
     */
    public void showGuide(final List<View> views, final List<String> texts, final List<Integer> offsets) {
        if (CollectionUtils.isEmpty(views) || CollectionUtils.isEmpty(texts)) return;
        // When the lists differ in length, only the first count entries are shown. offsets is read
        // at every shown index, so it needs at least count entries too.
        final int count = Math.min(views.size(), texts.size());
        if (count <= 0) {
            return;
        }

        guideText.setText(texts.get(currentIndex));

        popupWindow.showAsDropDown(views.get(currentIndex), 0, offsets.get(currentIndex));

        // 气泡消失后展示下一个引导，全部展示完后记录已展示
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                currentIndex++;
                if (currentIndex < count) {
                    guideText.setText(texts.get(currentIndex));
                    if (activityRef.get() != null) {
                        contentView.setBackground(activityRef.get().getResources().getDrawable(R.drawable.saturn__advance_guide_bg2));
                    }
                    // Measuring with spec 0 (unspecified) gives the bubble's natural width for
                    // centring. Example: a view at x=200 that is 100 wide, with a 300-wide bubble,
                    // gives 200 - 150 + 50 = 100, so the bubble spans 100 to 400 around the view's
                    // centre at 250.
                    contentView.measure(0, 0);
                    View view = views.get(currentIndex);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int leftPadding = location[0] - contentView.getMeasuredWidth() / 2
                            + view.getWidth() / 2;
                    popupWindow.showAtLocation(views.get(currentIndex), Gravity.NO_GRAVITY, leftPadding,
                            location[1] + view.getHeight() + offsets.get(currentIndex));
                } else {
                    SaturnPrefs.putBoolean("key_topic_advanced_new_guide", true);
                }
            }
        });
    }
}
