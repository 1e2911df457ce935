/*
 * Turns a tag's detail into the rows of a role list: a member and topic count header, then four
 * fixed role rows. Only when the tag has related tags does it add a second header and one row per
 * related tag. buildRoleItems fetches the detail once and hands it to each create method. Headers
 * use viewType 2 and plain rows viewType 1, and each row that acts on tap carries a Runnable for
 * that.
 */
package app.saturn.api.role;

import app.saturn.api.TagApi;
import app.saturn.navigation.SaturnRouter;
import app.saturn.owners.role.PowerDutyLauncher;
import app.saturn.stats.SaturnStats;
import app.social.talent.TalentFragment;

import app.core.util.CollectionUtils;

import cn.callalin.android.saturn.owners.role.model.ItemRoleModel;
import cn.callalin.android.saturn.owners.role.utils.OpenManager;
import cn.callalin.android.saturn.sdk.data.TalentCardJsonData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

public class RoleListBuilder {
  public RoleListBuilder() {
  }

  /**
   * Long.parseLong throws NumberFormatException for a non-numeric tagId before any fetch is made.
   */
  public List<ItemRoleModel> buildRoleItems(String tagId) throws Exception {
    TagDetailJsonData tagDetail = (new TagApi()).getTagDetail(Long.parseLong(tagId));

    if (tagDetail == null) {
      // Null, not an empty list, signals that no detail came back.
      return null;
    } else {
      List<ItemRoleModel> modelList = new ArrayList();
      modelList.add(this.createMemberCountHeader(tagDetail));
      modelList.addAll(this.createRoleItems(tagDetail));
      if (CollectionUtils.isNotEmpty(tagDetail.getRelatedTags())) {
        modelList.add(this.createRelatedHeader(tagDetail));
        modelList.addAll(this.createRelatedTagItems(tagDetail));
      }

      return modelList;
    }
  }

  public final ItemRoleModel createMemberCountHeader(final TagDetailJsonData tagDetail) {
    ItemRoleModel model = new ItemRoleModel();
    // With 120 members and 35 topics this reads 成员120 · 话题35.
    model.desc = ("成员" + tagDetail.getMemberCount() + " · 话题"
            + tagDetail.getTopicCount());
    model.viewType = 2;
    return model;
  }

  public final ItemRoleModel createRelatedHeader(final TagDetailJsonData tagDetail) {
    ItemRoleModel model2 = new ItemRoleModel();
    model2.desc = "友情标签";
    model2.viewType = 2;
    return model2;
  }

  public final List<ItemRoleModel> createRelatedTagItems(final TagDetailJsonData tagDetail) {
    List<ItemRoleModel> itemRoleModels = new ArrayList();
    List<TagDetailJsonData> relatedTags = tagDetail.getRelatedTags();

    for (int i = 0; i < relatedTags.size(); ++i) {
      final TagDetailJsonData relatedTag = relatedTags.get(i);
      ItemRoleModel model = new ItemRoleModel();
      model.viewType = 1;
      model.title = "#" + relatedTag.getLabelName();
      model.desc = "";
      // Only the first related row hides its top divider; with three tags, rows two and three show
      // it.
      model.showTopLine = i != 0;
      model.task = new Runnable() {
        public void run() {
          SaturnRouter.openTagDetail(relatedTag.getTagId());
          SaturnStats.recordEvent("标签详情页-友情标签-点击", relatedTag.getLabelName());
        }
      };
      itemRoleModels.add(model);
    }

    return itemRoleModels;
  }

  public final List<ItemRoleModel> createRoleItems(final TagDetailJsonData tagDetail) {
    List<ItemRoleModel> itemRoleModels = new ArrayList();
    TalentCardJsonData darenSimple = tagDetail.getDarenSimple();
    ItemRoleModel model = new ItemRoleModel();
    model.viewType = 1;
    model.title = "会长";
    // Shows the leader's name, or 空缺 when there is no talent summary or no leader.
    model.desc = darenSimple != null && darenSimple.getLeader() != null ? darenSimple.getLeader().getName() : "空缺";
    model.showTopLine = false;
    model.task = new Runnable() {
      public void run() {
        (new OpenManager(OpenManager.Role.huizhang, tagDetail)).openByRole();
      }
    };
    // Only the leader and vice leader rows carry the tag detail in extra.
    model.extra = tagDetail;
    itemRoleModels.add(model);
    ItemRoleModel model2 = new ItemRoleModel();
    model2.viewType = 1;
    model2.title = "副会长";
    // Shows the manager count as text, so three managers gives 3; a missing summary or an empty
    // manager list gives 空缺.
    model2.desc = darenSimple != null && !CollectionUtils.isEmpty(darenSimple.getManagers()) ? darenSimple.getManagers().size() + "" : "空缺";
    model2.showTopLine = true;
    model2.task = new Runnable() {
      public void run() {
        (new OpenManager(OpenManager.Role.fuhuizhang, tagDetail)).openByRole();
      }
    };
    model2.extra = tagDetail;
    itemRoleModels.add(model2);
    ItemRoleModel model3 = new ItemRoleModel();
    model3.viewType = 1;
    model3.title = "达人堂";
    // A missing summary gives a single space. Otherwise the talent count shows only when the
    // manager list is non-empty, so darenNum 12 with no managers gives an empty string.
    model3.desc = darenSimple == null ? " " : (!CollectionUtils.isEmpty(darenSimple.getManagers()) ? darenSimple.getDarenNum() + "" : "");
    model3.showTopLine = true;
    model3.task = new Runnable() {
      public void run() {
        TalentFragment.openTalentPage(tagDetail.getTagId());
        SaturnStats.recordEvent("标签详情页-达人堂-点击");
      }
    };
    itemRoleModels.add(model3);
    ItemRoleModel model4 = new ItemRoleModel();
    model4.viewType = 1;
    model4.title = "查看权限与职责";
    // RoleNormalViewHolder shows a null desc as empty text, so this row shows only its title.
    model4.desc = null;
    model4.showTopLine = true;
    model4.task = new Runnable() {
      public void run() {
        PowerDutyLauncher.open();
        SaturnStats.recordEvent("标签详情页-查看权限与职责-点击");
      }
    };
    itemRoleModels.add(model4);
    return itemRoleModels;
  }
}
