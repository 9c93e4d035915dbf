/*
 * Takes a name's first character for grouping. If it is an ASCII letter, the uppercase letter is
 * returned, so "abc" gives "A". Null, empty names and every other first character give "定位".
 */
package com.vellarex.tzy_dk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class PinyinUtils {

    public static String getFirstLetter(String name){
        String result = "定位";
        if (TextUtils.isEmpty(name)){
            result = "定位";
        }else{
            String str = name.substring(0,1);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");//判断是否为英文
            if(pattern.matcher(str).matches()){
                result = str.toUpperCase();//英文都转化为大写
            }else{
                // Both branches return the same value, so a leading "0" is grouped like any other
                // non-letter.
                if("0".equals(str)){//首位是0的定位
                    result = "定位";
                }else{
                    result = "定位";
                }
            }
        }
        return result;

    }
}
