package cn.callalin.android.qichetoutiao.lib.maintenance.accident;

import java.io.Serializable;
import java.util.List;

/**
 * The numbers of one kind (its name, e.g. "事故报案" or "保险报案") as the server lists them.
 */
public class AllPhoneListData implements Serializable {
    public String name;
    public List<AccidentPhoneItem> phoneList;
}
