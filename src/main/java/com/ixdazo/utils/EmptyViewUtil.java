/*
 * Switches a screen between a content container and an empty-state container, filling the empty
 * state's image and message for failure or no-data cases. The constructor keeps the two containers
 * plus the image and text views, then starts on the content view. setView maps an int code to one
 * of the show methods. Each show method sets text, image and clickability, then calls
 * showEmptyView, so only one container is visible at a time. Only the network-error path always
 * makes the empty container clickable; showOtherView leaves it to the caller.
 */
package com.ixdazo.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdazo.webshop.R;

/*
    超出页面添加一个emptyview
 */
public class EmptyViewUtil {

    private ViewGroup content;

    private ViewGroup emptyContent;

    /**
     * These codes are instance fields, so callers read them through an instance; being final and
     * constant-initialised also lets setView use them as case labels.
     */
    public final int OtherView = 0;   //未集成
    public final int NetworkErrorView = 1;  //请求失败
    public final int NullView = 2;   //点击无效
    public final int NoServerView = 3;  //未集成
    public final int ContentView = -1;  //内容视图

    private ImageView img;

    private TextView txt;


    /*默认显示内容视图*/
    public EmptyViewUtil(ViewGroup content, ViewGroup emptyContent, ImageView img, TextView txt){

        this.content = content;

        this.emptyContent = emptyContent;

        this.img = img;

        this.txt = txt;

        showContentView();

    }


    /*显示的内容视图*/
    public void setView(int type,String context,Boolean canClick){

        // Codes other than 0, 1, 2 and -1 match no case and leave both containers as they are;
        // canClick is unboxed only for OtherView, so null there throws NullPointerException.
        switch (type){
            case  OtherView:
                showOtherView(context,canClick);
            break;

            case NetworkErrorView :
                showNetworkErrorView();
            break;

            case NullView:
                showNullView(context);
            break;

            case ContentView :
                showContentView();
            break;

        }
    }


    //网络异常
    public void showNetworkErrorView(){

        txt.setText("数据请求失败，点击屏幕重试！");
        emptyContent.setClickable(true);
        img.setBackgroundResource(R.mipmap.no_things);
        showEmptyView();

    }

    //点击无效
    public void showNullView(String context){

        img.setBackgroundResource(R.mipmap.no_things);

        // A null message throws here; a blank one such as "   " trims to empty and gets the
        // default text.
        if(TextUtils.isEmpty(context.trim())) {

            txt.setText("暂时没有东西哦~");
        }else {

            txt.setText(context);
        }
        txt.setTextColor(Color.parseColor("#A0A0A0"));
        emptyContent.setClickable(false);
        showEmptyView();

    }

    //未集成
    public void showOtherView(String context,boolean isCanClick){

        // The message is shown as given, with no default text for an empty value.
        txt.setText(context);
        emptyContent.setClickable(isCanClick);

        txt.setTextColor(Color.parseColor("#A0A0A0"));
        img.setBackgroundResource(R.mipmap.no_things);
        showEmptyView();
    }


    /**
     * GONE rather than INVISIBLE, so the hidden container takes no layout space; showEmptyView is
     * the exact mirror.
     */
    public  void showContentView(){

        content.setVisibility(View.VISIBLE);
        emptyContent.setVisibility(View.GONE);

    }

    public  void showEmptyView(){

        content.setVisibility(View.GONE);
        emptyContent.setVisibility(View.VISIBLE);

    }

}
