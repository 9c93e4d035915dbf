package com.vellarex.healthy.china.information.entity;

/**
 * 标签
 */

public class MenuFilterEvent {
}
