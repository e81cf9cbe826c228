/*
 * Holds one public integer count, num, read and written directly.
 */
package com.ixdazo.http;

/**
 * 获取网页中的数据总条数
 */
public class TotalPage {
    public int num;
}
