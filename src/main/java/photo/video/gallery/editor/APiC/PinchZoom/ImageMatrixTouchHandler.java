package photo.video.gallery.editor.APiC.PinchZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves and zooms an ImageView's image through its image matrix: one finger drags the image, two
 * fingers pinch it larger or smaller around the point between them.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private float startX, startY, startDistance;
    private boolean pinching;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The matrix starts from whatever the view shows now, so the first touch does not
                // make the image jump.
                if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                }
                savedMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                pinching = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    startX = (event.getX(0) + event.getX(1)) / 2;
                    startY = (event.getY(0) + event.getY(1)) / 2;
                    pinching = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(savedMatrix);
                if (pinching && event.getPointerCount() > 1) {
                    float scale = distance(event) / startDistance;
                    matrix.postScale(scale, scale, startX, startY);
                } else if (!pinching) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down goes on dragging from where it is now.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                savedMatrix.set(matrix);
                startX = event.getX(stays);
                startY = event.getY(stays);
                pinching = false;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
