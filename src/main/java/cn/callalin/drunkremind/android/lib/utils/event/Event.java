package cn.callalin.drunkremind.android.lib.utils.event;

import java.io.Serializable;

/**
 * An event sent over local broadcasts: its class name is the broadcast's action, and the event
 * itself rides in the intent under EXTRA_EVENT.
 */
public class Event implements Serializable {

    public static final String EXTRA_EVENT = "__event__";
}
