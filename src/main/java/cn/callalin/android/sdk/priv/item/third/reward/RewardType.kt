package cn.callalin.android.sdk.priv.item.third.reward

/**
 * The networks a reward ad item can come from, as BaseRewardManager tells them apart.
 */
enum class RewardType {
    toutiao, tencent, baidu, tuia, unknonwn
}
