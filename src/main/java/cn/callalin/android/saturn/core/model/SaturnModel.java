package cn.callalin.android.saturn.core.model;

import java.io.Serializable;

/**
 * A data model of the community, kept and handed on whole (serialised).
 */
public interface SaturnModel extends Serializable {
}
