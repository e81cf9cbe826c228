/*
 * Builds and shows a dialog asking the user to turn on storage permission in system settings.
 * setDialog must run before showDialog, since showDialog only shows the dialog setDialog creates.
 * Confirm opens this app's details page in settings; cancel closes the host activity and then
 * everything ActivityStackManager tracks. The cancel handler casts the context to WelcomeActivity,
 * so the context must be that activity.
 */
package com.ixdazo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixdazo.webshop.WelcomeActivity;
import com.ixdazo.widget.CancelConformDialog;

/*
    app拒绝权限，提示去设置开启权限
* */

public class ShowSetPermissionRemind {

    private Context mContext;

    private CancelConformDialog mDialog;

    public  ShowSetPermissionRemind(Context context){

        this.mContext = context;

    }

    public void setDialog(){

        mDialog = new CancelConformDialog(mContext,false);

        mDialog.setTitle("权限申请");

        mDialog.setContent("掌车网使用存储权限，以确保用户能正常更新新版本。\n" +
                "请在设置-应用-掌车网-权限中开启存储权限，以正常使用掌车网。");

        mDialog.setContentSize(15);

        mDialog.setConfirmButtonClickListener("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This action string opens an app's details settings screen; the package: URI
                // selects this app's page.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

                intent.setData(Uri.parse("package:" + mContext.getPackageName()));

                mContext.startActivity(intent);

                mDialog.dismiss();

            }
        });

        mDialog.setCancleButtonClickListener("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
                ((WelcomeActivity)mContext).finish();
                ActivityStackManager.create().finishAllActivity();
            }
        });

    }

    public void showDialog(){

        mDialog.show();

    }



}
