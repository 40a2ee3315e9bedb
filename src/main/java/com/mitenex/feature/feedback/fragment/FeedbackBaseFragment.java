package com.mitenex.feature.feedback.fragment;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.ColorInt;
import androidx.fragment.app.Fragment;

public abstract class FeedbackBaseFragment extends Fragment {

    /**
     * 获取长方形带圆角的shape
     *
     * @param color        背景颜色
     * @param cornerRadius 圆角角度
     * @return 带圆角的长方形
     */
    public final GradientDrawable getRectangleShapeDrawable(@ColorInt int color, int cornerRadius) {
        // Sets only the fill and corner radius; zero stroke width and zero size skip the stroke
        // and the intrinsic size.
        return getShapeDrawable(GradientDrawable.RECTANGLE, color, cornerRadius, 0, 0, 0);
    }

    /**
     *
     *
     * @param shape        mode 形状
     * @param color        背景颜色
     * @param cornerRadius 圆角角度
     * @param strokeColor  描绘颜色
     * @param strokeWidth  描绘宽度
     * @param size         图片大小
     * @return 形状
     */
    public final GradientDrawable getShapeDrawable(int shape, @ColorInt int color, int cornerRadius,
                                                   @ColorInt int strokeColor, int strokeWidth, int size) {
        // A zero cornerRadius, size or strokeWidth leaves that property at the GradientDrawable
        // default, and strokeColor is used only with a nonzero width.
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(color);
        shapeDrawable.setShape(shape);
        if (cornerRadius != 0) {
            shapeDrawable.setCornerRadius(cornerRadius);
        }

        if (size !=  0) {
            shapeDrawable.setSize(size, size);
        }

        if (strokeWidth != 0) {
            shapeDrawable.setStroke(strokeWidth, strokeColor);
        }
        return shapeDrawable;
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度
     */
    public final int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks the dimension up by name in the platform package and returns 0 when the resource
        // is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
