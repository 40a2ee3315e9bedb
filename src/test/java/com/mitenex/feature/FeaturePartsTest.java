/*
 * Checks, under Robolectric, two parts of the feature library: where HeadView places its verified
 * badge, and that the feedback screens run inside FeedbackApplication. headView builds a HeadView
 * from an attribute set that carries only hvVipSize, gives it the badge drawable and 4 px padding
 * on every side, and measures it at exactly 100×100 before returning it. The first test reads the
 * badge bounds straight after that, so it expects measuring to place the badge. The second test
 * swaps in FeedbackApplication through @Config and uses an empty anonymous subclass to reach two
 * helpers of FeedbackBaseFragment.
 */
package com.mitenex.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.component.featurebase.R;
import com.mitenex.feature.base.publish.ui.widget.HeadView;
import com.mitenex.feature.feedback.FeedbackApplication;
import com.mitenex.feature.feedback.activity.FAQActivity;
import com.mitenex.feature.feedback.activity.FeedbackActivity;
import com.mitenex.feature.feedback.fragment.FeedbackBaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FeaturePartsTest {

    private static HeadView headView(String vipSize) {
        Activity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        HeadView view = new HeadView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.hvVipSize, vipSize).build());
        // The drawable is assigned after construction, so any bounds the test later sees must come
        // from measuring rather than from the constructor.
        view.verifiedIcon = activity.getDrawable(R.drawable.base_icon_verified_expert);
        view.setPadding(4, 4, 4, 4);
        int exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        return view;
    }

    @Test
    public void headViewPutsTheBadgeInTheBottomRightCorner() {
        HeadView view = headView("20px");
        assertEquals(20, view.vipSize);
        // Worked numbers: the 100 px width minus the 4 px right padding gives 96 for the right and
        // bottom edges, and 96 minus the 20 px vipSize gives 76 for the left and top edges.
        assertEquals(new Rect(76, 76, 96, 96), view.verifiedIcon.getBounds());
        // With a 0px size the bounds must be empty, and isEmpty is true for zero width or zero
        // height.
        assertTrue(headView("0px").verifiedIcon.getBounds().isEmpty());
    }

    @Test
    @Config(application = FeedbackApplication.class)
    public void feedbackScreensOpenInTheirApplication() {
        assertSame(RuntimeEnvironment.getApplication(), FeedbackApplication.getInstance());
        assertNotNull(Robolectric.buildActivity(FeedbackActivity.class).setup().get().getWindow().getDecorView());
        // The fragment is never attached, so both helpers are expected to work without a host
        // activity.
        FeedbackBaseFragment fragment = new FeedbackBaseFragment() { };
        GradientDrawable shape = fragment.getRectangleShapeDrawable(Color.RED, 8);
        assertEquals(Color.RED, shape.getColor().getDefaultColor());
        assertEquals(8f, shape.getCornerRadius(), 0f);
        // Only a positive height is asserted, not any particular value.
        assertTrue(fragment.getStatusBarHeight(RuntimeEnvironment.getApplication()) > 0);
    }
}
