package cn.callalin.android.qichetoutiao.lib.entity;

import java.util.List;

/**
 * A category of media accounts, shown four at a time; lastShowPosition is where the next batch starts.
 */
public class TordaRiaInCategory {

    public long categoryId;
    public String categoryName;
    public String categoryLogo;
    public List<TordaRiaEntity> weMedias;
    public int lastShowPosition;

    /** Moves to the next account, back to the first after the last. */
    public void increateLastShowPosition() {
        int size = weMedias == null ? 0 : weMedias.size();
        lastShowPosition = size == 0 ? 0 : (lastShowPosition + 1) % size;
    }
}
