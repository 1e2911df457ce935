/*
 * Shows the reading history stored in NewsDatabase as a list that grows ten rows at a time as the
 * user scrolls, with a date label above the first row of each day. initList loads the first page,
 * and updateContentState chooses between the list and the empty view and sets noMoreData. onScroll
 * then appends later pages until a short one arrives. Single entries are deleted by long press and
 * the whole history through the options menu; both paths write to the database first, then change
 * readList and call updateContentState. readList is shared by the fragment and its inner
 * ReadAdapter, and the menu's edit item shows only while readList has rows.
 */
package app.news.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.common.ArticleNavigator;
import app.common.ViewFinder;
import news.favorite.EditBarListener;
import app.news.db.BaseToutiaoFragment;
import app.news.db.NewsDatabase;
import app.core.util.CollectionUtils;

import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.entity.UserReadEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReadHistoryFragment extends BaseToutiaoFragment implements AbsListView.OnScrollListener {
    /**
     * Rows per database page; both the end-of-data test and the page arithmetic in onScroll depend
     * on this value.
     */
    private static final int LIMIT_COUNT = 10;
    public List<UserReadEntity> readList;
    public ListView listView;
    public View emptyView;
    public ReadAdapter adapter = null;
    /**
     * Set when the last page read had fewer than LIMIT_COUNT rows; while it is true, onScroll
     * loads nothing.
     */
    public boolean noMoreData;
    public int page;

    /**
     * Must run after the layout is inflated, since it looks up both views and then loads the first
     * page.
     */
    public void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.toutiao__read);
        emptyView = view.findViewById(R.id.toutiao__when_no_read);
        initList();
    }

    /**
     * Creates a new list and adapter on each call, so any earlier rows are dropped and paging
     * restarts from page 0.
     */
    public final void initList() {
        noMoreData = false;
        readList = new ArrayList<>();
        adapter = new ReadAdapter();
        listView.setAdapter(adapter);
        page = 0;
        List<UserReadEntity> temp = NewsDatabase.getInstance().getReads(page);
        if (temp != null && temp.size() > 0) {
            readList.addAll(temp);
            adapter.notifyDataSetChanged();
        }
        updateContentState();
    }

    /**
     * Example: 7 rows set noMoreData to true, while 10 rows set it to false so scrolling may fetch
     * more. The menu is refreshed last so the edit item follows the new row count.
     */
    public final void updateContentState() {
        if (readList.size() > 0) {
            if (readList.size() < LIMIT_COUNT) {
                noMoreData = true;
            } else {
                noMoreData = false;
            }
            showList();
        } else {
            showEmptyView();
        }
        showInvalidateMenu();
    }

    public final void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The scroll listener is attached only while the list is visible and is removed in
        // showEmptyView, so an empty list never triggers paging.
        listView.setOnScrollListener(this);
        setLoadingState(false);
    }

    public final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.setOnScrollListener(null);
        setLoadingState(true);
    }

    public void showInvalidateMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Passes the flag to setBottomBarVisible on the hosting activity if it implements
     * EditBarListener, otherwise on the parent fragment; if neither implements it, nothing
     * happens.
     */
    public final void setLoadingState(boolean noData) {
        if (getActivity() instanceof EditBarListener) {
            ((EditBarListener) getActivity()).setBottomBarVisible(noData);
        } else if (getParentFragment() instanceof EditBarListener) {
            ((EditBarListener) getParentFragment()).setBottomBarVisible(noData);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that items inflated elsewhere are not kept alongside this
        // fragment's item.
        menu.clear();
        inflater.inflate(R.menu.toutiao__menu_favorite, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toutiao__fragment_reads, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearReads();
    }

    /**
     * After the cleared list is announced, the adapter is detached from the ListView.
     */
    public void clearReads() {
        readList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setAdapter(null);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showInvalidateMenu();
    }

    /**
     * Opens the tapped record using only fields saved with it. getInnerType is passed in two
     * argument positions, and the time argument is fixed at 0.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        UserReadEntity data = readList.get(position);

        long itemId = data.getArticleId();
        int type = data.getType();
        int commond = data.getCommentCount();
        int viewKind = data.getInnerType();
        String url = data.getExtra();

        ArticleNavigator.openArticle(getContext(), "" + data.getCategoryId(),
                itemId,
                type,
                commond,
                url,
                0L,
                viewKind,
                -1,
                viewKind);
    }

    /**
     * Always returns true so the long press is consumed; the position check only guards against a
     * negative index.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (readList != null && readList.size() > 0) {
            if (position >= 0) {
                showDeleteDialog(readList.get(position));
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_favorite_edit) {
            showClearDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The edit item is retitled as a clear action and is visible only while readList has rows.
        // The showInvalidateMenu calls in updateContentState, onHiddenChanged and
        // setUserVisibleHint make this run again.
        MenuItem editMenuItem = menu.findItem(R.id.menu_favorite_edit);
        if (editMenuItem != null) {
            if (CollectionUtils.isNotEmpty(readList)) {
                editMenuItem.setVisible(true);
                editMenuItem.setTitle("清空");
            } else {
                editMenuItem.setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    public final void showDeleteDialog(final UserReadEntity entity) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("")
                .setItems(new String[]{"清除这条浏览记录"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Long> temp = new ArrayList<Long>();
                        temp.add(entity.getId());
                        NewsDatabase.getInstance().deleteReads(temp);
                        // noMoreData is read before updateContentState, because that call sets it
                        // to true once fewer than LIMIT_COUNT rows remain. Example: 10 rows are
                        // shown with more still in the database and one is deleted; 9 remain,
                        // updateContentState sets noMoreData to true, and hadMore puts it back to
                        // false so scrolling can still fetch the rest.
                        boolean hadMore = !noMoreData;
                        readList.remove(entity);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        updateContentState();
                        if (hadMore) {
                            noMoreData = false;
                        }
                    }
                }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void showClearDialog() {
        // With no rows in the adapter there is nothing to clear, so no dialog is shown.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("确定清除所有浏览记录?")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The database is cleared before the list, and updateContentState then
                        // shows the empty view and hides the edit item.
                        NewsDatabase.getInstance().deleteAllReads();
                        readList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        updateContentState();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        showInvalidateMenu();
    }

    @Override
    public String getStatName() {
        return "页面：我的－新闻浏览记录";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        bindViews(view);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is within one of the end. Example: first 5, visible 4
        // and total 10 give 5 + 4 + 1 = 10 >= 10, so a load starts. The total and visible checks
        // skip calls in which the list reports no rows.
        if (!noMoreData && firstVisibleItem + visibleItemCount + 1 >= totalItemCount && totalItemCount > 0 && visibleItemCount > 0) {
            // The page index comes from the number of rows held, treating each database page as
            // LIMIT_COUNT rows; for example, 20 rows give page 2.
            page = readList.size() / LIMIT_COUNT;
            List<UserReadEntity> temp = NewsDatabase.getInstance().getReads(page);
            // A null page, or one shorter than LIMIT_COUNT, ends paging.
            if (temp != null && temp.size() >= LIMIT_COUNT) {
                noMoreData = false;
            } else {
                noMoreData = true;
            }
            // Rows of this page already shown, after deletions shifted the database rows, are skipped.
            int shown = readList.size() % LIMIT_COUNT;
            if (temp != null && shown > 0) {
                // Example: 20 rows were loaded and one was deleted, so 19 are held. page is 1 and
                // shown is 9, so of that page's ten rows only the last is appended, the row that
                // moved up after the deletion. Math.min keeps the start index inside a short page.
                temp = new ArrayList<>(temp.subList(Math.min(shown, temp.size()), temp.size()));
            }
            if (temp != null && temp.size() > 0) {
                readList.addAll(temp);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads readList directly. getItem returns null and the item id is the position, so rows are
     * reached by index into readList.
     */
    public class ReadAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            if (readList == null) {
                return 0;
            }
            return readList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are recycled, so the click listeners and the time label are set again on
                // every bind, using the current position.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__item_reads, parent, false);
            }
            TextView timeTextView = ViewFinder.find(convertView, R.id.toutiao__read_item_time);
            TextView articleNameTextView = ViewFinder.find(convertView, R.id.toutiao__read_item_title);
            UserReadEntity data = readList.get(position);

            articleNameTextView.setText("" + data.getArticleName());
            articleNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(null, null, position, -1);
                }
            });

            articleNameTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClick(null, null, position, -1);
                    return true;
                }
            });

            timeTextView.setVisibility(View.GONE);
            // A date label is shown for the first row and wherever a row's read day differs from
            // that of the row above it.
            if (position == 0 ||
                    !isSameDay(data.getReadTime(), readList.get(position - 1).getReadTime())) {
                timeTextView.setVisibility(View.VISIBLE);
                timeTextView.setText(formatReadTime(data.getReadTime()));
            }
            return convertView;
        }


        /**
         * Formats both times as yyyy-MM-dd in the default time zone and compares the strings, so
         * two times on the same calendar day match whatever their hours.
         */
        public boolean isSameDay(long today, long yesterday) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String date0 = df.format(today);
            String date1 = df.format(yesterday);
            if (!TextUtils.isEmpty(date0) && !TextUtils.isEmpty(date1)) {
                return date0.equals(date1);
            }
            return false;
        }

        /**
         * Compares day of year and year of now against the read time. The same day gives the today
         * label; one day earlier within 48 hours gives yesterday, and two days earlier within 72
         * hours gives the day before yesterday. Otherwise the result is MM-dd within the current
         * year, or yyyy-MM-dd for other years. Example: a row read on the last day of a year and
         * viewed on the first day of the next year gives day 1 against 365, which matches no
         * relative label, and the years differ, so the full date is shown. The limits fit in int,
         * since 48 hours is 172,800,000 ms.
         */
        public String formatReadTime(long readTime) {
            String rt = null;
            Calendar calendar = Calendar.getInstance();
            int dayNowDays = calendar.get(Calendar.DAY_OF_YEAR);
            int yearNow = calendar.get(Calendar.YEAR);
            calendar.setTimeInMillis(readTime);
            int dayReadDays = calendar.get(Calendar.DAY_OF_YEAR);

            int yearRead = calendar.get(Calendar.YEAR);

            if (dayNowDays == dayReadDays && yearNow == yearRead) {
                rt = "今天";
            } else if (dayNowDays == (dayReadDays + 1) && System.currentTimeMillis() - readTime < 1000 * 60 * 60 * 48) {
                rt = "昨天";
            } else if (dayNowDays == (dayReadDays + 2) && System.currentTimeMillis() - readTime < 1000 * 60 * 60 * 24 * 3) {
                rt = "前天";
            } else if (yearNow == yearRead) {
                rt = new SimpleDateFormat("MM-dd").format(readTime);
            } else {
                rt = new SimpleDateFormat("yyyy-MM-dd").format(readTime);
            }
            return rt;
        }
    }

    public static ReadHistoryFragment newInstance() {
        return new ReadHistoryFragment();
    }


}
