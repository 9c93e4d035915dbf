/*
 * Declares a group with a string id, a name and an untyped child list.
 */
package com.vellarex.framework.entity;

import java.util.List;

/**
 * 允许选择的group
 */

public interface ISelectGroup {
    String getId();
    String getName();
    List getChildList();
}
