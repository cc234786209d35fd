/*
 * Screen that previews a saved image and shares it to chosen apps. It needs an "image_uri" extra,
 * which Glide loads into the preview and every share button passes on. Five buttons first check
 * whether their target package is installed. If it is, they open ChangeConstants.shareImageDialog
 * for that package; if not, they show a toast and load a Facebook interstitial ad. The "other"
 * button shares without a package. A Facebook native ad row is loaded at startup into the
 * native_ad container.
 */
package photo.video.gallery.editor.ADUI;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;

import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.R;

public class SharePhoto extends AppCompatActivity
{
    private String TAG = "SharePhoto", image_path;
    ImageView img_share;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_photo);
        // Without the "image_uri" extra the activity closes, and image_path stays null.
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("image_uri")) {
            finish();
        } else {
            image_path = getIntent().getExtras().getString("image_uri");
        }
        ShowINterstialGoogle();

        // The interstitial is created before any button listener exists, because LoadFBinterstital
        // uses this field when a share target is missing.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_full_screen));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText("Share");

        ImageView imgSave = (ImageView) toolbar.findViewById(R.id.imgSave);
        imgSave.setImageResource(R.drawable.ic_home);
        imgSave.setVisibility(View.VISIBLE);
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SharePhoto.this, Home.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing Home and removes the screens
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });


        img_share = (ImageView) findViewById(R.id.img_share);
        Glide.with(this).load(image_path).into(img_share);

        findViewById(R.id.share_facebook).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // If the Facebook app is missing, an ad is shown instead of a share. The
                    // WhatsApp, Instagram, Google+ and Twitter buttons below follow the same
                    // pattern with their own package names.
                    if (!Utils.isAppInstalled(SharePhoto.this, "com.facebook.katana"))
                    {
                        ShowInterstital();
                    } else {
                        ChangeConstants.shareImageDialog(SharePhoto.this, image_path, getString(R.string.app_name), "com.facebook.katana");
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });

        findViewById(R.id.share_whatup).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    if (!Utils.isAppInstalled(SharePhoto.this, "com.whatsapp"))
                    {
                        ShowInterstital();
                    } else {
                        ChangeConstants.shareImageDialog(SharePhoto.this, image_path, getString(R.string.app_name), "com.whatsapp");
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });

        findViewById(R.id.share_instagram).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!Utils.isAppInstalled(SharePhoto.this, "com.instagram.android")) {
                        ShowInterstital();
                    } else {
                        ChangeConstants.shareImageDialog(SharePhoto.this, image_path, getString(R.string.app_name), "com.instagram.android");

                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });

        findViewById(R.id.share_gplus).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    if (!Utils.isAppInstalled(SharePhoto.this, "com.google.android.apps.plus")) {
                        ShowInterstital();
                    }else {
                        ChangeConstants.shareImageDialog(SharePhoto.this, image_path, getString(R.string.app_name), "com.google.android.apps.plus");
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });

        findViewById(R.id.share_twitter).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (!Utils.isAppInstalled(SharePhoto.this, "com.twitter.android"))
                    {
                        ShowInterstital();
                    } else
                    {
                        ChangeConstants.shareImageDialog(SharePhoto.this, image_path, getString(R.string.app_name), "com.twitter.android");
                    }
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });

        findViewById(R.id.share_other).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    // No package is given here, so this share is not tied to a single app.
                    ChangeConstants.shareImageDialog(SharePhoto.this, image_path, getString(R.string.app_name));
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
            }
        });

        showHScroll();
    }

    private void ShowINterstialGoogle()
    {
    }

    public void showInterstitial()
    {
    }

    /**
     * Tells the user the target app is missing, then starts loading the interstitial.
     */
    private void ShowInterstital()
    {
        Toast.makeText(getApplicationContext(), "This Application Is Not Install", Toast.LENGTH_SHORT).show();
        LoadFBinterstital();
    }

    InterstitialAd interstitialAd;

    private void LoadFBinterstital() {
        // The listener is set again on every call before loadAd, and the ad appears from
        // onAdLoaded only once loading has finished.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                Debug.e(TAG, "FB ERROR:" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }
        });
        interstitialAd.loadAd();
    }
    /**
     * The interstitial is destroyed before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    private NativeAdsManager manager;
    private NativeAdScrollView nativeAdScrollView;

    public void showHScroll() {
        // Requests up to 2 native ads for the placement id from the fb_native string resource.
        manager = new NativeAdsManager(this, ""+getString(R.string.fb_native), 2);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // The scroll view is built only after the ads arrive and is then appended to the
                // native_ad container. A load error is only logged.
                nativeAdScrollView = new NativeAdScrollView(
                        SharePhoto.this,
                        manager,
                        NativeAdView.Type.HEIGHT_300);
                ((LinearLayout) findViewById(R.id.native_ad)).addView(nativeAdScrollView);
            }

            @Override
            public void onAdError(AdError error) {
                Debug.e(TAG, "Fb Error"+error.getErrorMessage());
            }
        });
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    }
}
