// Stand-in for Baidu's statistics service (com.baidu.mobstat), not rebuilt here: when logs are sent.
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
