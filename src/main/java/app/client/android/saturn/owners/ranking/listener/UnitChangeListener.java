package app.client.android.saturn.owners.ranking.listener;

import app.saturn.search.listener.TopicListener;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

/**
 * Told, through ListenerRegistry, when the unit the rankings are counted in changes.
 */
public abstract class UnitChangeListener implements TopicListener {

    @Override
    public ListenerType getType() {
        return ListenerType.RANKING_UNIT;
    }

    public abstract void onUnitChanged(String unit);
}
