/*
 * Wires a RecyclerView to an EditAdapter and converts the list of models to and from a JSON array
 * of typed entries. loadContent puts a title model first, and getTitle and validate read the title
 * from index 0. Every model it creates gets the adapter's live list as dataList. Export keeps only
 * paragraphs that have text and images that have a URL, and never writes the title, so the title
 * travels separately through getTitle.
 */
package app.owners.publish.edit;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActivityUtils;
import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.owners.publish.edit.upload.ImageUploader;

import cn.callalin.android.saturn.owners.publish.OwnerNewTopicParams;
import cn.callalin.android.saturn.owners.publish.advance.model.AbsEditBaseModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditImageModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditParagraphModel;
import cn.callalin.android.saturn.owners.publish.advance.model.EditTitleModel;
import cn.callalin.android.saturn.owners.publish.advance.widget.AddMenuView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 编辑列表：初始化 RecyclerView，加载、校验并导出编辑内容
 */
public class EditListController {

    /**
     * Created in setupRecyclerView; all other methods reach the models through it.
     */
    public EditAdapter<AbsEditBaseModel> adapter;
    public RecyclerView recyclerView;

    public EditListController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        setupRecyclerView();
    }

    /**
     * Returns null for an empty list, but an empty string when no entry survives filtering.
     * Example: a title plus an empty paragraph gives "", because the title is never exported.
     */
    public String toJsonContent() {
        List<AbsEditBaseModel> models = adapter.getModels();
        if (CollectionUtils.isEmpty(models)) {
            return null;
        }
        JSONArray result = new JSONArray();
        for (int i = 0; i < models.size(); i++) {
            AbsEditBaseModel model = models.get(i);
            if (model instanceof EditParagraphModel) {
                EditParagraphModel paragraphModel = (EditParagraphModel) model;
                if (StringUtils.isNotEmpty(paragraphModel.text)) {
                    JSONObject obj = new JSONObject();
                    // Type codes are the enum's service values, the same ones loadContent matches
                    // when reading.
                    obj.put("type", AbsEditBaseModel.Type.Edit_Paragraph.getServiceValue());
                    obj.put("content", paragraphModel.text);
                    result.add(obj);
                }
            } else if (model instanceof EditImageModel) {
                EditImageModel imageModel = (EditImageModel) model;
                if (StringUtils.isNotEmpty(imageModel.url)) {
                    JSONObject p = new JSONObject();
                    p.put("type", AbsEditBaseModel.Type.Edit_Image.getServiceValue());

                    // Image fields sit in an object nested under content, whereas a paragraph
                    // stores a plain string there.
                    JSONObject image = new JSONObject();
                    image.put("imgPath", imageModel.imgPath);
                    image.put("url", imageModel.url);
                    image.put("width", imageModel.width);
                    image.put("height", imageModel.height);
                    image.put("description", imageModel.description);
                    p.put("content", image);

                    result.add(p);
                }
            }
        }
        if (result.size() == 0) {
            return "";
        } else {
            return result.toJSONString();
        }
    }

    /**
     * Returns -1 when the list is empty.
     */
    public int getLastIndex() {
        return adapter.getModels().size() - 1;
    }

    public String getTitle() {
        if (CollectionUtils.isEmpty(adapter.getModels())) {
            return null;
        }
        if (adapter.getModels().get(0) instanceof EditTitleModel) {
            EditTitleModel title = (EditTitleModel) adapter.getModels().get(0);
            return title.text;
        }
        return null;
    }

    /**
     * The adapter's constructor also attaches the drag helper to this RecyclerView, so the adapter
     * must be built after the layout manager and animator are set.
     */
    public final void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setItemAnimator(new EditItemAnimator());
        adapter = new EditAdapter<>(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch on empty space with no row under it closes every add menu and consumes
                // the event. A touch on a row returns false and reaches the row normally.
                View clicked = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (clicked == null) {
                    AddMenuView.closeAllMenus();
                    return true;
                }
                return false;
            }
        });
    }

    public void openLastMenu() {
        List<AbsEditBaseModel> models = adapter.getModels();
        // Requires at least two models, so a list holding only the title never has its menu
        // opened.
        if (CollectionUtils.isEmpty(models) || models.size() - 1 < 1) {
            return;
        }
        // Only the last model's flag is set; notifyItemChanged rebinds that single row so the flag
        // takes effect.
        models.get(models.size() - 1).openMenu = true;
        adapter.notifyItemChanged(models.size() - 1);
    }

    public void addTitleSection(String json, String titleStr) {
        loadContent(json, titleStr, null);
    }

    /** Loads the content and its title, with no hint under an empty title. */
    public void loadContent(String json, String titleStr) {
        loadContent(json, titleStr, null);
    }

    /**
     * Adds to whatever the list already holds, so it expects an empty adapter; the title is always
     * added first.
     */
    public void loadContent(String json, String titleStr, String titleHintStr) {
        EditTitleModel editTitleModel = new EditTitleModel();
        editTitleModel.maxCount = 30;
        editTitleModel.text = titleStr;
        editTitleModel.titleHint = titleHintStr;
        editTitleModel.dataList = adapter.getModels();
        adapter.addModel(editTitleModel);

        // With no saved JSON, a blank paragraph and a blank image slot follow the title as the
        // starting layout.
        if (StringUtils.isEmpty(json)) {
            EditParagraphModel paragraphModel = new EditParagraphModel();
            paragraphModel.dataList = adapter.getModels();
            adapter.addModel(paragraphModel);

            EditImageModel imageModel = new EditImageModel();
            imageModel.dataList = adapter.getModels();
            adapter.addModel(imageModel);
        } else {
            try {
                JSONArray array = JSON.parseArray(json);
                if (array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // getInteger returns a boxed value, so an entry without a type fails on
                        // unboxing and ends in the catch. Entries with any other type code are
                        // skipped.
                        int type = jsonObject.getInteger("type");
                        if (type == AbsEditBaseModel.Type.Edit_Paragraph.getServiceValue()) {
                            EditParagraphModel paragraph = new EditParagraphModel();
                            paragraph.dataList = adapter.getModels();
                            paragraph.text = jsonObject.getString("content");
                            adapter.getModels().add(paragraph);
                        } else if (type == AbsEditBaseModel.Type.Edit_Image.getServiceValue()) {
                            // The whole entry is first mapped onto an EditImageModel, then its
                            // fields are overwritten from the nested content object.
                            EditImageModel image = array.getObject(i, EditImageModel.class);
                            image.dataList = adapter.getModels();
                            JSONObject imageObj = jsonObject.getJSONObject("content");
                            image.imgPath = imageObj.getString("imgPath");
                            image.url = imageObj.getString("url");
                            image.width = imageObj.getInteger("width");
                            image.height = imageObj.getInteger("height");
                            image.description = imageObj.getString("description");
                            adapter.getModels().add(image);
                        }
                    }
                }
                // A parse failure stops the loop and skips this refresh, but the title and any
                // entries already added stay in the list.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                // 内容解析失败时忽略
            }
        }
    }

    /**
     * Inserts at the current end of the list. Nothing happens without images or when no Activity
     * is found for the view.
     */
    public void addImages(OwnerNewTopicParams params) {
        if (params == null || !CollectionUtils.isNotEmpty(params.images)) {
            return;
        }

        Activity activity = ActivityUtils.findActivity(recyclerView);
        if (activity != null) {
            new ImageUploader(activity, adapter)
                    .insertImages(adapter.getModels().size(), params.images);
        }
    }

    /**
     * Shows a toast and returns false at the first failed rule. Content passes when any item after
     * index 0 is an image with a URL or a paragraph of at least 10 characters. Example: an
     * 8-character title with a 12-character paragraph passes; the same title with only a blank
     * image fails.
     */
    public boolean validate() {
        // 1. 有数据
        if (CollectionUtils.isEmpty(adapter.getModels())) {
            ToastUtils.showToast("标题不得少于6个字");
            return false;
        }

        // 2. 标题不得小于6个字
        if (adapter.getModels().get(0) instanceof EditTitleModel) {
            EditTitleModel title = (EditTitleModel) adapter.getModels().get(0);
            if (TextUtils.isEmpty(title.text) || title.text.length() < 6) {
                ToastUtils.showToast("标题不得少于6个字");
                return false;
            }
        }

        // 3. 内容中至少要有1张图片，或者10个字
        if (adapter.getModels().size() >= 2) {
            for (int i = 1; i < adapter.getModels().size(); i++) {
                AbsEditBaseModel model = adapter.getModels().get(i);
                boolean result = false;
                if (model instanceof EditImageModel) {
                    if (!TextUtils.isEmpty(((EditImageModel) model).url)) {
                        result = true;
                    }
                } else if (model instanceof EditParagraphModel) {
                    EditParagraphModel text = (EditParagraphModel) model;
                    if (!TextUtils.isEmpty(text.text) && text.text.length() >= 10) {
                        result = true;
                    }
                }
                if (result) {
                    return true;
                }
            }
            ToastUtils.showToast("内容至少10个字或1张图片");
            return false;
        }
        // A list holding only the title has no content, so it fails.
        if (adapter.getModels().size() == 1) {
            ToastUtils.showToast("内容至少10个字或1张图片");
            return false;
        }
        return true;
    }

}
