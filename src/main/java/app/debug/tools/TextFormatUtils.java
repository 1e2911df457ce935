package app.debug.tools;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;

/**
 * Text of the community's answers and comments: the content as shown (links stay clickable only
 * in what business users wrote), and the reward mark of an ask.
 */
public class TextFormatUtils {

    /** Reward in points. */
    public static final int REWARD_SCORE = 0;
    /** Reward in money (yuan). */
    public static final int REWARD_MONEY = 1;

    public static CharSequence formatContent(String content, boolean businessIdentity) {
        SpannableStringBuilder text = new SpannableStringBuilder(content == null ? "" : content);
        if (businessIdentity) {
            Linkify.addLinks(text, Linkify.WEB_URLS);
        }
        return text;
    }

    /**
     * businessIdentity is the author's identity bits; any bit set counts as a business user.
     */
    public static CharSequence formatContent(String content, int businessIdentity) {
        return formatContent(content, businessIdentity != 0);
    }

    /**
     * Appends " 悬赏N积分" or " 悬赏N元" in orange, by the reward type; nothing for a reward of 0.
     */
    public static void appendRewardSpan(SpannableStringBuilder text, int score, double money, int rewardType) {
        String reward;
        if (rewardType == REWARD_MONEY) {
            if (money <= 0) {
                return;
            }
            // Whole amounts show without decimals: 5.0 as 悬赏5元, 2.5 as 悬赏2.5元.
            reward = " 悬赏" + (money == Math.floor(money) ? String.valueOf((long) money) : String.valueOf(money)) + "元";
        } else {
            if (score <= 0) {
                return;
            }
            reward = " 悬赏" + score + "积分";
        }
        int start = text.length();
        text.append(reward);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8800")), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
