/*
 * Circular image view that can draw a second drawable, verifiedIcon, over its bottom-right corner.
 * The icon is vipSize pixels square, and vipSize is read from the XML attribute hvVipSize. Callers
 * assign verifiedIcon directly. Each measure pass calls layoutVipIcon, which places the icon
 * inside the padding. onDraw then paints the icon on top of the circular image.
 */
package com.mitenex.feature.base.publish.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.component.featurebase.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 头像组件，支持显示VIP大咖标志
 */
public class HeadView extends CircleImageView {

    /**
     * VIP大咖标志的大小, 如果设置为0，将不显示VIP大咖标志
     */
    public int vipSize = 0;

    /**
     * 标志认证图标id
     */
    private static final int[] verifiedIconIds = new int[]{
            0,
            R.drawable.base_icon_verified_official,
            0,
            R.drawable.base_icon_verified_identity,
            R.drawable.base_icon_verified_expert,
            R.drawable.base_icon_verified_official
    };

    /**
     * verify的标志图标
     */
    public Drawable verifiedIcon;

    /**
     * Reads the attributes without a default style. The three-argument constructor passes its
     * defStyleAttr through instead.
     */
    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
    }

    public final void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            // If hvVipSize is absent, vipSize stays 0, and layoutVipIcon then never sets the
            // icon's bounds.
            final TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HeadView, defStyleAttr, 0);
            // vip高度宽度
            vipSize = arr.getDimensionPixelSize(R.styleable.HeadView_hvVipSize, 0);
            // The TypedArray must be recycled once vipSize has been read from it. The value is
            // already copied into a field.
            arr.recycle();
        }
    }



    /**
     * layout vip图标
     */
    public final void layoutVipIcon() {
        if (verifiedIcon != null && vipSize > 0) {
            verifiedIcon.setBounds(new Rect());
            // For example, with a measured width of 100, paddingRight 4, height 100, paddingBottom
            // 4 and vipSize 20, the bounds are (76, 76, 96, 96).
            final int right = getMeasuredWidth() - getPaddingRight();
            final int bottom = getMeasuredHeight() - getPaddingBottom();
            verifiedIcon.setBounds(right - vipSize,
                    bottom - vipSize,
                    right,
                    bottom);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is drawn even when vipSize is 0. In that case it uses whatever bounds it
        // already had, because layoutVipIcon skipped it.
        if (verifiedIcon != null) {
            verifiedIcon.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The bounds depend on the measured size, so they are set right after super.onMeasure. An
        // icon assigned after this pass keeps its old bounds until the next measure.
        layoutVipIcon();
    }
}
