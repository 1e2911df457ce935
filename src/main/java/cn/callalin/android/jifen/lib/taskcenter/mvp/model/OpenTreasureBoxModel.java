package cn.callalin.android.jifen.lib.taskcenter.mvp.model;

import java.io.Serializable;

/**
 * The answer to opening the task center's treasure box; the screen is told of it to show the
 * opened box. Its content is not read here.
 */
public class OpenTreasureBoxModel implements Serializable {
}
