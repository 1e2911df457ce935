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

    public String delImage(cn.callalin.android.saturn.core.db.entity.DraftImageEntity arg0) {
        return null;
    }

    public void setImageList(java.util.ArrayList<cn.callalin.android.saturn.core.db.entity.DraftImageEntity> imageList) {
        this.imageList = imageList;
    }
}
