/*
 * Maps a task level from 1 to 4 onto its Chinese label: general, important, urgent or extra
 * urgent.
 */
package com.vellarex.tzy_dk.utils;

public class ConstantTypeUtil {

    public static String getTaskLevel(int taskLevel){
        // Any level outside 1 to 4, such as 0 or 5, gets the same label as level 1.
        String taskLevelStr = "一般";
        switch (taskLevel){
            case 1:
                taskLevelStr = "一般";
                break;
            case 2:
                taskLevelStr = "重要";
                break;
            case 3:
                taskLevelStr = "紧急";
                break;
            case 4:
                taskLevelStr = "特急";
                break;
        }
        return taskLevelStr;
    }
}
