/*
 * Scroll view that never intercepts touches bound for its children but still scrolls itself. On a
 * down event it passes the event to its own scroll handling, then returns false so the children
 * keep receiving the gesture.
 */
package syviNia.odessaseguros.com.odessaseguros.Class;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean value=false; //throw data to lower layers
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the down event is fed here; later events reach this view through onTouchEvent.
            super.onTouchEvent(ev);
        }
        return value;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        super.onTouchEvent(ev);
        // Returning true claims every event that reaches this view, even ones the base handler
        // would decline.
        return true;
    }
}
