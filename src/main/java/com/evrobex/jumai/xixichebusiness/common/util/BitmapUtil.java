package com.evrobex.jumai.xixichebusiness.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 类描述：图片处理工具
 */
public class BitmapUtil {

    /**
     * 将图片缩放到指定的宽高
     * @param bm 原图
     * @param newWidth 新的宽度
     * @param newHeight 新的高度
     * @return 缩放后的图片
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }
}
