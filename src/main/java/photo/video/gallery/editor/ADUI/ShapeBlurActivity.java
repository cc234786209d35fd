/*
 * Blurs the whole picture by shrinking and regrowing it, then lays the sharp picture back on top
 * only where the chosen frame is opaque. onCreate decodes the picture and builds the blurred copy
 * once; every shape pick then rebuilds the shown result from those two bitmaps, so switching
 * shapes never blurs again. The result bitmap is both what the screen shows and what Save writes.
 */
package photo.video.gallery.editor.ADUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.R;

/**
 * Blurs the image whose file path arrives in the "image_uri" extra everywhere except inside a
 * shape, which stays sharp. The shapes are the frames that Launcher unpacks. Save writes the
 * result as a PNG into the Saved folder and passes its path on to SharePhoto under "image_uri".
 */
public class ShapeBlurActivity extends AppCompatActivity {

    private Activity activity;
    String TAG = getClass().getSimpleName();

    /**
     * original and blurred are fixed after onCreate and share one size; shape is the frame in use
     * or null, and result is rebuilt by each setShape call.
     */
    private Bitmap original, blurred, shape, result;
    private ImageView img_blur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_blur);
        activity = this;

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle("");
        ((TextView) mToolbar.findViewById(R.id.txtTitle)).setText("Shape Blur");
        ImageView imgSave = (ImageView) mToolbar.findViewById(R.id.imgSave);
        imgSave.setImageResource(R.drawable.ic_check_mark);
        imgSave.setVisibility(View.VISIBLE);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });
        mToolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String file_path = getIntent().getStringExtra("image_uri");
        // With no path there is nothing to edit, so the screen closes before any bitmap field is
        // set.
        if (file_path == null || file_path.length() == 0) {
            Debug.e(TAG, "finish!!!");
            finish();
            return;
        }
        Bitmap decoded = BitmapFactory.decodeFile(file_path);
        // decodeFile gives null for a missing or undecodable file; the screen closes instead of
        // working on a null bitmap.
        if (decoded == null) {
            Toast.makeText(activity, getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        original = decoded.copy(Bitmap.Config.ARGB_8888, true);
        // Shrinking to a sixteenth and growing back with filtering smooths the image into a blur.
        int w = original.getWidth(), h = original.getHeight();
        // Math.max keeps each side at least 1 pixel, so an image under 16 pixels wide or high
        // still scales; a 1200x800 image goes down to 75x50 and back up to 1200x800.
        blurred = Bitmap.createScaledBitmap(Bitmap.createScaledBitmap(original, Math.max(1, w / 16),
                Math.max(1, h / 16), true), w, h, true);
        // img_blur must be set before listShapes, because listShapes calls setShape, which writes
        // into it.
        img_blur = (ImageView) findViewById(R.id.img_blur);
        listShapes();
    }

    /**
     * Offers each .data frame under Dir_commn_path/frames; the first one is picked to start with.
     */
    private void listShapes() {
        LinearLayout ll_shapes = (LinearLayout) findViewById(R.id.ll_shapes);
        // A missing frames folder gives null here; then no shape buttons appear and the screen
        // falls back to the plain blur below.
        File[] frames = new File(ChangeConstants.Dir_commn_path + "frames").listFiles();
        if (frames != null) {
            Arrays.sort(frames);
            for (File frame : frames) {
                // Files not ending in .data, or that fail to decode, add no button.
                final Bitmap frameBitmap = frame.getName().endsWith(".data") ? BitmapFactory.decodeFile(frame.getAbsolutePath()) : null;
                if (frameBitmap == null) {
                    continue;
                }
                ImageView imageView = new ImageView(activity);
                // 64 dp in pixels; on a screen of density 2 each button is 128 pixels square.
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                imageView.setImageBitmap(frameBitmap);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setShape(frameBitmap);
                    }
                });
                ll_shapes.addView(imageView);
                // The first frame that decodes becomes the starting shape; later ones only add
                // buttons.
                if (shape == null) {
                    setShape(frameBitmap);
                }
            }
        }
        if (shape == null) {
            // With no usable frame, result is just the blurred copy and Save writes that.
            setShape(null);
        }
    }

    /**
     * Draws the blurred image, then the sharp image through the shape, which is centred and as
     * large as the image's shorter side.
     */
    private void setShape(Bitmap newShape) {
        shape = newShape;
        int w = original.getWidth(), h = original.getHeight();
        // Starting from a fresh copy of the blur each time means the sharp area of a previous
        // shape does not stay behind.
        result = blurred.copy(Bitmap.Config.ARGB_8888, true);
        if (shape != null) {
            Bitmap sharp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(sharp);
            int size = Math.min(w, h);
            // The shape is stretched into a centred square with side equal to the shorter side;
            // for 1200x800 that is 800, from (200,0) to (1000,800).
            canvas.drawBitmap(shape, null, new RectF((w - size) / 2f, (h - size) / 2f, (w + size) / 2f, (h + size) / 2f), null);
            Paint paint = new Paint();
            // SRC_IN keeps the sharp picture only where the shape was drawn, scaled by the shape's
            // alpha, and leaves the rest of this layer transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(original, 0, 0, paint);
            // The transparent parts of the layer let the blurred copy show through, so only the
            // shape's area turns sharp.
            new Canvas(result).drawBitmap(sharp, 0, 0, null);
        }
        img_blur.setImageBitmap(result);
    }

    private void saveImage() {
        try {
            File dir_saved = new File(ChangeConstants.Dir_saved_path);
            dir_saved.mkdirs();
            // The millisecond timestamp gives each save its own name, so earlier saves are not
            // overwritten.
            File savedFile = new File(dir_saved, "shape_blur_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ((MyApplication) getApplication()).refreshGallery(savedFile);

            Intent intent = new Intent(getApplicationContext(), SharePhoto.class);
            intent.putExtra("image_uri", savedFile.getAbsolutePath());
            startActivity(intent);
        } catch (Exception e) {
            Debug.printStackTrace(activity, TAG, e);
            Toast.makeText(activity, "Save failed.", Toast.LENGTH_SHORT).show();
        }
    }
}
