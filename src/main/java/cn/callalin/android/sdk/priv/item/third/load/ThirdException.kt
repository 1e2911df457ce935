package cn.callalin.android.sdk.priv.item.third.load

/**
 * Keeps the failure in origin rather than as the RuntimeException cause; errorCode may be null.
 */
class ThirdException(
        val origin: Throwable,
        val errorCode: String? = null
) : RuntimeException()
