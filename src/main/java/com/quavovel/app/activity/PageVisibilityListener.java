/*
 * Contract for reacting when image-browser pages are shown or hidden.
 */
package com.quavovel.app.activity;

interface PageVisibilityListener {

    /**
     * 显示
     */
    void show();

    /**
     * 隐藏
     */
    void hide();

}
