/*
 * Pairs two mutable strings, listener and news, with plain getters and setters and no checks on
 * either value.
 */
package com.ixdazo.bean;

public class BeanSquareNews {
    private String listener;
    private String news;

    public BeanSquareNews(String listener, String news) {
        this.listener = listener;
        this.news = news;
    }

    public String getListener() {
        return listener;
    }

    public void setListener(String listener) {
        this.listener = listener;
    }

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }
}
