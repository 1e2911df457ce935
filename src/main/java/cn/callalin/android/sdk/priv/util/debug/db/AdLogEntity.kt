package cn.callalin.android.sdk.priv.util.debug.db

/**
 * One line of the ad SDK's debug log (DebugImpl writes them while debug is on).
 */
class AdLogEntity {
    var id: Long = 0
    var spaceId: Long = 0
    var adItemId: Long = 0
    var createTime: Long = 0
    var log: String? = null
    var type: String? = null
    var stack: String? = null
    var adJson: String? = null
}
