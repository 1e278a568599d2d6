package syviNia.odessaseguros.com.odessaseguros.Class;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows or hides a panel by growing or shrinking its height over the given milliseconds. At the
 * end the view gets back the height its layout gave it (wrap_content, match_parent or a size).
 */
public class ExpandAndCollapseViewUtil {

    /**
     * Height each view had in its layout before the first animation, so a panel reopened while an
     * earlier animation was running still ends at its own height.
     */
    private static final Map<View, Integer> layoutHeights = new WeakHashMap<>();

    /**
     * duration is in milliseconds. The view ends at its recorded layout height, not at a fixed
     * pixel size.
     */
    public static void expand(final View v, int duration) {
        final int layoutHeight = layoutHeight(v);
        v.clearAnimation();
        // Restores the recorded height before measuring, so a height left small by a collapse does
        // not cap the measurement.
        v.getLayoutParams().height = layoutHeight;
        // Measure at the width the parent gives and the height the layout asks for, to know where
        // the growth stops.
        View parent = (View) v.getParent();
        // A parent not laid out yet (width 0) or missing gives an unconstrained width.
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Only a fixed size (>= 0) is measured exactly. WRAP_CONTENT (-2) and MATCH_PARENT (-1)
        // are measured unconstrained, to the content's height.
        int heightSpec = layoutHeight >= 0
                ? View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        final int targetHeight = v.getMeasuredHeight();

        // Visible from the start: the first frame of the animation brings the height down to zero
        // and it grows from there.
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, with a target of 400 px the height is 100 px at 0.25. The last
                // frame puts back the layout value, so wrap_content keeps following the content
                // afterwards.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? layoutHeight
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    public static void collapse(final View v, int duration) {
        final int layoutHeight = layoutHeight(v);
        // Clearing first stops a running expand from writing heights after this call.
        v.clearAnimation();
        // Already hidden (several callers hide the view first): nothing to shrink, and no pending
        // animation is left that would hide the view again when it is next shown.
        if (v.getVisibility() == View.GONE) {
            v.getLayoutParams().height = layoutHeight;
            return;
        }
        // The height from the last layout pass. For example, 300 px gives 150 px halfway through.
        final int initialHeight = v.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    // Hidden before the height is restored, so the full height is never drawn for
                    // a frame.
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = layoutHeight;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(duration);
        v.startAnimation(animation);
    }

    /**
     * The first call records the height for good: later changes to the view's layout height are
     * not picked up. Weak keys let released views drop out of the map.
     */
    private static int layoutHeight(View v) {
        Integer height = layoutHeights.get(v);
        if (height == null) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            // A view without layout params is treated as wrap_content.
            height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutHeights.put(v, height);
        }
        return height;
    }
}
