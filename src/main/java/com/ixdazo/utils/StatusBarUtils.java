/*
 * Makes the status bar immersive with a colour and pads the title bar so it sits clear of it.
 * Overloads either take a colour string or use a default, and find the title bar either in the
 * activity or inside a given view. Every overload swallows exceptions.
 */
package com.ixdazo.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.ixdazo.webshop.R;

/*
  设置状态栏
* */
public class StatusBarUtils {


    /*                    直接添加状态栏色值          */
    public static void setStatusBarTrans(Activity activity){

        try {

            View mToolBar = activity.findViewById(R.id.titlebar_default);
            // The default "#00dfdfdf" has alpha 00, so the status bar is fully transparent.
            DefindStatusBarUtil.immersive(activity, Color.parseColor("#00dfdfdf"));
            DefindStatusBarUtil.setPaddingSmart(activity, mToolBar);

        }catch (Exception e){}



    }

    /*                    直接添加状态栏对应的色值          */
    public static void setStatusBarTrans(Activity activity,String color){

        try {

            View mToolBar = activity.findViewById(R.id.titlebar_default);
            // parseColor throws IllegalArgumentException for an unrecognised colour string; the
            // empty catch hides it, and both immersive and the padding are skipped.
            DefindStatusBarUtil.immersive(activity, Color.parseColor(color));
            DefindStatusBarUtil.setPaddingSmart(activity, mToolBar);

        }catch (Exception e){}

    }


    /*                    直接添加状态栏色值          */
    public static void setStatusBarTrans(Activity activity, View view){

        try {

            // Searching the given view rather than the activity finds a title bar in a layout that
            // is not the activity's content view.
            View mToolBar = view.findViewById(R.id.titlebar_default);
            // Unlike the activity-only default, this one is an opaque light grey.
            DefindStatusBarUtil.immersive(activity, Color.parseColor("#efefef"));
            DefindStatusBarUtil.setPaddingSmart(activity, mToolBar);

        }catch (Exception e){}

    }


    /*                    直接添加状态栏对应的色值          */
    public static void setStatusBarTrans(Activity activity,View view, String color){

        try {

            View mToolBar = view.findViewById(R.id.titlebar_default);
            DefindStatusBarUtil.immersive(activity, Color.parseColor(color));
            DefindStatusBarUtil.setPaddingSmart(activity, mToolBar);

        }catch (Exception e){}

    }


}
