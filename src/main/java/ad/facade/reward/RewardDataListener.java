package ad.facade.reward;

import ad.facade.AdCallback;

/**
 * The callback of a reward ad that also takes the reward ad's data once it is loaded.
 */
public interface RewardDataListener extends AdCallback {
    void onDataLoaded(RewardData data);
}
