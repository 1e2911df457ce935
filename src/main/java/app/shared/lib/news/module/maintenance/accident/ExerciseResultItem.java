package app.shared.lib.news.module.maintenance.accident;

import vendor.sdk.app.news.lib.maintenance.accident.PhoneDataManager;

/**
 * The accident phone numbers, under the name the phone setting pages use.
 */
public class ExerciseResultItem {

    public static PhoneDataManager openEntry() {
        return PhoneDataManager.getInstance();
    }
}
