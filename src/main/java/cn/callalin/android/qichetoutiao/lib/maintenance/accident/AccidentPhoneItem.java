package cn.callalin.android.qichetoutiao.lib.maintenance.accident;

import java.io.Serializable;

/**
 * One phone number for an accident: what it is for (its name, e.g. "事故报案"), a line about it, the
 * number, and the city it serves. isSelected marks the number the user chose for its name;
 * editEnable says whether the user may choose another.
 */
public class AccidentPhoneItem implements Serializable {
    public String name;
    public String description;
    public String phone;
    public String cityCode;
    public boolean isSelected;
    public boolean editEnable;
}
