/*
 * Shows the discussion-detail layout and nothing more; adapterScreen is empty, so no screen-size
 * adjustment happens here.
 */
package com.ixdazo.activity.activity_find;

import android.os.Bundle;

import com.ixdazo.activity.BaseActivity;
import com.ixdazo.webshop.R;

public class DiscussDetail extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_detail);
    }


    @Override
    public void adapterScreen() {
    }
}
