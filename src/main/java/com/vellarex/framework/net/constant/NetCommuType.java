/*
 * Five constants with no fields; values are compared by identity, and their ordinals follow
 * declaration order.
 */
package com.vellarex.framework.net.constant;

/**
 * 网络连接类型
 */
public enum NetCommuType {
    commu_null,
    commu_unknown,
    commu_wifi,
    commu_wap,
    commu_net
}
