package cn.callalin.android.saturn.core.db.data;

public class DraftData implements java.io.Serializable {
    public cn.callalin.android.saturn.core.db.entity.DraftEntity draftEntity;
    public java.util.ArrayList<cn.callalin.android.saturn.core.db.entity.DraftImageEntity> imageList;

    public cn.callalin.android.saturn.core.db.entity.DraftEntity getDraftEntity() {
        return draftEntity;
    }

    public java.util.ArrayList<cn.callalin.android.saturn.core.db.entity.DraftImageEntity> getImageList() {
        return imageList;
    }

    public void setDraftEntity(cn.callalin.android.saturn.core.db.entity.DraftEntity draftEntity) {
        this.draftEntity = draftEntity;
    }

    /**
     * Takes the image out of the draft; returns its id, or null when the draft did not hold it.
     */
    public String delImage(cn.callalin.android.saturn.core.db.entity.DraftImageEntity image) {
        if (imageList == null || !imageList.remove(image)) {
            return null;
        }
        return image.getId();
    }

    public void setImageList(java.util.ArrayList<cn.callalin.android.saturn.core.db.entity.DraftImageEntity> imageList) {
        this.imageList = imageList;
    }
}
