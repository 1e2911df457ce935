package cn.callalin.android.qichetoutiao.lib.eventnotify;

import cn.callalin.android.core.db.IdEntity;

/**
 * A red-dot event (t_notify_event): how many new items it counts, the event it adds up into, and
 * when and why it was raised.
 */
public class NotifyEventEntity extends IdEntity {

    public String eventId;
    public String parentEventId;
    public int eventNumber;
    public long time;
    public String status;

}
