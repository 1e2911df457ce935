/*
 * Shows a full-screen menu dialog with ask and answer actions over a blurred copy of the current
 * activity. onCreate wires one shared click listener to the buttons, close icon and background,
 * starts the entrance animation and loads an ad. onStart then captures, crops, shrinks and blurs
 * the activity's screen into the background image. The ask and answer actions stop when
 * LoginHelper.login returns true; otherwise they open the ask editor or the answer list and
 * dismiss the dialog.
 */
package owners.ask.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.util.ToastUtils;
import app.select.flow.OwnerConfigManager;
import app.debug.tools.AdHelper;
import app.debug.tools.BitmapBlur;
import app.common.LoginHelper;
import app.debug.tools.SaturnLog;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.answer.AnswerListActivity;
import cn.callalin.android.saturn.owners.publish.OwnerNewAskTopicActivity;
import cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams;
import cn.callalin.android.sdk.advert.ad.AdView;

public class AskTopicDialog extends Dialog {
    public ImageView backgroundImage;
    public ViewGroup layoutContainer;

    public AskTopicDialog(Context context, int seriesId, int carId) {
        // Devices above API level 19 get the platform translucent full-screen theme; older ones
        // use the app's own style resource.
        super(context, Build.VERSION.SDK_INT > 19 ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : R.style.Saturn__new_topic_4_4_below);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saturn__ask_new_topic_dialog);

        // The content view must be set before these lookups, and both fields must be assigned
        // before animateEntrance reads them.
        backgroundImage = (ImageView) findViewById(R.id.background);
        layoutContainer = (ViewGroup) findViewById(R.id.layout_container);

        View tvAsk = findViewById(R.id.tv_ask);
        View tvAnswer = findViewById(R.id.tv_answer);
        View ivClose = findViewById(R.id.iv_close);

        tvAsk.setOnClickListener(clickListener);
        tvAnswer.setOnClickListener(clickListener);
        ivClose.setOnClickListener(clickListener);
        backgroundImage.setOnClickListener(clickListener);

        animateEntrance();

        AdView adView = (AdView) findViewById(R.id.ad_view);
        AdHelper.loadAd(adView, 290, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses a blurred screenshot of the current activity as the dialog background
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity != null) {
            // Any failure while capturing or scaling, for example a null drawing cache, is caught
            // and logged, leaving the background without a blurred picture.
            try {
                View decorView = activity.getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                Bitmap bitmap = decorView.getDrawingCache();
                if (android.os.Build.VERSION.SDK_INT > 19) {
                    Rect frame = new Rect();
                    decorView.getWindowVisibleDisplayFrame(frame);
                    // frame.top, the top of the visible window area, is used as the status bar
                    // height. A 1080x1920 display with a top of 63 yields a 1080x1857 crop.
                    int statusBarHeight = frame.top;

                    bitmap = Bitmap.createBitmap(bitmap, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(),
                            activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
                }
                // Shrinking by ten before the radius-5 blur reduces the blur's work: 1080x1857
                // becomes 108x185 through integer division.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 10,
                        bitmap.getHeight() / 10, false);
                bitmap = BitmapBlur.stackBlur(scaledBitmap, 5, true);
                backgroundImage.setImageBitmap(bitmap);
                // The cache is released only after the blurred copy has been made from it.
                decorView.destroyDrawingCache();
            } catch (Exception e) {
                SaturnLog.logException(e);
            }
        }
    }

    /**
     * Initialized with the field during construction, so it is ready when onCreate attaches it.
     * For answer and ask, a true result from LoginHelper.login ends the handler and keeps the
     * dialog open.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_close || id == R.id.background) {
                dismiss();
            } else if (id == R.id.tv_answer) {
                if (LoginHelper.login("发表提问")) {
                    return;
                }
                AnswerListActivity.start(getContext());
                dismiss();
            } else if (id == R.id.tv_ask) {
                if (LoginHelper.login("发表提问")) {
                    return;
                }
                openAskEditor(105);
                dismiss();
            }
        }
    };

    /**
     * Builds editor parameters from the request code and 0L with a TOPIC redirect and focus mode
     * 0. It sets the shared OwnerConfigManager config type to 1 before starting the editor, and
     * that change stays after the dialog closes. The editor starts from CallalinConfig's current
     * activity, not from the dialog's context.
     */
    public final void openAskEditor(int editTopicReqCode) {
        OwnerNewTopicParams.Builder builder = new OwnerNewTopicParams.Builder(editTopicReqCode, 0L);
        builder.setRedirectLocation(OwnerNewTopicParams.RedirectLocation.TOPIC);
        builder.setFocusMode(0);
        OwnerConfigManager.getInstance().getConfig().setType(1);
        OwnerNewAskTopicActivity.start(CallalinConfig.getCurrentActivity(), builder.build());
    }

    /**
     * Fades in the background, then schedules each non-GONE child to slide in 60 ms per index. The
     * index counts GONE children too, so with children 0 and 2 shown and child 1 gone, the delays
     * are 0 and 120 ms.
     */
    public final void animateEntrance() {
        fadeIn(backgroundImage);
        for (int i = 0; i < layoutContainer.getChildCount(); i++) {
            final View view = layoutContainer.getChildAt(i);
            if (view.getVisibility() != View.GONE) {
                final int delay = i * 60;
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideInView(view);
                    }
                }, delay);
            }
        }
    }

    /**
     * Moves from 700 px below to 50 px above the rest position in 80 ms, then settles to 0 in 40
     * ms, 120 ms in all. The view is set visible only when the set starts, so an invisible child
     * stays hidden until its delay passes.
     */
    public final void slideInView(final View view) {
        Animator animator = ObjectAnimator.ofFloat(view, "translationY", 700, -50);
        animator.setDuration(80);

        Animator animator1 = ObjectAnimator.ofFloat(view, "translationY", -50, 0);
        animator1.setDuration(40);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator, animator1);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }

    /**
     * Animates alpha from 0 to 1 over 300 ms and sets the view visible at the start, so a hidden
     * background appears together with the fade.
     */
    public final void fadeIn(final View view) {
        Animator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }
}
