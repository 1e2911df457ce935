/*
 * Drives a channel management panel with two lists, subscribed tags and recommended tags. bind
 * wires the adapters, listeners and back-key handling, loads models from SubscribeManager, and
 * leaves the panel hidden. subscribedList is the shared, ordered working list: refreshLists splits
 * it into the two adapters, and user actions (adding a recommendation, removing or reordering
 * subscriptions) change model groups and then save that list back to SubscribeManager. Every
 * visibility change goes through setPanelVisible, which also notifies the registered
 * VisibilityListeners.
 */
package app.channel.presenter;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import app.saturn.channel.subscribe.SubscribeCallback;
import app.saturn.channel.subscribe.SubscribeManager;
import app.saturn.search.listener.CallbackList;
import app.saturn.support.TagEventTracker;
import saturn.tag.adapter.SubscribeTagAdapter;
import saturn.tag.adapter.TagListAdapter;
import saturn.tag.channel.TagChannelFragment;
import app.saturn.touch.SwipeDragCallback;
import app.core.util.CollectionUtils;

import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.activity.FragmentContainerActivity;
import cn.callalin.android.saturn.core.newly.channel.mvp.model.TagSubscribePanelModel;
import cn.callalin.android.saturn.core.newly.channel.mvp.views.TagSubscribePanelViewImpl;
import cn.callalin.android.saturn.core.newly.search.activity.SearchActivity;
import cn.callalin.android.saturn.core.newly.search.data.SearchType;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagSubscribePanelPresenter extends BasePresenter<TagSubscribePanelViewImpl, TagSubscribePanelModel> implements SubscribeCallback {

    public SubscribeTagAdapter subscribedAdapter;
    public TagListAdapter recommendAdapter;

    public SwipeDragCallback callback;

    /**
     * Synthetic entry created once in bind and kept last in the recommend list; the recommend
     * click handler recognises it by its localId of -20000.
     */
    public SubscribeModel allTagModel;

    /**
     * Holds every model the panel knows about, in saved order, including models that appear in
     * neither adapter; refreshLists copies its input here and saveSubscribes persists it.
     */
    public List<SubscribeModel> subscribedList = new ArrayList<>();

    public TagSubscribePanelPresenter(TagSubscribePanelViewImpl tagSubscribePanelView) {
        super(tagSubscribePanelView);
    }

    @Override
    public void onSuccess(List<SubscribeModel> list) {
        // The delivered list is ignored; the panel reloads group 7 from SubscribeManager instead,
        // so both adapters are rebuilt from the manager's current models.
        refreshLists(SubscribeManager.getInstance().getModelsInGroup(7));
    }

    @Override
    public void onException(Exception e) {

    }

    public void focusView() {
        if (view == null) {
            return;
        }
        if (isViewVisible()) {
            view.requestFocus();
        }
    }

    /**
     * Merges the adapter's edited order back into subscribedList and saves it. Models still in the
     * adapter are taken out and re-appended in adapter order. A group-1 model missing from the
     * adapter gets removeAndAddGroup(1, 2) and keeps its place. Example: subscribedList [A, B, C,
     * All] with adapter [C, A] becomes [B, All, C, A], and B is moved out of group 1.
     */
    public final void syncSubscribes() {
        List<SubscribeModel> models = subscribedAdapter.getSubscribeModels();
        Iterator<SubscribeModel> it = subscribedList.iterator();
        while (it.hasNext()) {
            SubscribeModel subscribeModel = it.next();
            boolean exists = models.contains(subscribeModel);
            if (subscribeModel.hasGroup(1) && !exists) {
                subscribeModel.removeAndAddGroup(1, 2);
            }
            if (exists) {
                it.remove();
            }
        }
        subscribedList.addAll(models);

        saveSubscribes(subscribedList);
    }

    /**
     * Must run before bindListeners, which calls methods on these adapters and on the drag
     * callback right away.
     */
    public final void bindAdapters() {
        subscribedAdapter = view.getSubscribedAdapter();
        recommendAdapter = view.getRecommendAdapter();
        callback = view.getCallback();

        view.getSubscribePanelRecommendList().setOverScrollMode(View.OVER_SCROLL_NEVER);
        view.getSubscribePanelSubscribedList().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public boolean isViewVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public final void bindListeners() {
        // The three button listeners are attached when the posted runnable runs on the view's
        // queue, while the adapter listeners below are set at once.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.getSubscribePanelCollapseBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPanelVisible(false);
                    }
                });

                view.getSubscribePanelEditBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entering edit mode only changes the UI and enables drag and swipe;
                        // leaving it also calls syncSubscribes, which is where reordering and
                        // removals are saved.
                        if (!subscribedAdapter.isEditable()) {
                            view.getSubscribePanelEditBtn().setText("完成");

                            subscribedAdapter.setEditable(true);

                            view.getSubscribePanelDragLabel().setVisibility(View.VISIBLE);

                            callback.setLongPressDragEnabled(true);
                            callback.setSwipeEnabled(true);
                        } else {
                            view.getSubscribePanelEditBtn().setText("排序/删除");

                            subscribedAdapter.setEditable(false);

                            view.getSubscribePanelDragLabel().setVisibility(View.INVISIBLE);

                            callback.setLongPressDragEnabled(false);
                            callback.setSwipeEnabled(false);

                            syncSubscribes();
                        }
                    }
                });

                view.getSubscribePanelSearchBar().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TagEventTracker.onEvent("车友圈页面：频道管理－搜索频道");
                        SearchActivity.startWithType(v.getContext(), "", SearchType.TAG, null);
                    }
                });
            }
        });

        // Long press enters the same edit mode as the edit button but does not sync; the changes
        // are saved when the button later leaves edit mode.
        subscribedAdapter.setLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                view.getSubscribePanelEditBtn().setText("完成");

                subscribedAdapter.setEditable(true);

                view.getSubscribePanelDragLabel().setVisibility(View.VISIBLE);

                callback.setLongPressDragEnabled(true);
                callback.setSwipeEnabled(true);
                return true;
            }
        });

        subscribedAdapter.setCloseListener(new SubscribeTagAdapter.OnItemCloseListener() {
            @Override
            public void onItemClose(int position) {
                removeItemAt(position);
            }
        });

        recommendAdapter.setItemClickListener(new TagListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                SubscribeModel tagModel = recommendAdapter.getSubscribeModels().get(position);
                // the "all tags" entry opens the full tag list instead of subscribing
                if (tagModel.localId == -20000) {
                    // Opening the full tag list needs an Activity; when there is no current one,
                    // the click is dropped.
                    Activity context = CallalinConfig.getCurrentActivity();
                    if (context == null) {
                        return;
                    }
                    FragmentContainerActivity.start(context, TagChannelFragment.class, "全部标签");
                } else {
                    TagEventTracker.onEvent("频道管理－添加频道－推荐频道");
                    tagModel.addGroup(1);
                    tagModel.showNew = false;
                    // Removing before adding moves a model that is already present to the end
                    // instead of listing it twice.
                    subscribedList.remove(tagModel);
                    subscribedList.add(tagModel);

                    refreshLists(subscribedList);
                    saveSubscribes(subscribedList);
                    SubscribeManager.getInstance().addModel(tagModel, null);
                }
            }
        });

        subscribedAdapter.setItemClickListener(new SubscribeTagAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (subscribedAdapter.isEditable()) {
                    // In edit mode, a click on a model whose allowUnSubscribe is false does
                    // nothing; outside edit mode the click opens the tag's tab and closes the
                    // panel.
                    if (subscribedAdapter.getSubscribeModels().get(position).allowUnSubscribe) {
                        removeItemAt(position);
                    }
                } else {
                    SubscribeModel tagModel = subscribedAdapter.getSubscribeModels().get(position);
                    SubscribeManager.getInstance().openTab(tagModel, null);
                    tagModel.showNew = false;
                    SubscribeManager.getInstance().replaceModel(tagModel, null);
                    setPanelVisible(false);
                }
            }
        });
    }

    public final void saveSubscribes(List<SubscribeModel> subscribeModels) {
        // Skipped for an empty list, so setModels is never called with one.
        if (CollectionUtils.isEmpty(subscribeModels)) {
            return;
        }

        SubscribeManager.getInstance().setModels(subscribeModels, false, true, null);
    }

    /**
     * Unsubscribes by calling removeAndAddGroup(1, 2) on the model and then re-partitioning
     * subscribedList, which holds the same model objects as the adapter. Nothing is saved here;
     * that happens in syncSubscribes.
     */
    public final void removeItemAt(int position) {
        SubscribeModel model = subscribedAdapter.getSubscribeModels().get(position);
        model.removeAndAddGroup(1, 2);

        refreshLists(subscribedList);

        subscribedAdapter.notifyItemRemoved(position);
    }

    /**
     * isSubscribed takes precedence over isRecommend, and a model matching neither is shown in no
     * adapter but stays in subscribedList.
     */
    public final void refreshLists(List<SubscribeModel> models) {
        List<SubscribeModel> subscribedModels = new ArrayList<>();
        List<SubscribeModel> recommendModels = new ArrayList<>();

        for (SubscribeModel tagModel : models) {
            if (tagModel.isSubscribed()) {
                subscribedModels.add(tagModel);
            } else if (tagModel.isRecommend()) {
                recommendModels.add(tagModel);
            }
        }

        subscribedAdapter.setSubscribeModels(subscribedModels);
        subscribedAdapter.notifyDataSetChanged();

        // allTagModel is removed and then appended, so it always ends the recommend list, even
        // when no input model was recommended.
        if (allTagModel != null) {
            recommendModels.remove(allTagModel);
            recommendModels.add(allTagModel);
        }

        recommendAdapter.setSubscribeModels(recommendModels);
        recommendAdapter.notifyDataSetChanged();

        // When models is subscribedList itself, clearing first would empty the source before
        // addAll, so the copy is skipped.
        if (subscribedList != models) {
            subscribedList.clear();
            subscribedList.addAll(models);
        }
    }

    @Override
    public void bind(TagSubscribePanelModel model) {
        // Adapters must be bound before the listeners and before refreshLists, since both use
        // them.
        bindAdapters();
        bindListeners();

        SubscribeManager.getInstance().addResultCallback(this);

        // Created only on the first bind, so later binds reuse the same object and the contains
        // check below finds it.
        if (allTagModel == null) {
            allTagModel = new SubscribeModel();
            allTagModel.allowUnSubscribe = true;
            allTagModel.name = "全部标签";
            allTagModel.showNew = false;
            allTagModel.setGroup(4);
            allTagModel.localId = -20000;
        }
        refreshLists(SubscribeManager.getInstance().getModelsInGroup(7));
        // refreshLists has just replaced subscribedList with the manager's models, so the
        // synthetic entry is added back here.
        if (!subscribedList.contains(allTagModel)) {
            subscribedList.add(allTagModel);
        }

        // Focus lets the key listener below receive the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed only while the panel is visible, and it closes the panel;
                // otherwise the key passes on.
                if (keyCode == KeyEvent.KEYCODE_BACK && isViewVisible()) {
                    setPanelVisible(false);
                    return true;
                }
                return false;
            }
        });

        ((TagSubscribePanelViewImpl) view).showRecommendPanel();
        setPanelVisible(false);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visibility);
    }

    /**
     * Told by setPanelVisible about each visibility change.
     */
    public CallbackList<VisibilityListener> listeners = new CallbackList<>();

    public void addListener(VisibilityListener listener) {
        listeners.add(listener);
    }

    public void setPanelVisible(final boolean visible) {
        // GONE takes the panel out of layout entirely, instead of only hiding it.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);

        // focusView requests focus only when the panel is visible, which keeps back-key handling
        // on the panel.
        focusView();

        listeners.traverse(new CallbackList.ItemVisitor<VisibilityListener>() {
            @Override
            public boolean visit(VisibilityListener listener) throws Exception {
                listener.onVisibilityChanged(visible);
                return false;
            }
        });
    }

    public boolean removeListener(VisibilityListener listener) {
        return listeners.remove(listener);
    }
}
