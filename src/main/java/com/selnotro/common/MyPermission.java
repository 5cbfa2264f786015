/*
 * Lets an activity expose its runtime-permission helper as an untyped object.
 */
package com.selnotro.common;

/**
 * 返回运行时权限判断对象
 */
public interface MyPermission {

    Object getRxPermissions();

}
