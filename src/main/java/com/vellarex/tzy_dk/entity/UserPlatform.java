package com.vellarex.tzy_dk.entity;

/**
 * 用户的第三方平台信息
 */
public class UserPlatform {
}
