/*
 * Pulls the RxPermissions instance out of an activity that implements MyPermission, returning null
 * otherwise.
 */
package com.selnotro.common;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class RxPermissionHelper {

    public static RxPermissions toRxPermissions(Activity activity) {
        RxPermissions rxPermissions = null;
        try {
            MyPermission myPermission = (MyPermission) activity;
            if( myPermission != null ) {
                Object object = myPermission.getRxPermissions();
                if( object != null ) {
                    rxPermissions = (RxPermissions) object;
                }
            }
        } catch (Exception e) {

        }
        return rxPermissions;
    }

}
