/*
 * Makes a RelativeLayout square by measuring it with whichever of the two incoming measure specs
 * has the smaller size, used for both width and height.
 */
package inorganic.inorganicclassss.roomnm.Activ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareView extends RelativeLayout {
    public SquareView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first measure is replaced here. For example, a 300 width spec and a 500 height spec
        // take the second branch and measure 300 by 300, reusing the width spec's mode for both
        // sides.
        if (MeasureSpec.getSize(heightMeasureSpec) < MeasureSpec.getSize(widthMeasureSpec)) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else if (MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
