package com.zenranex.sdk;

/**
 * 显示工具栏位置 左上 右上 左下  右下
 *
 */
public class ToolBarPlace {
    //左上
    public static final int TopLeft = 0;
    //右上
    public static final int TopRight = 1;
    //左下
    public static final int BottomLeft = 2;
    //右下
    public static final int BottomRight = 3;
    //左中
    public static final int MiddleLeft = 4;
    //右中
    public static final int MiddleRight = 5;
}
