/*
 * Same list as FragmentOneLevel, but it requests level "2".
 */
package com.ixdazo.fragment.fragment_fenxiao;

public class FragmentTwoLevel extends FragmentOneLevel {

    @Override
    public void setType() {
        type="2";
    }
}
