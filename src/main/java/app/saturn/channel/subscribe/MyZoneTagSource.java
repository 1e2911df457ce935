/*
 * Supplies the my-zone entry as a one-item subscribe list, but only for a signed-in user who has
 * joined a zone and whose config does not hide the header. In every other case it returns null
 * instead of a list.
 */
package app.saturn.channel.subscribe;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.learn.zone.data.EntranceJsonData;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import app.manager.SaturnManager;
import app.saturn.config.SubscribeConfig;
import app.saturn.subscribe2.SubscribeListProvider;
import app.saturn.zone.api.ZoneApi;

import kotlin.collections.CollectionsKt;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class MyZoneTagSource implements SubscribeListProvider {


    @Nullable
    @Override
    public List<SubscribeModel> loadSubscribeModels() {
        if (AccountManager.getInstance().getUser() == null)
            return null;

        EntranceJsonData entrance = new ZoneApi().getEntrance();
        // A null entrance, or a user who has not joined a zone, falls through to the null at the
        // end.
        if (entrance != null && entrance.getHasJoinZone()) {
            SaturnConfig saturnConfig = SaturnManager.getInstance().getConfig();
            SubscribeConfig config = null;
            // A config of any other type has no showHeader flag, so for it the entry is shown.
            if (saturnConfig instanceof SubscribeConfig) {
                config = (SubscribeConfig) saturnConfig;
            }
            if (config != null) {
                // Checked only after the join test, so the header setting can suppress an entry
                // that would otherwise appear.
                if (!config.showHeader) return null;
            }
            return CollectionsKt.arrayListOf(TagData.getMyZoneModel());
        }

        return null;
    }
}
