/*
 * Drives the crop, shape blur and share screens end to end in Robolectric with native graphics.
 * Each test writes a picture whose pixels encode their own position into the media folder that
 * AppTest sets up, then opens a screen with that path in the image_uri extra. It clicks the
 * screen's buttons and checks the next started Intent and any saved file, whose pixels reveal
 * which source pixels survived. ScannerShadow stands in for the media scanner, so any scan of a
 * saved file reports back at once with a file Uri. The crop and blur tests also open their screen
 * with no extra and expect it to finish.
 */
package photo.video.gallery.editor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import photo.video.gallery.editor.ADUI.CropActivity;
import photo.video.gallery.editor.ADUI.Home;
import photo.video.gallery.editor.ADUI.ShapeBlurActivity;
import photo.video.gallery.editor.ADUI.SharePhoto;
import photo.video.gallery.editor.APiC.ChangeConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EditorTest.ScannerShadow.class)
public class EditorTest extends AppTest {

    /** The host's media scanner: answers each scanned file with its Uri. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        public static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                    MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }

    /** A picture whose every pixel tells where it is: red = x, green = y, blue = (x + y) % 2. */
    private File picture(int width, int height) throws Exception {
        // ARGB_8888 keeps 8 bits per channel and PNG is lossless, so the pixel checks can compare
        // exact colours after the file round trip.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // x and y wrap at 256, so positions stay unique only below 256, and no test reads
                // a pixel past that; blue alternates like a chessboard, e.g. (7, 38) gives 45 % 2
                // = 1, so 255, which a blur must pull toward a middle value.
                bitmap.setPixel(x, y, Color.rgb(x % 256, y % 256, (x + y) % 2 * 255));
            }
        }
        // Every call writes the same picture.png in the media folder, so each test starts from its
        // own picture.
        return write(new File(media, "picture.png"), png(bitmap));
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void cropModesSetTheirRatioAndSaveOpensShapeBlur() throws Exception {
        File picture = picture(400, 300);
        CropActivity crop = Robolectric.buildActivity(CropActivity.class,
                new Intent().putExtra("image_uri", picture.getAbsolutePath())).setup().get();
        CropImageView view = crop.findViewById(R.id.cropimageview);
        // Each row holds a button id and the expected width and height for the 400x300 picture,
        // with the largest frame of each ratio that fits: 1:1 gives 300x300, 3:4 gives 300 * 3 / 4
        // = 225 wide, 9:16 gives 300 * 9 / 16 = 168.75, expected as 169, and 16:9 gives 400 * 9 /
        // 16 = 225 high.
        int[][] buttons = {{R.id.free_crop_btn, 400, 300}, {R.id.crop_11_btn, 300, 300}, {R.id.crop_43_btn, 400, 300},
                {R.id.crop_34_btn, 225, 300}, {R.id.crop_916_btn, 169, 300}, {R.id.crop_169_btn, 400, 225}};
        for (int[] button : buttons) {
            crop.findViewById(button[0]).performClick();
            // await returns only once the view hands back a non-null bitmap, since the picture may
            // still be loading when the first button is clicked.
            Bitmap cropped = await(view::getCroppedBitmap);
            assertEquals(button[1] + "x" + button[2], cropped.getWidth() + "x" + cropped.getHeight());
        }

        crop.findViewById(R.id.imgSave).performClick();
        // Saving may finish after the click returns, so the next started activity is polled for
        // instead of read once.
        Intent next = awaitStarted(crop);
        assertEquals(ShapeBlurActivity.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("image_uri"));
        assertEquals(crop.getFilesDir(), saved.getParentFile());
        // The file name carries a run of digits, so it is matched against a pattern instead of a
        // fixed name.
        assertTrue(saved.getName().matches("cropped_\\d+\\.png"));
        Bitmap result = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertEquals(400, result.getWidth());
        // The last mode clicked, 16:9, is the one saved; the 75 spare rows split as 37.5 above and
        // below, and pixel (7, 0) must read red 7, green 38 and blue (7 + 38) % 2 = 1, so 255.
        assertEquals(225, result.getHeight());
        // The 16:9 frame starts 38 rows down the picture.
        assertEquals(Color.rgb(7, 38, 255), result.getPixel(7, 0));

        // Without an image_uri extra the screen is expected to finish itself during setup.
        assertTrue(Robolectric.buildActivity(CropActivity.class).setup().get().isFinishing());
    }

    @Test
    public void shapeStaysSharpTheRestIsBlurredAndSaveOpensShare() throws Exception {
        File picture = picture(200, 100);
        // Emptied first so that only the two shapes written below are offered, whatever earlier
        // tests left in this shared folder.
        File frames = new File(ChangeConstants.Dir_commn_path + "frames");
        delete(frames);
        // A new ARGB_8888 bitmap is fully transparent, while its copy painted black is opaque
        // everywhere.
        Bitmap empty = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        Bitmap full = empty.copy(Bitmap.Config.ARGB_8888, true);
        full.eraseColor(Color.BLACK);
        // The a_ and b_ prefixes give the two files a fixed name order, and the test takes the
        // second child as the full shape.
        write(new File(frames, "a_empty.data"), png(empty));
        write(new File(frames, "b_full.data"), png(full));

        ShapeBlurActivity blur = Robolectric.buildActivity(ShapeBlurActivity.class,
                new Intent().putExtra("image_uri", picture.getAbsolutePath())).setup().get();
        LinearLayout shapes = blur.findViewById(R.id.ll_shapes);
        assertEquals(2, shapes.getChildCount());
        shapes.getChildAt(1).performClick();
        blur.findViewById(R.id.imgSave).performClick();

        // Read once, without await: the blur save is expected to start the next screen before the
        // click returns.
        Intent next = shadowOf(blur).getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), next.getComponent().getClassName());
        File saved = new File(next.getStringExtra("image_uri"));
        assertEquals(new File(ChangeConstants.Dir_saved_path), saved.getParentFile());
        Bitmap result = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The width matches the 200-pixel source, so nothing was cropped.
        assertEquals(200, result.getWidth());
        // The full shape covers the centred 100x100 square; outside it the pixels are blurred.
        assertEquals(Color.rgb(101, 50, 255), result.getPixel(101, 50));
        // Both checked pixels lie inside the centred square, columns 50 to 149 of the 200, and
        // keep their exact colours; blue here is (149 + 51) % 2 = 0.
        assertEquals(Color.rgb(149, 51, 0), result.getPixel(149, 51));
        // Outside the square the chessboard blue mixes neighbours of 0 and 255, so it must move
        // off 0 yet stay clear of both ends.
        assertNotEquals(Color.rgb(20, 50, 0), result.getPixel(20, 50));
        int blue = Color.blue(result.getPixel(20, 50));
        assertTrue("blurred blue " + blue, blue > 40 && blue < 215);

        // As with CropActivity, a launch without the extra is expected to finish.
        assertTrue(Robolectric.buildActivity(ShapeBlurActivity.class).setup().get().isFinishing());
    }

    @Test
    public void shareButtonsPickTheirAppOrAskForAnAd() throws Exception {
        File picture = picture(20, 10);
        // Installing a package with this name lets the first share button find its target app; the
        // package of the second button is left uninstalled.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        SharePhoto share = Robolectric.buildActivity(SharePhoto.class,
                new Intent().putExtra("image_uri", picture.getAbsolutePath())).setup().get();

        share.findViewById(R.id.share_whatup).performClick();
        // The button wraps the share Intent in a chooser; the inner Intent is pinned to the
        // installed package and carries the picture's file Uri as its stream.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.share_twitter).performClick();
        // For a missing app the button shows a toast and starts nothing; the log line under the
        // SharePhoto tag may arrive later, hence the await.
        assertEquals("This Application Is Not Install", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(share).getNextStartedActivity());
        await(() -> ShadowLog.getLogsForTag("SharePhoto").stream().anyMatch(log -> log.msg.equals("FB ERROR:No fill")));

        share.findViewById(R.id.share_other).performClick();
        Intent other = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, other.getAction());
        // The generic button leaves the inner Intent without a package, so every matching app is
        // offered.
        assertNull(((Intent) other.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        share.findViewById(R.id.imgSave).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP is masked out of the flags, so any other flags on the Intent don't affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(share.isFinishing());
    }
}
