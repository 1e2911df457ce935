/*
 * Holds a single nested enum naming the kinds of failure, with no other members.
 */
package cn.callalin.android.saturn.core.utils;

public class FailReason {
    public enum FailType {
        IO_ERROR,               // I/O错误
        DECODING_ERROR,         // 解码出错
        NETWORK_DENIED,         // 网络拒绝
        OUT_OF_MEMORY,          // 内存不足
        UNKNOWN                 // 未知错误
    }
}
