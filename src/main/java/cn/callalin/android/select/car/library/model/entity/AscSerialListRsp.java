package cn.callalin.android.select.car.library.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The series of a brand in groups (by maker), as the series group list gives them.
 */
public class AscSerialListRsp implements Serializable {
    public List<SerialGroup> itemList;

    public static class SerialGroup implements Serializable {
        public String name;
        public List<AscSerialEntity> serialList;
    }
}
