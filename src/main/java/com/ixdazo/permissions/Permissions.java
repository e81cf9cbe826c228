/*
 * Three states a dynamically managed permission can be in: granted, denied or not found.
 */
package com.ixdazo.permissions;

/**
 * 动态权限管理的权限类型
 */
enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
