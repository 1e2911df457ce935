/*
 * Binds one vote card entity to an inflated card layout and handles voting from that card. bind
 * resets the card's sections, stores the entity and parses its JSON content link. It then picks
 * option buttons or a result bar from the voted flag and status, and hands voter avatars and the
 * countdown to helpers. Tapping an option submits a VoteSubmitTask through ApiExecutor. Without a
 * login, a dialog either votes anyway or starts login and votes once a local login broadcast
 * arrives. A successful reply is merged back by rebinding this card or by splicing it into the
 * adapter's items.
 */
package app.discovery.vote;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.common.TimeFormatter;
import app.common.LoginHelper;
import app.common.image.ImageLoader;
import app.article.cache.ArticleViewRef;
import news.list.holder.ArticleViewHolder;
import app.video.detail2.ArticlePhotoFragment;
import app.base.lib.news.ui.voting.CountDownHelper;
import app.base.lib.news.ui.voting.VoteAdapter;
import app.base.lib.news.ui.voting.VoteHost;
import app.base.lib.news.ui.voting.VoterHelper;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;
import cn.callalin.android.qichetoutiao.lib.search.views.MarqueeInListItemView;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.vote.VoteApi;
import cn.callalin.android.qichetoutiao.lib.vote.VoteItemEntity;
import cn.callalin.android.qichetoutiao.lib.vote.VoteListActivity;
import cn.callalin.android.qichetoutiao.lib.vote.VoteUserEntity;
import cn.callalin.android.video.VideoEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VoteItemViewHolder implements ArticleViewHolder<VoteItemEntity>, View.OnClickListener {

	public View rootView;
	public ImageView coverImage;
	public ImageView videoIcon;
	public TextView joinCountText;
	public TextView titleText;
	public ViewGroup countDownLayout;
	public TextView statusText;
	public ViewGroup voterLayout;
	public ViewGroup voteLayout;
	public TextView leftOptionText;
	public TextView rightOptionText;
	public View leftProgress;
	public View rightProgress;
	public TextView leftResultText;
	public TextView rightResultText;
	public ViewGroup resultLayout;
	public MarqueeInListItemView prizeMarquee;

	public View topSpace;

	public CountDownHelper countDownHelper;
	public VoterHelper voterHelper;
	public VoteItemEntity voteItem;
    public VoteHost host;
    /**
     * In list mode the card shows its header, tags its parent instead of itself, toasts the
     * already-voted error and merges a vote result by rebinding itself rather than editing the
     * adapter.
     */
    public boolean inList;
    /**
     * Read only in detail mode: mergeVoteUsers swaps the voted entity into this adapter's item
     * list.
     */
    public VoteAdapter listAdapter;
    public View topDivider;
    public View bottomDivider;
    /**
     * Stays at this default unless setCategoryId is called, and is copied into the article entity
     * that playVideo builds.
     */
    public long categoryId = -520L;
    /**
     * 存储要投票的 VoteId
     */
    public long selectedVoteId;
    /**
     * 选择
     */
    public int selectedOption = 0;
    /**
     * Result of parseContent for the bound item, or null when the content is empty, not JSON or
     * has no url; playVideo does nothing while it is null.
     */
    public ContentLink contentLink;

    /**
     * Inflates the card and caches its child views. bind must run before any click can be handled,
     * because the listeners it sets read voteItem.
     */
    public VoteItemViewHolder(VoteHost host, VoteAdapter listAdapter, ViewGroup parent, boolean inList) {
        this.host = host;
        this.listAdapter = listAdapter;
        this.inList = inList;
        // Inflated with attachToRoot false, so the caller adds the view to the parent itself.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toutiao__discovery_vote_view, parent, false);
        // Detaching from the window drops any pending login receiver, so a login that finishes
        // after the card is gone cannot vote through it.
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                onAttached(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterLoginReceiver(v);
            }
        });

        View layout = rootView.findViewById(R.id.top_module_title_container);
        // The module header, which opens the full vote list, only appears when the card is shown
        // inside a list.
        if (inList) {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
				public void onClick(View v) {
                    VoteListActivity.start(v.getContext());
                    EventUtil.onEvent("发现-我是投票控制-内容点击PV");
                    EventUtil.onEventWhenReady("发现-我是投票控制-内容点击UV");
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
        TextView title = (TextView) rootView.findViewById(R.id.vote_more);

        topSpace = rootView.findViewById(R.id.view_top_space);
        coverImage = (ImageView) rootView.findViewById(R.id.img_cover);
        videoIcon = (ImageView) rootView.findViewById(R.id.img_video);
        joinCountText = (TextView) rootView.findViewById(R.id.tv_join_count);
        titleText = (TextView) rootView.findViewById(R.id.tv_vote_title);
        countDownLayout = (ViewGroup) rootView.findViewById(R.id.vote_time_count_down);
        statusText = (TextView) rootView.findViewById(R.id.tv_vote_status);
        voterLayout = (ViewGroup) rootView.findViewById(R.id.layout_voter);
        voteLayout = (ViewGroup) rootView.findViewById(R.id.layout_vote);
        leftOptionText = (TextView) rootView.findViewById(R.id.tv_vote_left);
        rightOptionText = (TextView) rootView.findViewById(R.id.tv_vote_right);
        leftProgress = rootView.findViewById(R.id.tv_progress_left);
        rightProgress = rootView.findViewById(R.id.tv_progress_right);
        resultLayout = (ViewGroup) rootView.findViewById(R.id.layout_vote_result);
        leftResultText = (TextView) rootView.findViewById(R.id.tv_result_left);
        rightResultText = (TextView) rootView.findViewById(R.id.tv_result_right);
        prizeMarquee = (MarqueeInListItemView) rootView.findViewById(R.id.prize_item_marquee);
        prizeMarquee.setCenterInParent(true);

        topDivider = rootView.findViewById(R.id.vote_top_space);
        bottomDivider = rootView.findViewById(R.id.vote_bot_space);
    }

    /**
     * 当rootView被添加到Window中后的回调
     */
    public void onAttached(View rootView) {

    }

    /**
     * 当rootView被移除到Window中后的回调
     */
    public void unregisterLoginReceiver(View rootView) {
        // LocalBroadcastManager ignores unregistering a receiver that is not registered, so this
        // is harmless when no login is pending.
        LocalBroadcastManager.getInstance(rootView.getContext())
                .unregisterReceiver(loginReceiver);
    }

    /**
     * 设置文章分类的ID
     */
    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }


    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Option 0 needs a non-empty option list and option 1 needs at least two options. status
        // is set to 1 before that check, so the next bind shows the card as awaiting results.
        if (v.getId() == R.id.tv_vote_left) {
            if (AccountManager.getInstance().isLoggedIn()) {
                voteItem.status = 1;

                if (CollectionUtils.isNotEmpty(voteItem.voteOptions)) {
                    String optionId = voteItem.voteOptions.get(0).optionId;
                    ApiExecutor.execute(new VoteSubmitTask(this, voteItem.voteId, optionId));
                    selectedVoteId = voteItem.voteId;
                    EventUtil.onEvent("我是投票控-列表页-投票按钮点击总次数");
                }
            } else {
                // When logged out, the dialog carries the tapped index so either of its buttons
                // can vote for the same option later.
                showLoginDialog(0);
            }
        } else if (v.getId() == R.id.tv_vote_right) {
            if (AccountManager.getInstance().isLoggedIn()) {
                voteItem.status = 1;
                if (CollectionUtils.isNotEmpty(voteItem.voteOptions) && voteItem.voteOptions.size() >= 2) {
                    String optionId = voteItem.voteOptions.get(1).optionId;
                    ApiExecutor.execute(new VoteSubmitTask(this, voteItem.voteId, optionId));
                    selectedVoteId = voteItem.voteId;
                    EventUtil.onEvent("我是投票控-列表页-投票按钮点击总次数");
                }
            } else {
                showLoginDialog(1);
            }
        } else if (v.getId() == R.id.img_video) {
            playVideo(voteItem);
        } else if (v == rootView) {
            long id;
            try {
                // fastjson returns a Long here. A missing id unboxes null and throws, and that
                // failure, like bad JSON, ends the click with no event logged.
                id = JSON.parseObject(voteItem.content).getLong("id");
            } catch (Exception e) {
                return;
            }
            // An id of zero or below opens nothing, and an unknown content type opens nothing
            // either; in both cases the click event is still logged.
            if ("video".equals(voteItem.contentType)) {
                if (id > 0) {
                    VideoNewsActivity.start(CallalinConfig.getContext(), id, 0, "0", "-999");
                }
            } else if ("article".equals(voteItem.contentType)) {
				if (id > 0) {
                    NewsDetailsActivity.startForArticle(id);
                }
            } else if ("image".equals(voteItem.contentType)) {
				if (id > 0) {
                    PhotoActivity.start(CallalinConfig.getContext(), id, 0, "-999", ArticlePhotoFragment.class);
                }
            }
            EventUtil.onEvent("我是投票控-列表页-内容点击总次数");
        }
    }

    /**
     * Shows a dialog with two choices for a logged-out user: vote for option index without logging
     * in, or log in first and vote afterwards through loginReceiver.
     */
    public final void showLoginDialog(final int index) {
        final Dialog dialog = new Dialog(CallalinConfig.getCurrentActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(CallalinConfig.getContext()).inflate(R.layout.toutiao__login_get_coin_dialog, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.tv_no_want).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                voteItem.status = 1;

                // Any index below the option count is accepted here, unlike the fixed 0 and 1
                // checks in onClick.
                if (CollectionUtils.isNotEmpty(voteItem.voteOptions) && index < voteItem.voteOptions.size()) {
                    String optionId = voteItem.voteOptions.get(index).optionId;
                    ApiExecutor.execute(new VoteSubmitTask(VoteItemViewHolder.this, voteItem.voteId, optionId));
                    selectedVoteId = voteItem.voteId;
                    EventUtil.onEvent("我是投票控-列表页-投票按钮点击总次数");
                }
            }
        });
        view.findViewById(R.id.tv_2_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                IntentFilter intentFilter = new IntentFilter("cn.callalin.android.account.ACTION_LOGINED");
                // Unregistering before registering keeps the receiver registered once, even if the
                // login button is pressed on several dialogs.
                LocalBroadcastManager.getInstance(v.getContext()).unregisterReceiver(loginReceiver);
                LocalBroadcastManager.getInstance(v.getContext()).registerReceiver(loginReceiver, intentFilter);
                LoginHelper.requireLogin("VoteItemViewHolder");
            }
        });
        // Stored for loginReceiver, which reads it only after login finishes.
        selectedOption = index;
        dialog.show();
    }

    /**
     * Removes itself on the first login broadcast, then submits the option saved by
     * showLoginDialog. It asks the task for a list refresh because logging in can change what the
     * whole list shows.
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
		public void onReceive(Context context, Intent intent) {
            if ("cn.callalin.android.account.ACTION_LOGINED".equals(intent.getAction())) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                voteItem.status = 1;

                // The range check guards against a stale selectedOption when the bound item
                // changed while login was in progress.
                if (CollectionUtils.isNotEmpty(voteItem.voteOptions) && selectedOption >= 0 && selectedOption < voteItem.voteOptions.size()) {
                    String optionId = voteItem.voteOptions.get(selectedOption).optionId;
                    VoteSubmitTask submitTask = new VoteSubmitTask(VoteItemViewHolder.this, voteItem.voteId, optionId);
                    submitTask.setRefreshOnSuccess(true);
                    ApiExecutor.execute(submitTask);
                    selectedVoteId = voteItem.voteId;
                    EventUtil.onEvent("我是投票控-列表页-投票按钮点击总次数");
                }
            }
        }
    };

    /**
     * Background vote submission. request runs the API call, and the success and failure callbacks
     * act on the holder obtained through get().
     */
    public static class VoteSubmitTask extends ApiCallback2<VoteItemViewHolder, VoteItemEntity> {
        public long voteId;
        public String optionId;

        /**
         * When true, both the success and failure callbacks broadcast action_refresh_list, so the
         * list reloads whatever the result.
         */
        public boolean refreshOnSuccess;

        public VoteSubmitTask(VoteItemViewHolder viewHolder, long voteId, String optionId) {
            super(viewHolder);
            this.voteId = voteId;
            this.optionId = optionId;
        }

        @Override
		public VoteItemEntity request() throws Exception {
            return new VoteApi().vote(voteId, optionId);
        }

        public void setRefreshOnSuccess(boolean refreshOnSuccess) {
            this.refreshOnSuccess = refreshOnSuccess;
        }

        @Override
        public void onApiFailure(Exception e) {
            super.onApiFailure(e);
            VoteItemViewHolder viewHolder = get();
            // showError only shows a toast in list mode, so in detail mode a failed vote is silent
            // here apart from the optional refresh broadcast.
            viewHolder.showError(e);
            if (refreshOnSuccess) {
                Intent intent = new Intent("action_refresh_list");
                LocalBroadcastManager.getInstance(viewHolder.rootView.getContext()).sendBroadcast(intent);
            }
        }

        @Override
		public void onApiSuccess(VoteItemEntity voteItem) {
            // A null reply is ignored: nothing is merged and no refresh broadcast is sent.
            if (voteItem != null) {
                VoteItemViewHolder viewHolder = get();
                // Whatever voter list the server returns is replaced by a single entry for the
                // current user, so the merge adds only this vote. The avatar stays unset when the
                // vote was made without logging in.
                VoteUserEntity userEntity = new VoteUserEntity();
                userEntity.isMyVote = true;
                userEntity.optionId = optionId;
                if (AccountManager.getInstance().isLoggedIn()) {
                    userEntity.avatar = AccountManager.getInstance().getUser().getAvatar();
                }
                if (voteItem.voteUsers == null) {
                    voteItem.voteUsers = new ArrayList<VoteUserEntity>();
                } else {
                    voteItem.voteUsers.clear();
                }
                voteItem.voteUsers.add(userEntity);
                viewHolder.mergeVoteUsers(voteItem);

                if (refreshOnSuccess) {
                    Intent intent = new Intent("action_refresh_list");
                    LocalBroadcastManager.getInstance(viewHolder.rootView.getContext()).sendBroadcast(intent);
                }
            }
        }
    }

    public void showError(Exception e) {
        // Only a message equal to the server's already-voted text is shown, and only in list mode;
        // other errors show nothing.
        if (inList && "您已经投过票了".equals(e.getMessage())) {
            ToastUtils.show("您已经投过票了");
        }
    }

    /**
     * Hides every state-dependent section so bind starts from a blank card and each branch turns
     * on only what it needs.
     */
    public void reset() {
        voteLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
    }

    /**
     * Rebinds the stored item, for example after the countdown helper, which received this holder,
     * needs the card redrawn.
     */
    public void refresh() {
        bind(voteItem);
    }

    @Override
    public void bind(VoteItemEntity voteItem) {
        // A null item leaves the previous binding and all listeners untouched.
        if (voteItem == null) {
            return;
        }

        reset();
        this.voteItem = voteItem;

        // parseContent reads the voteItem field, so it must be assigned on the line above before
        // this call.
        contentLink = parseContent(voteItem);
        if (contentLink != null) {
            if (inList) {
                ((View) rootView.getParent()).setTag(R.id.toutiao__tag_data, contentLink.contentId);
            } else {
                // The content id, or 0L when there is no link, is stored under toutiao__tag_data.
                // In list mode it goes on the parent view, which appears to be the list row that
                // wraps this card.
                rootView.setTag(R.id.toutiao__tag_data, contentLink.contentId);
            }
        } else if (inList) {
            ((View) rootView.getParent()).setTag(R.id.toutiao__tag_data, 0L);
        } else {
            rootView.setTag(R.id.toutiao__tag_data, 0L);
        }

        // 图片
        ImageLoader.display(voteItem.coverImage, coverImage, ImageLoader.optionsWithoutError(coverImage.getMeasuredWidth()));

        // 参与人数
        joinCountText.setText(voteItem.voteCount + "人参加");
        // 标题
        titleText.setText(voteItem.title);

        // Registering the listener on the root on every bind is cheap and routes body taps to
        // onClick.
        rootView.setOnClickListener(this);
        topSpace.setVisibility(View.VISIBLE);
        if (voteItem.contentType != null && voteItem.contentType.equals("video")) {
            videoIcon.setVisibility(View.VISIBLE);
            videoIcon.setOnClickListener(this);
        } else {
            videoIcon.setVisibility(View.GONE);
        }

        // Helpers are created once per holder and reused across binds; each bind only hands them
        // the new item and their container.
        if (voterHelper == null) {
            voterHelper = new VoterHelper(host, inList);
        }
        voterHelper.bind(voteItem, voterLayout, joinCountText);

        if (countDownHelper == null) {
            countDownHelper = new CountDownHelper(this, host, inList);
        }
        countDownHelper.bind(voteItem, countDownLayout);


        //  ================= 开奖公布 =====================================================
        if (CollectionUtils.isEmpty(voteItem.prizeUsers)) {
            prizeMarquee.setVisibility(View.GONE);
        } else {
            prizeMarquee.setVisibility(View.VISIBLE);
            // Builds one marquee line per prize user from the nickname and gold amount, with HTML
            // font markup around both values.
            List<SearchHotEntity> hotWordEntityList = new ArrayList<>();
            for (int i = 0; i < voteItem.prizeUsers.size(); i++) {
                SearchHotEntity hotWordEntity = new SearchHotEntity();
                hotWordEntity.name = "[ 用户 <font color=\'#0596FC\'>" + voteItem.prizeUsers.get(i).nickname + "</font> " +
                        "本期投票赢得 <font color=\'red\'>" + voteItem.prizeUsers.get(i).gold + "</font> 金币 ]";
                hotWordEntityList.add(hotWordEntity);
            }
            prizeMarquee.setItems(hotWordEntityList);
        }

        // ==================== 投票结果 =======================
        if (voteItem.voted) {
            // 显示投票结果
            voteLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            if (voteItem.voteOptions != null && voteItem.voteOptions.size() >= 2) {
                // Both the voted branch and the ended or pending branches need two options for a
                // percentage split; with fewer, the result texts show a dash.
                updateVoteResult();
            } else {
                leftResultText.setText("-");
                rightResultText.setText("-");
            }
            // A user who has already voted still sees the countdown while voting is open (status
            // 0). Status 1 shows the pending text and status 2 the ended text.
            if (voteItem.status == 0) {
                statusText.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.VISIBLE);
            } else if (voteItem.status == 1) {
                statusText.setText("待开奖");
                statusText.setVisibility(View.VISIBLE);
                countDownLayout.setVisibility(View.GONE);
            } else if (voteItem.status == 2) {
                statusText.setText("已结束");
                statusText.setVisibility(View.VISIBLE);
                countDownLayout.setVisibility(View.GONE);
            }
        } else {
            // 未投票，根据status来判断
            if (voteItem.status == 0) {  // 正在投票中

                // Open and not yet voted: the option buttons are wired only when two options
                // exist, so with fewer the buttons show dashes and do nothing.
                statusText.setVisibility(View.GONE);

                if (voteItem.voteOptions != null && voteItem.voteOptions.size() >= 2) {
                    leftOptionText.setText(voteItem.voteOptions.get(0).optionTitle);
                    rightOptionText.setText(voteItem.voteOptions.get(1).optionTitle);

                    leftOptionText.setOnClickListener(this);
                    rightOptionText.setOnClickListener(this);
                } else {
                    leftOptionText.setText("-");
                    rightOptionText.setText("-");
                }

                countDownLayout.setVisibility(View.VISIBLE);
                // The helper was already bound above; this second call runs after the countdown
                // layout is made visible again.
                countDownHelper.bind(voteItem, countDownLayout);

                voteLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);

                // The prize marquee is hidden while voting is open, even when prize users are
                // present.
                prizeMarquee.setVisibility(View.GONE);
            } else if (voteItem.status == 1) { // 待公布

                statusText.setText("待开奖");
                statusText.setVisibility(View.VISIBLE);

                countDownLayout.setVisibility(View.GONE);

                voteLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                if (voteItem.voteOptions != null && voteItem.voteOptions.size() >= 2) {
                    updateVoteResult();
                } else {
                    leftResultText.setText("-");
                    rightResultText.setText("-");
                }
            } else if (voteItem.status == 2) { // 已结束

                statusText.setText("已结束");
                statusText.setVisibility(View.VISIBLE);
                voteLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
                if (voteItem.voteOptions != null && voteItem.voteOptions.size() >= 2) {
                    updateVoteResult();
                } else {
                    leftResultText.setText("-");
                    rightResultText.setText("-");
                }
            }

        }

        // =================== 下划线 ====================================== 双间隔的样式
        if (voteItem.showTopSpace) {
            // The dividers follow the item's own flags, so spacing between cards is decided by the
            // entity data and not by position.
            topDivider.setVisibility(View.VISIBLE);
        } else {
            topDivider.setVisibility(View.GONE);
        }
        if (voteItem.showBotSpace) {
            bottomDivider.setVisibility(View.VISIBLE);
        } else {
            bottomDivider.setVisibility(View.GONE);
        }
    }


    /**
     * Requires at least two options. Example: counts 3 and 1 give 3/4*100+0.5 = 75.5, truncated to
     * 75%, and the right side shows 25%. Counts 1 and 2 give 33.83, shown as 33% and 67%.
     */
    public final void updateVoteResult() {
        // When both counts are 0 the float division yields NaN, and casting NaN to int gives 0, so
        // the texts read 0% and 100%.
        int leftVal = (int) ((float) voteItem.voteOptions.get(0).voteCount / (voteItem.voteOptions.get(0).voteCount + voteItem.voteOptions.get(1).voteCount) * 100 + 0.5F);
        // Clamping keeps the shown percentages within 0 to 100, so the two sides always add up to
        // 100.
        leftVal = Math.max(0, leftVal);
        leftVal = Math.min(100, leftVal);
        leftResultText.setText(voteItem.voteOptions.get(0).optionTitle + "  " + leftVal + "%");
        rightResultText.setText(voteItem.voteOptions.get(1).optionTitle + "  " + (100 - leftVal) + "%");
        // This runs after the texts are set, so the forced counts change only the bar weights,
        // giving equal halves. It also overwrites the entity's counts.
        if (voteItem.voteOptions.get(0).voteCount <= 0 && voteItem.voteOptions.get(1).voteCount <= 0) {
            // 如果两个都是0，强制设置一个1，保证进度条的显示
            voteItem.voteOptions.get(0).voteCount = 1;
            voteItem.voteOptions.get(1).voteCount = 1;
        }
        // The progress views are weighted children of a LinearLayout, so the raw vote counts act
        // as proportional widths.
        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) leftProgress.getLayoutParams();
        leftParams.weight = voteItem.voteOptions.get(0).voteCount;
        leftProgress.setLayoutParams(leftParams);
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightProgress.getLayoutParams();
        rightParams.weight = voteItem.voteOptions.get(1).voteCount;
        rightProgress.setLayoutParams(rightParams);
    }


    /**
     * Merges a vote reply into the UI. List mode rebinds this card, and only while a current
     * activity exists. Detail mode replaces the adapter entry that has the same voteId.
     */
    public void mergeVoteUsers(VoteItemEntity voteItem) {
        if (inList) {
            if (CallalinConfig.getCurrentActivity() == null) {
                return;
            }
            bind(voteItem);
        } else if (host != null
                && !host.isDestroyed()
                && listAdapter != null
                && !CollectionUtils.isEmpty(listAdapter.getItems())) {
            int firstNoAnimatorIndex = -1;
            int index = -1;
            // The loop does not break, so with duplicate voteIds the last match is the one
            // replaced.
            for (int i = 0; i < listAdapter.getItems().size(); i++) {
                VoteItemEntity entity = (VoteItemEntity) listAdapter.getItems().get(i);
                if (entity.voteId == voteItem.voteId) {
                    index = i;
                }
            }
            // The splice happens only while this holder still shows the item it voted on, which
            // guards against the holder being rebound to another item in the meantime.
            if (this.voteItem != null && this.voteItem.voteId == selectedVoteId && index >= 0) {
                VoteItemEntity oldVoteItem = (VoteItemEntity) listAdapter.getItems().remove(index);
                if (oldVoteItem.voteUsers == null) {
                    oldVoteItem.voteUsers = new ArrayList<VoteUserEntity>();
                }
                if (CollectionUtils.isNotEmpty(oldVoteItem.voteUsers)) {
                    // The new voters go before the first voter whose animation has not played yet.
                    // Example: old users A and B already animated and C not gives A, B, new, C. If
                    // every old user has animated, the new voters go to the front.
                    for (int j = 0; j < oldVoteItem.voteUsers.size(); j++) {
                        VoteUserEntity userEntity = oldVoteItem.voteUsers.get(j);
                        if (!userEntity.hasShowAnimator) {
                            firstNoAnimatorIndex = j;
                            break;
                        }
                    }
                    if (firstNoAnimatorIndex >= 0) {
                        oldVoteItem.voteUsers.addAll(firstNoAnimatorIndex, voteItem.voteUsers);
                    } else {
                        oldVoteItem.voteUsers.addAll(0, voteItem.voteUsers);
                    }
                } else {
                    oldVoteItem.voteUsers.addAll(0, voteItem.voteUsers);
                }
                // The reply entity takes the merged voter list and replaces the old entity at the
                // same index, keeping the item's position in the list.
                voteItem.voteUsers.clear();
                voteItem.voteUsers.addAll(oldVoteItem.voteUsers);
                listAdapter.getItems().add(index, voteItem);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a one-video article entity from the parsed content link and the item's title and
     * cover, then hands it to the shared ArticleViewRef for playback in place. Any exception is
     * swallowed, so a failure simply plays nothing.
     */
    public void playVideo(VoteItemEntity itemEntity) {
        ContentLink link = contentLink;
        if (link == null) {
            return;
        }
        try {
            long articleId = link.contentId;
            String articleUrl = link.contentUrl;
            ArticleListEntity articleListEntity = new ArticleListEntity();
            articleListEntity.setArticleId(articleId);
            articleListEntity.setCategoryId(categoryId);
            articleListEntity.setUrlL(articleUrl);
            articleListEntity.setTitle(itemEntity.title);
            String[] images = new String[1];
            images[0] = itemEntity.coverImage;
            articleListEntity.images = images;
            ArrayList<VideoEntity> videoEntityList = new ArrayList<>();
            VideoEntity videoEntity = new VideoEntity(articleUrl, "高清", TimeFormatter.format(articleUrl));
            videoEntityList.add(videoEntity);
            articleListEntity.videoData = videoEntityList;
            final View realRootView;
            int rootViewTop;
            // In a list, the card sits inside a parent row, so that row's top offset is the one
            // passed on.
            if (inList) { // 列表页获取root view的父view
                realRootView = (View) rootView.getParent();
                rootViewTop = realRootView.getTop();
            } else {
                realRootView = rootView;
                rootViewTop = rootView.getTop();
            }
            // Detail mode passes true for both layout flags and list mode passes false.
            ArticleViewRef.getInstance().applyLayout(articleListEntity.getCategoryId(), !inList, !inList);
            ArticleViewRef.getInstance().setTitleAlpha((float) rootViewTop);
            ArticleViewRef.getInstance().setArticle(articleListEntity);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Returns a link only when the content is JSON with a non-empty url. The id comes from the id
     * key, and a missing or malformed field makes the method return null.
     */
    public final ContentLink parseContent(VoteItemEntity itemEntity) {
		if (itemEntity == null || StringUtils.isEmpty(itemEntity.content)) {
			return null;
		}
        try {
            ContentLink link = new ContentLink();
            JSONObject jsonObject = JSON.parseObject(voteItem.content);
            link.contentId = jsonObject.getLong("id");
            link.contentUrl = jsonObject.getString("url");
            if (StringUtils.isEmpty(link.contentUrl)) {
                return null;
            }
            return link;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Holds the content id and url parsed from a vote item's JSON content.
     */
    public static class ContentLink {
        public long contentId;
        public String contentUrl;
    }
}
