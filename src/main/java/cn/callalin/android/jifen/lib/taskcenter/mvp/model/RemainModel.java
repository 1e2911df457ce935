package cn.callalin.android.jifen.lib.taskcenter.mvp.model;

import java.io.Serializable;

/**
 * The time left, in seconds, until the treasure box can be opened again.
 */
public class RemainModel implements Serializable {
    public final long seconds;

    public RemainModel(long seconds) {
        this.seconds = seconds;
    }
}
