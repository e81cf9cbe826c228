/*
 * Lists status 4 orders; item stays -1 and setType starts no load.
 */
package com.ixdazo.fragment.fragment_order;

public class FragmentOrderComplete extends FragmentOrderAll {
    @Override
    public void setType() {
        type = 4;
    }
}
