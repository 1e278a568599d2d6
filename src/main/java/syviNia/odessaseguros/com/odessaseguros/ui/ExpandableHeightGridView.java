package syviNia.odessaseguros.com.odessaseguros.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that, once expanded, measures to the full height of all its rows instead of scrolling
 * inside itself, so it can sit inside a ScrollView (the menu grid and the quote products grid).
 */
public class ExpandableHeightGridView extends GridView {

    /**
     * Off by default: callers must call setExpanded(true) before it stops scrolling inside itself.
     */
    private boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The new mode is used only at the next measure pass, which requestLayout asks for.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest AT_MOST height makes the grid measure every row; the mask keeps the value
            // inside the bits a MeasureSpec can hold.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            // Not expanded: a plain GridView that scrolls inside the height it is given.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
