package photo.video.gallery.editor.APiC;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
 
    public SquareFrameLayout(Context context) {
        super(context);
    }
 
    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so children are measured square. The
        // height the parent offers is ignored.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        int squareWidth = this.getMeasuredWidth();
 
        //Check if dimensions are equal in terms of width and height
        if (squareWidth != this.getMeasuredHeight()) {
            //If not, make both the same size by modifying the height
            setMeasuredDimension(squareWidth, squareWidth);
        }
    }
}
