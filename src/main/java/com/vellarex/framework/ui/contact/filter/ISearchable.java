/*
 * SearchFilter matches the keyword inside getName and ContactSearchAdapter displays it; a null
 * name is never matched.
 */
package com.vellarex.framework.ui.contact.filter;

/**
 * 可被搜索的条目，按名称匹配和显示
 */
public interface ISearchable {
    String getName();
}
