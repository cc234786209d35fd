/*
 * Lets the user crop an image file whose path arrives in the launching intent, then hands the
 * cropped result to the next editing screen. onCreate sets up the toolbar and loads a banner ad.
 * It then reads the path with getIntentData and builds the crop view with initView, which ends by
 * loading the image through displayImage. The image first goes through the media scanner so the
 * crop view can load it from a content URI. Tapping the check mark writes the crop to a PNG in
 * internal storage on a background task and starts ShapeBlurActivity with that file's absolute
 * path.
 */
package photo.video.gallery.editor.ADUI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.R;

public class CropActivity extends AppCompatActivity {

    /**
     * Serves as the Context for colors, toasts and scanning, and as the target of runOnUiThread;
     * onCreate assigns it before any other method reads it.
     */
    private Activity activity;
    /**
     * Evaluated per instance, so it holds the runtime class's simple name, "CropActivity" for this
     * class.
     */
    String TAG = getClass().getSimpleName();

    /**
     * Path string taken from the "image_uri" extra; it stays null when the extra is absent.
     */
    private String file_path;
    private CropImageView cropImageView;
    private LinearLayout free_crop_b, crop_11_b, crop_43_b, crop_169_b, crop_34_b, crop_916_b;
    /**
     * Output file for the current save. doInBackground assigns it just before calling
     * getCropBitmap, which writes to it, so that order must be kept.
     */
    File croppedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        // Must be set before initView and displayImage run, since both read it for colors and the
        // scanner context.
        activity = this;

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle("");
        TextView TxtTitle = (TextView) mToolbar.findViewById(R.id.txtTitle);
        TxtTitle.setText("Crop View");
        ImageView imageView = (ImageView) mToolbar.findViewById(R.id.imgSave);
        imageView.setImageResource(R.drawable.ic_check_mark);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // The name uses whole seconds: 5000 ms gives 5, so
                                // "cropped_5.png". Two saves within the same second get the same
                                // name, and the later write replaces the earlier file.
                                croppedFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() / 1000 + ".png");

                                Intent intent = new Intent(getApplicationContext(), ShapeBlurActivity.class);
                                // The extra carries a filesystem path under the same "image_uri"
                                // key that getIntentData reads, so the next screen receives a
                                // plain path string. getCropBitmap depends on croppedFile having
                                // been set on the line above.
                                intent.putExtra("image_uri", getCropBitmap());
                                startActivity(intent);

                            } catch (Exception e) {
                                // Any failure while saving or launching is only logged; no toast
                                // appears and the user stays on this screen.
                                Debug.printStackTrace(activity, "cropped_", e);
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                        }
                    }.execute();
                } catch (Exception e) {
                    Debug.printStackTrace(activity, "cropped_", e);
                }
            }
        });

        mToolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // getIntentData must run before initView because displayImage, called at the end of
        // initView, reads file_path.
        showBannerFB();
        getIntentData();
        initView();

    }

    public void showBannerFB() {
        // The placement id comes from string resources and the banner height is fixed at 50. Every
        // listener callback below is empty, so an ad error has no effect on cropping.
        AdView adView = new AdView(getApplicationContext(), "" + getResources().getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {}
            @Override
            public void onAdLoaded(Ad ad) {}
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        adView.setAdListener(adListener);
        adView.loadAd();
    }

    private void getIntentData() {
        Bundle bundle_get = getIntent().getExtras();
        if (bundle_get != null) {
            if (bundle_get.containsKey("image_uri")) {
                file_path = bundle_get.getString("image_uri");
                Debug.e(TAG, "file_path:" + file_path);
            }
        }
        // Covers both a missing extra and an empty string. finish() does not return from onCreate,
        // so initView and displayImage still run afterwards.
        if (file_path == null || file_path.length() == 0) {
            Debug.e(TAG, "finish!!!");
            finish();
        }
    }

    private void initView() {

        cropImageView = (CropImageView) findViewById(R.id.cropimageview); //Find View By Id
        // Starts in square mode; the 1:1 button sets this same mode again after another ratio was
        // chosen.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(activity, R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(activity, R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(activity, R.color.guide));


        free_crop_b = (LinearLayout) findViewById(R.id.free_crop_btn);
        crop_11_b = (LinearLayout) findViewById(R.id.crop_11_btn);
        crop_43_b = (LinearLayout) findViewById(R.id.crop_43_btn);
        crop_169_b = (LinearLayout) findViewById(R.id.crop_169_btn);
        crop_34_b = (LinearLayout) findViewById(R.id.crop_34_btn);
        crop_916_b = (LinearLayout) findViewById(R.id.crop_916_btn);

        free_crop_b.setOnClickListener(mOnClickListener);
        crop_11_b.setOnClickListener(mOnClickListener);
        crop_43_b.setOnClickListener(mOnClickListener);
        crop_169_b.setOnClickListener(mOnClickListener);
        crop_34_b.setOnClickListener(mOnClickListener);
        crop_916_b.setOnClickListener(mOnClickListener);

        displayImage();
    }

    /**
     * Matches the clicked view by reference against the six button fields, which initView assigns
     * before attaching this listener; a view that matches none is ignored. Each branch only
     * changes the crop view's aspect constraint, with FREE leaving it unconstrained.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == free_crop_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.FREE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_11_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_43_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_169_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_34_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            } else if (v == crop_916_b) {
                try {
                    cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        }
    };

    private String getCropBitmap() {
        // Crops whatever image the view holds at the moment of the tap.
        Bitmap cropped = cropImageView.getCroppedBitmap();
        // try-with-resources closes the stream even if compress throws. An IOException is only
        // printed, and the path is still returned below.
        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Utils.refreshdeleteGallery(activity, croppedFile);

        Debug.e(TAG, "crop_path:" + croppedFile.getAbsolutePath());
        // The caller puts this absolute path into the next screen's intent.
        return croppedFile.getAbsolutePath();
    }

    private void displayImage() {
        Debug.e(TAG, "file_path:" + file_path);
        try {
            File file_load = new File(file_path);
            // A path that is not a regular file, such as a directory or a missing file, skips
            // loading with no message; only an exception shows the failure toast.
            if (file_load.isFile()) {
                // Scanning registers the file and returns a content URI in the completion
                // callback. A null URI leaves the crop view empty without any message.
                MediaScannerConnection.scanFile(activity, new String[]{file_load.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(final String path, Uri uri) {
                                if (uri != null) {
                                    try {
                                        final Uri picUri = uri;
                                        // The view is touched only inside runOnUiThread, which
                                        // keeps the load on the main thread whichever thread
                                        // delivers the scan result.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Debug.e(TAG, "picUri : " + picUri);
                                                try {
                                                    cropImageView.startLoad(picUri, new LoadCallback() {
                                                        @Override
                                                        public void onSuccess() {
                                                        }

                                                        @Override
                                                        public void onError(Throwable e) {
                                                            // Load errors reported by the crop view show a short
                                                            // toast; onSuccess needs no action.
                                                            Toast.makeText(activity, getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    Debug.printStackTrace(activity, TAG, e);
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        Debug.printStackTrace(activity, TAG, e);
                                        Toast.makeText(activity, getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {
            Debug.printStackTrace(activity, TAG, e);
            Toast.makeText(activity, getString(R.string.Fail_to_load_image), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
