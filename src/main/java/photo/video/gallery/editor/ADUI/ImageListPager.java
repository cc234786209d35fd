/*
 * Shows a swipeable pager of image files whose paths arrive in the launching intent, and lets the
 * user share, save, delete, inspect, send to one fixed app or open the visible image in
 * CropActivity. The page listener keeps imagpos and imagpath pointing at the visible page, and
 * every toolbar and bottom-bar action reads those two fields. Deleting removes both the file and
 * its entry in imglist, which the inner adapter reads directly, so the pages are rebuilt from the
 * shortened list. Other screens learn of saves and deletions through preference flags written in
 * ImageSave, Deleting and onBackPressed. Ads are picked by the parity of the static
 * MainVideoActivity.flagad counter, which is bumped on each creation, and are released in
 * onDestroy.
 */
package photo.video.gallery.editor.ADUI;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.video.gallery.editor.ACUi.LocalActivity;
import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.Constant;
import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.APiC.PinchZoom.ImageMatrixTouchHandler;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.FragVideo.MainVideoActivity;
import photo.video.gallery.editor.R;

public class ImageListPager extends LocalActivity implements View.OnClickListener {

    /**
     * Currentpos is the start index taken from the intent; imagpos is the index of the page now
     * shown and is what Deleting removes.
     */
    int Currentpos, imagpos;
    int tabtype;
    ArrayList<String> imglist;
    ImgPagerAdp mImgPagerAdp;
    /**
     * imagpath always mirrors imglist.get(imagpos); flagdelete turns from "NO" to "YES" after the
     * first successful delete and is reported on exit.
     */
    String imagpath, flagdelete = "NO";
    /**
     * Starts at 1 and grows on every scroll state change, so it equals 3 exactly once, on the
     * second change.
     */
    int pagecounter = 1;
    LinearLayout ll_delete, ll_share, ll_save, ll_status, ll_editor;
    /**
     * Holds the delete confirmation so a new one can close the previous one before showing itself.
     */
    private AlertDialog materialDialog;
    InterstitialAd interstitialAd;
    AdView adView;

    /**
     * Binary unit sizes for getFilesize: 1 KiB is 1024 bytes, 1 MiB is 1048576 bytes.
     */
    private static final long KiB = 1024;
    private static final long MiB = KiB * KiB;
    /**
     * Prints at most two decimals and drops trailing zeros, so 1.50 becomes "1.5" and 3.0 becomes
     * "3".
     */
    private static final DecimalFormat format = new DecimalFormat("#.##");

    /**
     * Millisecond constants used by toFormattedTime to split a duration into hours, minutes and
     * seconds.
     */
    public class MilliSeconds {
        public static final int ONE_SECOND = 1000;
        public static final int ONE_MINUTE = 60000;
        public static final int ONE_HOUR = 3600000;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        txtTitle.setText("View Images");
        // The toolbar's save icon is given an info drawable here and opens the details dialog for
        // whichever page is visible when tapped.
        ImageView imgSave = (ImageView) toolbar.findViewById(R.id.imgSave);
        imgSave.setImageResource(R.drawable.ic_information);
        imgSave.setVisibility(View.VISIBLE);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageInfo(imagpath);
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imglist = extras.getStringArrayList("imagepager");
            Intent intent = getIntent();
            // The start position defaults to 0 and tabtype to 1 when those extras are absent;
            // tabtype 2 selects the delete layout below.
            Currentpos = intent.getIntExtra("currentPos", 0);
            tabtype = intent.getIntExtra("tabtype", 1);
        } else {
            finish();
        }
        Debug.e(TAG, "---tabtype---" + tabtype);
        // The first page is not reported to onPageSelected by setCurrentItem, so the path and
        // index are seeded here from the start position.
        imagpath = imglist.get(Currentpos);
        imagpos = Currentpos;
        mImgPagerAdp = new ImgPagerAdp(ImageListPager.this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(mImgPagerAdp);
        viewPager.setCurrentItem(Currentpos);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                              @Override
                                              public void onPageSelected(int position) {
                                                  Debug.e("onPageSelected", "----####" + position);
                                                  imagpos = position;
                                                  imagpath = imglist.get(position);
                                              }

                                              @Override
                                              public void onPageScrolled(int position, float positionOffset,
                                                                         int positionOffsetPixels) {
                                                  Debug.e("onPageScrolled", "----####" + position);
                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int state) {
                                                  Debug.e("onPageScrollStateChanged", "----####" + state);
                                                  // Show an interstitial once after a few scroll state changes
                                                  pagecounter++;
                                                  if (pagecounter == 3) {
                                                      // flagad was already incremented by CallADS during
                                                      // creation, so this parity matches the branch
                                                      // CallADS took for this screen.
                                                      if (MainVideoActivity.flagad % 2 == 0) {
                                                          GoogleInterstital();
                                                      } else {
                                                          LoadFBinterstital();
                                                      }
                                                  }
                                              }
                                          }
        );
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_status = (LinearLayout) findViewById(R.id.ll_status);
        ll_editor = (LinearLayout) findViewById(R.id.ll_editor);
        // Only tabtype 2 offers delete; every other value offers save instead, so a screen never
        // shows both buttons.
        if (tabtype == 2) {
            Debug.e(TAG, "---tabtype-IN--" + tabtype);
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            Debug.e(TAG, "---tabtype OUT---" + tabtype);
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }
        ll_delete.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_save.setOnClickListener(this);
        ll_status.setOnClickListener(this);
        ll_editor.setOnClickListener(this);
        // Runs after the layout is set because it looks up banner_container.
        CallADS();
    }

    /**
     * Increments the shared counter, then on an even value loads a banner into banner_container
     * when online and hides that container when offline. On an odd value it runs ShowBannerGoogle
     * and loads a full-screen ad only when online. The interstitial object is created in both
     * cases, so the later call from the page listener always has one to use.
     */
    private void CallADS() {
        interstitialAd = new InterstitialAd(getActivity(), getString(R.string.fb_full_screen));
        MainVideoActivity.flagad++;
        Debug.e(TAG, "@@@ flagad++--" + MainVideoActivity.flagad);
        if (MainVideoActivity.flagad % 2 == 0) {
            Debug.e(TAG, "@@@ flagad % 2--" + MainVideoActivity.flagad);

            if (Utils.isInternetConnected(getActivity())) {
                adView = new AdView(getActivity(), getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50);
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                adContainer.addView(adView);
                adView.loadAd();
            } else {
                LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
                adContainer.setVisibility(View.GONE);
            }
        } else {
            Debug.e(TAG, "@@@ flagad % 2 ELSE --" + MainVideoActivity.flagad);
            if (Utils.isInternetConnected(getActivity())) {
                ShowBannerGoogle();
                LoadFBinterstital();
            }
        }
    }

    private void LoadFBinterstital() {
        // The ad is shown from onAdLoaded rather than straight after loadAd, because show only
        // works once loading has finished.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Debug.e(TAG, "FB ERROR:" + adError.getErrorMessage());

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Checked again because the callback alone does not guarantee the ad is still
                // ready to display.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }

    private void ShowBannerGoogle() {

    }

    private void GoogleInterstital() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_delete:
                ShowDeleteDialog();
                break;
            case R.id.ll_share:
                ShareImage(imagpath);
                break;
            case R.id.ll_save:
                ImageSave(imagpath);
                break;
            case R.id.ll_status:
                ShareStatus(imagpath);
                break;
            case R.id.ll_editor:
                PassInEditor(imagpath);
                break;
        }

    }

    /**
     * Copies the file off the UI thread and reports the result with a toast once back on the UI
     * thread. The result of mkdirs is ignored, because an existing folder also returns false; a
     * folder that cannot be made makes copyFile fail instead.
     */
    private void ImageSave(final String path) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                File Dir_saved = new File(ChangeConstants.Dir_saved_path);
                try {
                    Dir_saved.mkdirs();
                    return copyFile(path, ChangeConstants.Dir_saved_path);
                } catch (Exception e) {
                    Debug.e(TAG, "Dir--" + e.getMessage());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                super.onPostExecute(saved);
                if (!saved) {
                    Toast.makeText(getActivity(), "Save failed.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Sets a preference flag so the screen that lists saved images can tell that it
                // needs reloading.
                Utils.setPref(getActivity(), Constant.FLAG_REFRESH_SAVE, 1);
                Toast.makeText(getActivity(), "Successfully Saved.", Toast.LENGTH_SHORT).show();

            }
        }.execute();
    }

    private void PassInEditor(String imagpath) {
        Intent intent = new Intent(getApplicationContext(), CropActivity.class);
        // The file path is passed as a plain string under the "image_uri" key, not as a Uri.
        intent.putExtra("image_uri", imagpath);
        startActivity(intent);
    }

    /**
     * Fills the info dialog from the file on disk. The date field shows Date.toString, which
     * includes the full date, time and zone. The time field uses the locale's time format. A
     * missing file gives a last-modified value of 0, and getFilesize throws for it.
     */
    private void ImageInfo(String imagpath) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_photo_info);

        File mFileTemp = new File(imagpath);

        Date lastModDate = new Date(mFileTemp.lastModified());

        TextView txt_date = (TextView) dialog.findViewById(R.id.txt_date);
        txt_date.setText(lastModDate.toString());
        TextView txt_time = (TextView) dialog.findViewById(R.id.txt_time);
        txt_time.setText(DateFormat.getTimeInstance().format(lastModDate));
        TextView txt_size = (TextView) dialog.findViewById(R.id.txt_size);
        txt_size.setText(getFilesize(mFileTemp));
        TextView txt_resolution = (TextView) dialog.findViewById(R.id.txt_resolution);
        txt_resolution.setText(getImageResolution(mFileTemp));

        TextView txt_path = (TextView) dialog.findViewById(R.id.txt_path);
        txt_path.setText(mFileTemp.getAbsolutePath());
        TextView txt_name = (TextView) dialog.findViewById(R.id.txt_name);
        txt_name.setText(mFileTemp.getName());

        dialog.show();

        TextView txt_done = (TextView) dialog.findViewById(R.id.txt_done);
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private String getImageResolution(File filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image header, so no bitmap memory is allocated. If decoding fails, both
        // dimensions come back as -1. A 1920 by 1080 landscape photo prints as "1080(H) X1920(W)",
        // height first.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath.getAbsolutePath(), options);
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        return imageHeight + "(H) X" + imageWidth + "(W)";
    }

    /**
     * Picks the largest unit the length strictly exceeds. For example, 1536 bytes gives 1536 /
     * 1024 = "1.5 KB". Exactly 1024 bytes is not greater than KiB, so it prints "1024 B". 3145728
     * bytes prints "3 MB".
     */
    private String getFilesize(File file) {
        if (!file.isFile()) {
            throw new IllegalArgumentException("Expected a file");
        }
        final double length = file.length();
        if (length > MiB) {
            return format.format(length / MiB) + " MB";
        }
        if (length > KiB) {
            return format.format(length / KiB) + " KB";
        }
        return format.format(length) + " B";
    }

    /**
     * Example: 3725000 ms gives hours 1, minutes (3725000 - 3600000) / 60000 = 2 and seconds 5000
     * / 1000 = 5, printed as "01:02:05". Under an hour, 65000 ms prints "01:05". Remaining
     * milliseconds are truncated.
     */
    public static String toFormattedTime(int time) {
        String timerString = "";
        int seconds = 0;
        int hours = time / MilliSeconds.ONE_HOUR;
        int minutes = (time - (hours * MilliSeconds.ONE_HOUR)) / MilliSeconds.ONE_MINUTE;
        seconds = (time - (hours * MilliSeconds.ONE_HOUR)
                - (minutes * MilliSeconds.ONE_MINUTE)) / MilliSeconds.ONE_SECOND;
        if (hours > 0) {
            timerString = String.format("%02d:%02d:%02d", hours, minutes,
                    seconds);
        } else {
            timerString = String.format("%02d:%02d", minutes, seconds);
        }
        return timerString;
    }

    private void ShareStatus(String path) {

        try {
            Intent email = new Intent();
            email.setAction(Intent.ACTION_SEND);
            email.setType("text/plain");
            // The second setType replaces the first, so the intent is sent as image/jpeg.
            email.setType("image/jpeg");
            // Restricts delivery to the one app with this package; if it is not installed,
            // startActivity throws and the catch below only logs it.
            email.setPackage("com.whatsapp");
            email.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            startActivity(email);
        } catch (Exception e) {
            Debug.e(TAG, "ErrorMSG" + e.getMessage());
        }

    }

    private void ShareImage(String path) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new File(path)));
        share.setType("image/*");
        // The chooser lets the user pick any app that accepts an image stream.
        startActivity(Intent.createChooser(share, "Share image via..."));
    }

    /**
     * Needs a writable external storage root, otherwise it returns false without copying. The
     * source is split at its last slash: "/storage/emulated/0/DCIM/a.jpg" gives folder
     * "/storage/emulated/0/DCIM" and name "a.jpg". It is copied to toLocation/a.jpg, replacing any
     * file of that name. A path with no slash makes substring throw, which the catch turns into
     * false.
     */
    public static boolean copyFile(String fromPath, String toLocation) {
        boolean copy = false;
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                int afterLength = fromPath.lastIndexOf("/");
                String substringToPath = fromPath.substring(0,
                        afterLength);
                String substringFrom = fromPath.substring(
                        afterLength + 1, fromPath.length());
                File fromFile = new File(substringToPath, substringFrom);
                File toLocDir = new File(toLocation, substringFrom);
                if (fromFile.exists()) {
                    // Both channels are closed by try-with-resources even when the transfer
                    // throws.
                    try (FileChannel src = new FileInputStream(fromFile).getChannel();
                         FileChannel dst = new FileOutputStream(toLocDir).getChannel()) {
                        dst.transferFrom(src, 0, src.size());
                    }
                    copy = true;
                }
            }
        } catch (Exception e) {
            copy = false;
        }
        return copy;
    }

    @Override
    protected void onDestroy() {
        // Releases the interstitial and the banner when the screen goes away.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            // adView is only non-null when CallADS took the even, online branch.
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Writes "YES" only if at least one delete succeeded, so the caller can tell whether to
        // reload its list.
        Utils.setPref(getActivity(), Constant.FLAG_REFRESH_PAGER, flagdelete);
        finish();
    }

    /**
     * Acts only if the file delete succeeds; otherwise nothing changes and no message appears.
     * imagpos is an int, so remove drops the entry at that index rather than a matching string.
     * notifyDataSetChanged, together with getItemPosition, makes the pager rebuild its pages from
     * the shortened list.
     */
    private void Deleting() {
        File file = new File(imglist.get(imagpos));
        if (file.delete()) {
            Utils.setPref(getActivity(), Constant.FLAG_REFRESH_MAIN, 1);
            flagdelete = "YES";
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(imagpos);
            mImgPagerAdp.notifyDataSetChanged();
            // When the last image is gone, the screen closes through onBackPressed, so the "YES"
            // flag is still written.
            if (imglist.size() == 0) {
                onBackPressed();
            } else {
                // Deleting a middle page selects no new page, so the path is taken afresh here.
                imagpath = imglist.get(imagpos);
            }
        }
    }

    /**
     * Dismisses and then cancels the old dialog and drops the reference, so repeated taps never
     * stack two confirmations. Errors here are logged, not thrown.
     */
    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void ShowDeleteDialog() {
        try {
            dismissAlertDialog();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Utils.GetDialogContext(getActivity()));
            alertDialogBuilder.setTitle("Delete");
            alertDialogBuilder.setCancelable(true);

            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The dialog is dismissed first so it is gone before the pager rebuilds or
                        // the screen closes.
                        Deleting();
                    } catch (Exception e) {
                        Debug.PrintException(e);

                    }
                }
            });

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);

                    }
                }
            });

            materialDialog = alertDialogBuilder.create();
            materialDialog.show();
            // The button colours are set after show() because AlertDialog does not create its
            // buttons until it is shown, and getButton returns null before that.
            materialDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.lite_black));
            materialDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Serves one page per entry of the outer imglist, which it reads live, so removals in Deleting
     * take effect on the next notifyDataSetChanged.
     */
    class ImgPagerAdp extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires the root view of pager_video_list_item to be a LinearLayout, since
            // that root is the object returned by instantiateItem.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching, then added by hand below, because the pager needs the
            // page root as the key object it gets back.
            View itemView = mLayoutInflater.inflate(R.layout.pager_video_list_item, container, false);

            ImageView imageView = (ImageView) itemView
                    .findViewById(R.id.imageView);
            Glide.with(mContext)
                    .load(imglist.get(position))
                    .into(imageView);
            // Each page gets its own touch handler from the PinchZoom package, so zoom state is
            // not shared between pages.
            imageView.setOnTouchListener(new ImageMatrixTouchHandler(ImageListPager.this.getActivity()));

            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        // Forces all pages to be recreated after the list changes
        @Override
        public int getItemPosition(Object object) {
            // Without this the pager would keep the existing page views after a deletion and could
            // go on showing the removed image at its old index.
            return POSITION_NONE;
        }
    }
}
