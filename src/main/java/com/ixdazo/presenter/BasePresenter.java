/*
 * Three setup hooks a presenter implements: loading data, wiring list-item clicks and wiring view
 * clicks.
 */
package com.ixdazo.presenter;

public interface BasePresenter {
    void initiData();//初始化数据
    void setOnItemClickListeners();//给list点击事件
    void setOnClickListeners();//给需要点击事件的控件添加事件
}
