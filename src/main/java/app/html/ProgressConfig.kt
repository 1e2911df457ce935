package app.html

/**
 * Look of a progress bar: the gradient of the bar from [startColor] to [endColor], the colour of
 * the track under it, and whether that track is drawn dashed.
 */
class ProgressConfig(
    val startColor: Int,
    val endColor: Int,
    val trackColor: Int,
    val isDashed: Boolean
) {
    companion object {
        /** Practice entrance: blue bar on a dashed light track. */
        @JvmField
        val STYLE_DASHED_BLUE = ProgressConfig(0xFF5B8CFF.toInt(), 0xFF2F5BEA.toInt(), 0xFFE8EEF8.toInt(), true)

        /** Exam entrance: green bar on a dashed light track. */
        @JvmField
        val STYLE_DASHED_GREEN = ProgressConfig(0xFF4CD9A0.toInt(), 0xFF16B17A.toInt(), 0xFFE4F6EE.toInt(), true)

        /** Night mode: dimmed bar on a dark track. */
        @JvmField
        val NIGHT = ProgressConfig(0xFF3A5699.toInt(), 0xFF2A4080.toInt(), 0xFF2C2C2C.toInt(), false)

        /** Result header: bright bar on a translucent white track over the coloured header. */
        @JvmField
        val resultStyle = ProgressConfig(0xFFFFE08A.toInt(), 0xFFFFB300.toInt(), 0x4DFFFFFF, false)
    }
}
