package app.shared.base.social.owners.certification;

import app.saturn.stats.SaturnStats;

/**
 * The statistics events of the car certification pages.
 */
public class CertificationStat {

    /** The events of the certification edit page. */
    public static class CertificationStatEvents {

        public static void onEditPageShown() {
            SaturnStats.recordEvent("车主认证编辑页-展示");
        }

        public static void onCarTypeClick() {
            SaturnStats.recordEvent("车主认证编辑页-点击车型");
        }

        public static void onCarNoClick() {
            SaturnStats.recordEvent("车主认证编辑页-点击车牌号");
        }

        public static void onDeleteClick() {
            SaturnStats.recordEvent("车主认证编辑页-点击删除");
        }

        public static void onDeleteConfirm() {
            SaturnStats.recordEvent("车主认证编辑页-确认删除");
        }

        public static void onDeleteCancel() {
            SaturnStats.recordEvent("车主认证编辑页-取消删除");
        }

        public static void onAddSubmit() {
            SaturnStats.recordEvent("车主认证编辑页-新增提交");
        }

        public static void onEditSubmit() {
            SaturnStats.recordEvent("车主认证编辑页-修改提交");
        }
    }
}
