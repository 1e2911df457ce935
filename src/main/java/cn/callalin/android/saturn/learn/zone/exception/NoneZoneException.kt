package cn.callalin.android.saturn.learn.zone.exception

/**
 * 用户还没有加入任何圈子时抛出。
 */
class NoneZoneException(message: String) : Exception(message)
