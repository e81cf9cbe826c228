/*
 * Hosts the activity_sub_conversation_list layout, which supplies all of its content, and leaves
 * adapterScreen empty.
 */
package com.ixdazo.activity.rong_im;

import android.os.Bundle;

import com.ixdazo.activity.BaseFragmentActivity;
import com.ixdazo.webshop.R;

public class ActivitySubConversationList extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_conversation_list);
    }

    @Override
    public void adapterScreen() {

    }
}
