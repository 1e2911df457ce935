package app.saturn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.fetcher.presenter.RecyclerPresenterAdapter;
import cn.callalin.android.account.AccountTestSupport;
import cn.callalin.android.download.service.DownloadService;
import cn.callalin.android.saturn.core.refactor.detail.view.XRecyclerView;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.selnotia.app.android.main.MainPagerTitleView;
import com.handmark.pulltorefresh.saturn.PullToRefreshBase;
import cn.solvotra.android.jinrongkaoshi.R;
import cn.solvotra.android.jinrongkaoshi.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the community's tests: the app opened on its discover tab, the screens it starts,
 * the views that show a text, and the windows saved as PNGs (target/screens/community_*.png).
 */
final class CommunityScreens {
    private CommunityScreens() {
    }

    /** Opens the app's main screen under MyApp and clicks its discover tab (发现). */
    static Activity openDiscoverTab() {
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: a bound service gets the binder of the running service
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(new Intent(app, DownloadService.class)));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> tabs = new ArrayList<>();
        // the practice page holds a tab strip of its own under the same id: take the activity's
        ViewGroup root = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            for (View view : root.getChildAt(i).getId() == R.id.tab ? all(root.getChildAt(i)) : new ArrayList<View>()) {
                if (view instanceof MainPagerTitleView) {
                    tabs.add(view);
                }
            }
        }
        tabs.get(1).getRootView().performClick();
        AccountTestSupport.waitFor(() -> shown(main, "提车作业") != null);
        return main;
    }

    /** Opens the screen the app started last, as the system would. */
    static Activity started() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the discover tab's channel, again while the channels that the stand-in sends rebuild
     * the tabs (which selects the first); done once the channel has stayed picked for a second.
     */
    static void openChannel(Activity main, String name) {
        int[] picked = {0};
        AccountTestSupport.waitFor(() -> {
            TextView tab = shown(main, name);
            if (tab.isSelected()) {
                return ++picked[0] > 10;
            }
            picked[0] = 0;
            tab.performClick();
            return false;
        });
    }

    /** The view and all its descendants, depth first. */
    static List<View> all(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(all(((ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /** The text view on screen that shows the text, or null. */
    static TextView shown(Activity activity, String text) {
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** Clicks the shown text's nearest view that takes clicks (the row, card or entry holding it). */
    static void clickHolder(Activity activity, String text) {
        View view = shown(activity, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The list on screen (not a pager's page beside it) whose rows hold the most items. */
    static ListView shownList(Activity activity) {
        ListView list = null;
        for (View view : all(activity.getWindow().getDecorView())) {
            if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() != null
                    && view.getGlobalVisibleRect(new android.graphics.Rect())
                    && (list == null || list.getAdapter().getCount() < ((ListView) view).getAdapter().getCount())) {
                list = (ListView) view;
            }
        }
        return list;
    }

    /** The recycler view on screen (the last one found), as a View. */
    static View shownRecycler(Activity activity) {
        View found = null;
        for (View view : all(activity.getWindow().getDecorView())) {
            found = view instanceof RecyclerView && view.isShown() ? view : found;
        }
        return found;
    }

    /** The rows of a recycler view's adapter. */
    static int rows(View recycler) {
        return ((RecyclerView) recycler).getAdapter().getItemCount();
    }

    /** Whether the pages' list (an XRecyclerView) has loaded its last page and asks for no more. */
    static boolean noMore(View recycler) {
        return ((XRecyclerView) recycler).isNoMore();
    }

    /** The items of the pages' list (an XRecyclerView), in order. */
    static List<?> items(View recycler) {
        return ((RecyclerPresenterAdapter<?>) ((XRecyclerView) recycler).innerAdapter).getItems();
    }

    /** Scrolls a recycler view to the row, as a swipe would. */
    static void scrollTo(View recycler, int row) {
        ((RecyclerView) recycler).scrollToPosition(row);
    }

    /** The titles of the topic rows the list holds, in order. */
    static List<String> topicTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof TopicListCommonViewModel) {
                titles.add(((TopicListCommonViewModel) row).topicData.getTitle());
            }
        }
        return titles;
    }

    /** Pulls the list from its top, as a swipe down would. */
    static void pull(ListView list) {
        Object parent = list.getParent();
        while (!(parent instanceof PullToRefreshBase)) {
            parent = ((View) parent).getParent();
        }
        ((PullToRefreshBase<?>) parent).setRefreshing(true);
    }

    /** Saves the activity's window as target/screens/community_name.png. */
    static void snap(Activity activity, String name) throws Exception {
        AccountTestSupport.snap(activity.getWindow().getDecorView(), "community_" + name);
    }
}
