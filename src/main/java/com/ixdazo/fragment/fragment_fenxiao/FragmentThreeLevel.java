/*
 * Same list as FragmentOneLevel, but it requests level "3".
 */
package com.ixdazo.fragment.fragment_fenxiao;

public class FragmentThreeLevel extends FragmentOneLevel {

    @Override
    public void setType() {
        type="3";
    }
}
