/*
 * Holds a width and height set at construction and changeable later. Nothing here converts units
 * or checks ranges, so zero or negative values pass through unchanged.
 */
package com.renrobex.station.bean.entity;

/**
 * A width and height pair: a label size in millimetres (8 dots per mm) or a font cell in dots.
 */
public class SizeBean {

    private int width;
    private int height;

    public SizeBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
