/*
 * Lists status 3 orders as pager item 3, loading at once before the first reply.
 */
package com.ixdazo.fragment.fragment_order;

public class FragmentOrderWaitForReceive extends FragmentOrderAll {
    @Override
    public void setType() {
        item = 3;
        type = 3;
        if (firstLoadData) {
            freshData();
        }
    }
}
