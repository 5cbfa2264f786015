/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (the RxPermissions 2 runtime-permission
 * library for Android), which no registry serves. The code only casts to this type
 * (com.selnotro.common.RxPermissionHelper), so the type alone is all it needs.
 */
package com.tbruyelle.rxpermissions2;

public class RxPermissions {
}
