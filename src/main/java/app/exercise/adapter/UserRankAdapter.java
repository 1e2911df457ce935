/*
 * Binds one leaderboard row from UserRankData into the avatar, name, description, rank and score
 * views. Rows whose rank is below zero get a fixed placeholder layout: the bundled default avatar,
 * a login prompt, a no-score message and "--" as the rank. Other rows show the user's avatar URL,
 * nickname, formatted elapsed time and numeric rank. Both branches format the score in the same
 * way.
 */
package app.exercise.adapter;

import android.annotation.SuppressLint;
import android.widget.ImageView;
import android.widget.TextView;

import app.answer.fragment.PracticeUtilsKt;
import app.answer.share.AppUtils;
import app.image.ImageLoader;
import app.ui.base.recycler.BindingItemBinder;
import app.ui.base.recycler.BindingViewHolder;

import cn.selnotia.app.android.R;
import cn.selnotia.app.android.databinding.SelnotiaRankItemBinding;
import cn.selnotia.app.android.model.entity.exercise.UserRankData;

import org.jetbrains.annotations.NotNull;

public final class UserRankAdapter extends BindingItemBinder<UserRankData, SelnotiaRankItemBinding> {

    @Override // app.ui.base.recycler.BindingItemBinder
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(@NotNull BindingViewHolder<SelnotiaRankItemBinding> bindingViewHolder, @NotNull UserRankData userRankData) {
        SelnotiaRankItemBinding viewBinding = bindingViewHolder.getViewBinding();
        // A negative rank means the user has no ranked score yet
        if (userRankData.getRank() < 0) {
            ImageView ivAvatar = viewBinding.ivAvatar;
            int defaultAvatar = R.drawable.selnotia__ic_default_avatar;
            // The bundled default avatar drawable is passed in all three resource positions, so no
            // network image is requested.
            ImageLoader.loadResourceCropped(ivAvatar, defaultAvatar, defaultAvatar, defaultAvatar);
            TextView tvName = viewBinding.tvName;
            // The name slot becomes a "log in now" prompt and the description says no mock exam
            // score is available for ranking.
            tvName.setText("立即登录");
            TextView tvDesc = viewBinding.tvDesc;
            tvDesc.setText("暂无模考成绩可用于排行");
            TextView tvRank = viewBinding.tvRank;
            tvRank.setText("--");
            TextView tvScore = viewBinding.tvScore;
            // The score still comes from the data in this branch; AppUtils.formatDouble is called
            // with 2 as its third argument, and the points character is appended.
            tvScore.setText(AppUtils.formatDouble(Double.valueOf(userRankData.getScore()), null, 2, null) + "分");
            // Returning here stops the ranked-row bindings below from overwriting the placeholder
            // texts.
            return;
        }
        ImageView ivAvatar = viewBinding.ivAvatar;
        String avatar = userRankData.getAvatar();
        int defaultAvatar = R.drawable.selnotia__ic_default_avatar;
        // The avatar URL is loaded cropped, with the default avatar drawable passed for both
        // drawable arguments and null as the last.
        ImageLoader.loadUrlCropped(ivAvatar, avatar, defaultAvatar, defaultAvatar, null);
        TextView tvName = viewBinding.tvName;
        tvName.setText(userRankData.getNickname());
        TextView tvDesc = viewBinding.tvDesc;
        // Elapsed time is turned into text by PracticeUtilsKt.formatDuration and prefixed with the
        // word for time used.
        tvDesc.setText("用时 " + PracticeUtilsKt.formatDuration(userRankData.getElapsed()));
        TextView tvRank = viewBinding.tvRank;
        // The rank is shown as a plain decimal, so 3 displays "3"; a rank of 0 also lands here,
        // because only values below 0 take the placeholder branch.
        tvRank.setText(String.valueOf(userRankData.getRank()));
        TextView tvScore = viewBinding.tvScore;
        tvScore.setText(AppUtils.formatDouble(Double.valueOf(userRankData.getScore()), null, 2, null) + "分");
    }
}
