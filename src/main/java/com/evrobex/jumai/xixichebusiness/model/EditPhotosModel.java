/*
 * Holds one photo URL for the shop photo wall, read and written through its getter and setter.
 */
package com.evrobex.jumai.xixichebusiness.model;

/**
 * 类描述：店面照片墙中的一张照片
 */
public class EditPhotosModel {

    /** 照片地址 */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
