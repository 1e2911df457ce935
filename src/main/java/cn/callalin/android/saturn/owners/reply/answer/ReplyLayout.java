/*
 * Builds the reply editor: a text field, a bottom container with the emoji panel, an image area, a
 * related-car card, and a tips row holding a recommend toggle. Text changes drive three things:
 * moving the hint out while text is present, enabling the submit view of the current
 * OwnerReplyTopicActivity, and enabling the recommend toggle from 10 characters on. Bottom panels
 * are shown one at a time through showBottomPanel, and tapping the text field closes them all. The
 * device location text is read once during construction and kept in location for the activity's
 * draft.
 */
package cn.callalin.android.saturn.owners.reply.answer;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.core.location.LocationInfo;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.saturn.follow.EmojiInputListener;
import app.debug.tools.DimenUtils;
import app.debug.tools.ImageLoader;
import app.base.lib.saturn.owners.util.KeyboardUtil;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.image.view.CallalinImageView;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.ui.EmojiPagerPanel;

public class ReplyLayout extends FrameLayout {

    public EditText contentEditText;
    public ViewGroup bottomContainer;
    public EmojiPagerPanel emojiPanel;
    public EmojiInputListener emojiController;
    public ImageAttachmentView2 imageContainer;
    public ViewGroup relativeCarContainer;
    public boolean recommendSelected = false;
    public boolean attachedToWindow = false;  // 是否挂载到window; 延后某些时长的操作一定要判断此字段

    public TextView acceptView;
    public LinearLayout tipsLayout;
    /**
     * Holds the hint while the field has text, because the visible hint is cleared then; it is
     * restored and reset to null once the text becomes empty.
     */
    public CharSequence contentHint;
    /**
     * Stays null when no location, or only an empty location text, was available at construction.
     */
    public String location;

    public ReplyLayout(Context context) {
        super(context);
        initView();
    }

    public EditText getContentEditText() {
        return contentEditText;
    }

    public EditText getContentEdt() {
        return contentEditText;
    }

    public String getContentText() {
        return contentEditText.getText().toString();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
    }

    public void setContentText(String text) {
        contentEditText.setText(text);
        // Moves the cursor to the end. setText also fires the TextWatcher, so the hint, submit
        // button and accept state update just as they do when typing.
        contentEditText.setSelection(contentEditText.getText().length());
    }

    public void setContentTextHint(String hint) {
        if (contentEditText.getText().length() > 0) {
            // While the field holds text, contentHint keeps the hint until the field is emptied.
            contentHint = hint;
            contentEditText.setHint(null);
        } else {
            contentEditText.setHint(hint);
        }
    }

    public void setImageSwitchBadge(int imageCount) {
        TextView badgeView = (TextView) findViewById(R.id.reply_image_badge);
        badgeView.setText(String.valueOf(imageCount));
        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is 0.
        if (imageCount == 0) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
    }

    public void setImageSwitchRes(int resId) {
        ImageView imageView = (ImageView) findViewById(R.id.reply_image);
        imageView.setImageResource(resId);
    }


    public void setImageSwitchSelected(boolean selected) {
        findViewById(R.id.reply_image_layout).setSelected(selected);
    }

    public void setOnEditTextClickListener(final View.OnClickListener clickListener) {
        // This replaces the listener that initView set on the field, so the field no longer closes
        // the bottom panels by itself.
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setOnImageSwitchOnclickListener(final View.OnClickListener onClickListener) {
        // Setting a listener also makes the image switch visible.
        findViewById(R.id.reply_image_layout).setVisibility(VISIBLE);
        findViewById(R.id.reply_image_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public void setOnSelectCarOnClickListener(final View.OnClickListener onClickListener) {
        // Setting a listener also makes the car picker visible; append mode never calls this, so
        // there it stays hidden.
        findViewById(R.id.reply_car).setVisibility(VISIBLE);
        findViewById(R.id.reply_car).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.saturn__view_reply_owner, this);
        contentEditText = (EditText) findViewById(R.id.reply_content_et);
        bottomContainer = (ViewGroup) findViewById(R.id.bottomContainer);
        imageContainer = (ImageAttachmentView2) findViewById(R.id.layout_image_container);
        imageContainer.setBackgroundColor(0xffffffff);
        imageContainer.getChildAt(0).setBackgroundColor(0xffffffff);
        imageContainer.setPadding(DimenUtils.dp2px(10.0F), 0, DimenUtils.dp2px(10.0F), 0);
        relativeCarContainer = (ViewGroup) findViewById(R.id.layout_relative_cara);
        emojiPanel = (EmojiPagerPanel) findViewById(R.id.emojiPanel);
        emojiController = new EmojiInputListener(emojiPanel, contentEditText);
        emojiController.bindEmojiListener();
        // Starts with every bottom panel and the image area hidden.
        showBottomPanel(null);

        findViewById(R.id.reply_emoji).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first and the panel is toggled 50 ms later; the
                // attachedToWindow check skips the toggle if the view was detached in the
                // meantime.
                KeyboardUtil.hideSoftInput(emojiPanel);
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (attachedToWindow) {
                            toggleBottomPanel(emojiPanel);
                        }
                    }
                }, 50L);
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing into an empty field with hint H stores H in contentHint and
                // clears the hint; deleting back to empty puts H back and sets contentHint to
                // null.
                if (s.toString().length() == 0) {
                    contentEditText.setHint(contentHint);
                    contentHint = null;
                } else {
                    if (contentHint == null) {
                        contentHint = contentEditText.getHint();
                    }
                    contentEditText.setHint(null);
                }
                // The submit view belongs to the activity, so its state is pushed only while the
                // current activity is an OwnerReplyTopicActivity.
                if (CallalinConfig.getCurrentActivity() instanceof OwnerReplyTopicActivity) {
                    ((OwnerReplyTopicActivity) CallalinConfig.getCurrentActivity()).updateSubmitButton(s.toString());
                }
                // The recommend toggle needs at least 10 characters: 9 disables it and also clears
                // recommendSelected, while 10 enables it.
                setAcceptEnabled(s.toString().length() >= 10);
            }
        });
        // This looks up the same id again, so it is the same EditText; its click listener closes
        // all bottom panels.
        contentEditText = (EditText) findViewById(R.id.reply_content_et);
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomPanel(null);
            }
        });
        tipsLayout = (LinearLayout) findViewById(R.id.layout_tips);
        acceptView = (TextView) tipsLayout.findViewById(R.id.tv_accept);
        // 发表定位
        LocationInfo location = LocationUtils.getCurrentLocation();
        // The location is read once, so later location changes do not reach this view.
        if (location != null && StringUtils.isNotEmpty(location.getLocationText())) {
            this.location = location.getLocationText();
        }
    }

    public boolean isRecommendChecked() {
        // Recommend counts only while the tips row is visible, so a screen that never calls
        // showTipsLayout always reports false.
        return tipsLayout.getVisibility() == VISIBLE && recommendSelected;
    }

    public void setTvSubmit(TextView tvSubmit) {
    }

    public void showTipsLayout() {
        tipsLayout.setVisibility(VISIBLE);
    }


    /**
     * 显示指定底部面板.
     * 如果参数为null，则隐藏所有的底部面板.
     *
     * @param bottomPanel 底部面板
     */
    public void showBottomPanel(View bottomPanel) {
        // Everything is hidden first, including the image area, which this method does not show
        // again; then only the child identical to bottomPanel is shown. A view that is not a
        // direct child of bottomContainer leaves everything hidden, the same as null.
        bottomContainer.setVisibility(GONE);
        imageContainer.setVisibility(GONE);
        for (int i = 0; i < bottomContainer.getChildCount(); i++) {
            View child = bottomContainer.getChildAt(i);
            if (child == bottomPanel) {
                bottomContainer.setVisibility(VISIBLE);
                child.setVisibility(VISIBLE);
                // The keyboard is hidden only when a panel actually opens.
                DimenUtils.hideKeyboard(getContext(), getContentEditText());
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Reads the name and logo from replyTopicLayout.selectedCar, so it needs a non-null selection;
     * the delete button clears that selection and hides the card.
     */
    public void showCarInfo(final ReplyTopicLayout replyTopicLayout) {
        relativeCarContainer.setVisibility(VISIBLE);
        ImageLoader.displayImageRes((CallalinImageView) relativeCarContainer.findViewById(R.id.img_car_icon), replyTopicLayout.selectedCar.getSerialLogoUrl(), R.color.saturn__focused_bg);
        ((TextView) relativeCarContainer.findViewById(R.id.tv_car_full_name)).setText(replyTopicLayout.selectedCar.getSerialName());
        ((ViewGroup) relativeCarContainer.findViewById(R.id.layout_delete)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replyTopicLayout.selectedCar = null;
                relativeCarContainer.setVisibility(GONE);
            }
        });
    }

    /**
     * Shows the same card as showCarInfo but takes the name and logo directly; restoreDraftContent
     * uses it because no selectedCar object exists at that point.
     */
    public void showCarInfoByName(String serialName, String serialLogoUrl, final ReplyTopicLayout replyTopicLayout) {
        relativeCarContainer.setVisibility(VISIBLE);
        ImageLoader.displayImageRes((CallalinImageView) relativeCarContainer.findViewById(R.id.img_car_icon), serialLogoUrl, R.color.saturn__focused_bg);
        ((TextView) relativeCarContainer.findViewById(R.id.tv_car_full_name)).setText(serialName);
        ((ViewGroup) relativeCarContainer.findViewById(R.id.layout_delete)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                replyTopicLayout.selectedCar = null;
                relativeCarContainer.setVisibility(GONE);
            }
        });
    }

    /**
     * A visible panel is closed along with all others, a hidden one opens alone, and null closes
     * them all.
     */
    public void toggleBottomPanel(View bottomPanel) {
        if (bottomPanel != null) {
            if (bottomPanel.getVisibility() == VISIBLE) {
                showBottomPanel(null);
            } else {
                showBottomPanel(bottomPanel);
            }
        } else {
            showBottomPanel(null);
        }
    }

    /**
     * The enabled branch installs a listener that flips recommendSelected and redraws the icon;
     * disabling removes that listener and forces the selection off.
     */
    public void setAcceptEnabled(boolean enabled) {
        if (enabled) {
            acceptView.setTextColor(Color.parseColor("#333333"));
            acceptView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    recommendSelected = !recommendSelected;
                    updateAcceptIcon();
                }
            });
        } else {
            acceptView.setTextColor(Color.parseColor("#999999"));
            acceptView.setOnClickListener(null);
            recommendSelected = false;
            updateAcceptIcon();
        }
    }


    /**
     * Draws the round icon on the left of the accept text, selected or plain according to
     * recommendSelected.
     */
    public void updateAcceptIcon() {
        if (recommendSelected) {
            acceptView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.saturn__reply_icon_round_selected),
                    null, null, null);
        } else {
            acceptView.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(getContext(), R.drawable.saturn__reply_icon_round),
                    null, null, null);
        }
    }

}
