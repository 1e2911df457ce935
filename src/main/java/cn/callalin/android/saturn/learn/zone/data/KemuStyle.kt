package cn.callalin.android.saturn.learn.zone.data

/**
 * 科目：科目一到科目四，按名称（不分大小写）从配置中解析。
 */
enum class KemuStyle {
    KEMU1, KEMU2, KEMU3, KEMU4
}
