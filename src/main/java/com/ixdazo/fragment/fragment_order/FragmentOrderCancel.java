/*
 * Lists status 0 orders; item stays -1 and setType starts no load.
 */
package com.ixdazo.fragment.fragment_order;

public class FragmentOrderCancel extends FragmentOrderAll {
    @Override
    public void setType() {
        type = 0;
    }
}
