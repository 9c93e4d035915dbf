/*
 * Carries a single public boolean, hasNew, given to the constructor.
 */
package com.vellarex.framework.entity;

/**
 * 检测版本事件
 */
public class VersionCheckEvent {

    public boolean hasNew;

    public VersionCheckEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
