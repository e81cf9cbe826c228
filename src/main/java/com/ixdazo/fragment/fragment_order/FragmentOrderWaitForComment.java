/*
 * Lists status 10 orders, which adds the rate filter, as pager item 4.
 */
package com.ixdazo.fragment.fragment_order;

public class FragmentOrderWaitForComment extends FragmentOrderAll {
    @Override
    public void setType() {
        item = 4;
        type = 10;
        if (firstLoadData) {
            freshData();
        }
    }
}
