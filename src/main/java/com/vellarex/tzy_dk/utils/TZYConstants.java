/*
 * Shared constants: keys for custom conversation types, account-type codes 0 to 2 with their key,
 * and a custom conversation id.
 */
package com.vellarex.tzy_dk.utils;

public class TZYConstants {

    public static final String CONVERSATION_CUSTOM = "tzy_task_message";

    public static final String CONVERSATION_CUSTOM_USER = "ywcustom_vellarex_110";

    /**
     * The account-type value stored under this key is meant to be one of the three codes below.
     */
    public static final String PRE_TYPE_ACCOUNT = "type_command";//账号类型
    public static final int TYPE_ACCOUNT_GENE = 0;
    public static final int TYPE_ACCOUNT_COMMAND = 1;
    public static final int TYPE_ACCOUNT_MATRIX = 2;

    public static final int CUSTOM_CONVERSATION_PUSH_ID = 1000;//自定义会话类型id
}
