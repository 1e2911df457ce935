package cn.callalin.android.saturn.learn.zone.practice

/**
 * 练习时长统计：记下开始统计的时刻，并给出练习页广播统计和练习事件用的 action。
 */
object PracticeStat {
    private const val ACTION_STAT = "cn.callalin.android.saturn.learn.zone.ACTION_STAT"
    private const val ACTION_PRACTICE = "cn.callalin.android.saturn.learn.zone.ACTION_PRACTICE"

    var startTime = 0L
        private set

    fun start() {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
    }

    fun statAction(): String = ACTION_STAT

    fun practiceAction(): String = ACTION_PRACTICE
}
