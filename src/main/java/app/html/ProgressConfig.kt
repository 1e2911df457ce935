package app.html

/**
 * Colours of a progress bar: a gradient from startColor to endColor drawn over a track, which is
 * solid or dashed.
 */
class ProgressConfig(
    val startColor: Int,
    val endColor: Int,
    val trackColor: Int,
    val isDashed: Boolean = false
) {
    companion object {
        /** Dark track and dimmed blue bar for the night theme. */
        @JvmField
        val NIGHT = ProgressConfig(0xFF3F6FD8.toInt(), 0xFF2A4FA8.toInt(), 0xFF3A3D44.toInt())

        /** Bright bar on a translucent white track, for result headers on a coloured background. */
        @JvmField
        val resultStyle = ProgressConfig(0xFFFFD36B.toInt(), 0xFFFF9F2E.toInt(), 0x4DFFFFFF)

        @JvmField
        val STYLE_DASHED_BLUE = ProgressConfig(0xFF5B8CFF.toInt(), 0xFF2F5BEA.toInt(), 0xFFE8EEF8.toInt(), true)

        @JvmField
        val STYLE_DASHED_GREEN = ProgressConfig(0xFF4CD39B.toInt(), 0xFF14B37D.toInt(), 0xFFE5F6EF.toInt(), true)
    }
}
