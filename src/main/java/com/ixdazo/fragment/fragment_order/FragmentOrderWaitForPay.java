/*
 * Lists status 1 orders as pager item 1, loading at once before the first reply.
 */
package com.ixdazo.fragment.fragment_order;

public class FragmentOrderWaitForPay extends FragmentOrderAll {
    @Override
    public void setType() {
        item = 1;
        type = 1;
        if (firstLoadData) {
            freshData();
        }
    }
}
