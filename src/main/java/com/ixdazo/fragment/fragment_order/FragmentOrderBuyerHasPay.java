/*
 * Lists status 2 orders as pager item 2, loading at once before the first reply.
 */
package com.ixdazo.fragment.fragment_order;

public class FragmentOrderBuyerHasPay extends FragmentOrderAll {

    @Override
    public void setType() {
        item = 2;
        type = 2;
        if (firstLoadData) {
            freshData();
        }
    }
}
