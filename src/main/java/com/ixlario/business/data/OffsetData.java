package com.ixlario.business.data;

/**
 * 临时记忆数据，用于记录移动过程中的数值
 */
public class OffsetData {

    /**
     * Stores offsets between move events.
     */
    public float offsetX;// 水平移动偏移量

    public float offsetY;// 上下移动偏移量

    /**
     * Image size, read from an image URL by AppUtil.getPictureSquare.
     */
    public float width, height;
}
