package cn.callalin.android.qichetoutiao.lib.entity;

import java.io.Serializable;

/**
 * A car model's maintenance plan as the server answers it, kept per model by MaintenancePlanCache
 * and handed to its listeners.
 */
public class MaintenancePlanData implements Serializable {
}
