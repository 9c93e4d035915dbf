/*
 * Plain public fields, set directly, with no accessors or checks.
 */
package com.vellarex.tzy_dk.entity;

/**
 * 网站：名称、地址和显示颜色（不带"#"的十六进制，如"FF0000"）
 */
public class Website {
    public String siteName;
    public String siteUrl;
    public String color;
}
