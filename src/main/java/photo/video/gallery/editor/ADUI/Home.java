/*
 * Main screen that shows three tabbed fragments, for images, videos and video status, in a
 * ViewPager once storage read and write permissions are granted. Init runs only from the
 * permission callback, so the pager and buttons stay null until then. The starting tab comes from
 * a stored string preference. The sort button opens a dialog whose choice is saved as a
 * five-character preference string. The activity then relaunches itself, so onCreate and the
 * permission check run again.
 */
package photo.video.gallery.editor.ADUI;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.util.ArrayList;
import java.util.List;

import photo.video.gallery.editor.ACUi.LocalActivity;
import photo.video.gallery.editor.APiC.Constant;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.FragVideo.MainImageActivity;
import photo.video.gallery.editor.FragVideo.MainVideoActivity;
import photo.video.gallery.editor.FragVideo.VideoStatus;
import photo.video.gallery.editor.R;

public class Home extends LocalActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewPagerAdapter adapter;

    boolean doubleBackToExitPressedOnce = false;
    LinearLayout ll_order, ll_setting;

    /**
     * Static flags, each starting at 1 and shared across the whole process rather than held per
     * instance.
     */
    public static int FBGoogleAds = 1;
    public static int FBGoogleAdsLetest = 1;
    public static int FBGoogleAdsVideoList = 1;
    public static int FBGoogleAdsDownalod = 1;
    public static int FBGoogleAdsControla = 1;
    public static int ADMObInterstitial=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Init is passed only as the grant callback, so nothing on this screen is built when
        // permission is refused.
        Permissions.check(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "storage permissions are required because...", new Permissions.Options().setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"), new PermissionHandler() {
            @Override
            public void onGranted() {
                Init();
            }
        });
    }

    private void Init() {
        // Writes 0 and "A" into these two preferences every time Init runs, including after
        // Restart.
        Utils.setPref(getActivity(), Constant.FLAG_REFRESH_MAIN, 0);
        Utils.setPref(getActivity(), Constant.APP_PATTREN_OK2, "A");

        ll_order = (LinearLayout) findViewById(R.id.ll_order);
        ll_setting = (LinearLayout) findViewById(R.id.ll_setting);

        ll_order.setOnClickListener(this);
        ll_setting.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order of insertion fixes the tab positions: 0 Images, 1 Videos, 2 Video Status. The
        // setCurrentItem calls below and onBackPressed depend on these positions.
        adapter.addFragment(new MainImageActivity(), "Images");
        adapter.addFragment(new MainVideoActivity(), "Videos");
        adapter.addFragment(new VideoStatus(), "Video Status");
        viewPager.setAdapter(adapter);

        // Registers this activity for page events; of the three callbacks, only onPageSelected
        // does anything, and it just logs the index.
        viewPager.setOnPageChangeListener(this);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Defaults to "IMAGE" when unset. "IMAGE" selects tab 0, "VIDEO" selects tab 1, and any
        // other value, including an unrecognised one, selects tab 2.
        String str = Utils.getPref(getActivity(), Constant.REFRESH_FRAGMENT, "IMAGE");
        if (str.equals("IMAGE")) {
            viewPager.setCurrentItem(0);
        } else if (str.equals("VIDEO")) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(2);
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that only addFragment fills, so the same
     * index addresses both. getItem and getPageTitle throw IndexOutOfBoundsException for a
     * position past the count.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return this.mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return this.mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            this.mFragmentList.add(fragment);
            this.mFragmentTitleList.add(title);
        }

        public CharSequence getPageTitle(int position) {
            return this.mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "TAB Position Is ----" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * From any tab other than the first, back returns to the first tab. Only from the first tab
     * does it leave the screen, using the slide animation. Without storage permissions there are
     * no tabs, and back leaves too.
     */
    @Override
    public void onBackPressed() {
        if (viewPager == null || viewPager.getCurrentItem() == 0) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the order button does anything. ll_setting is given this listener too, but its id
        // matches no branch, so tapping it has no effect.
        if (v.getId() == R.id.ll_order) {
            DialogSort();
        }
    }

    private void DialogSort() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_sort);
        TextView txt_done = (TextView) dialog.findViewById(R.id.txt_done);
        RadioGroup rg_ordertype = (RadioGroup) dialog.findViewById(R.id.rg_ordertype);
        RadioButton select = (RadioButton) dialog.findViewById(rg_ordertype.getCheckedRadioButtonId());

        final RadioButton rb_n = (RadioButton) dialog.findViewById(R.id.rb_n);
        final RadioButton rb_date = (RadioButton) dialog.findViewById(R.id.rb_date);
        final RadioButton rb_name = (RadioButton) dialog.findViewById(R.id.rb_name);

        final RadioButton rb_a = (RadioButton) dialog.findViewById(R.id.rb_a);
        final RadioButton rb_d = (RadioButton) dialog.findViewById(R.id.rb_d);

        // Each of the five characters is a 0/1 flag for rb_n, rb_date, rb_name, rb_a and rb_d, in
        // that order; the default "10010" checks rb_n and rb_a. A stored value that matches none
        // of the six branches leaves the layout's own checked states in place.
        String str = Utils.getPref(getActivity(), Constant.FRIST_TIME_VIDEO, "10010");
        if (str.equals("10010")) {
            rb_n.setChecked(true);
            rb_date.setChecked(false);
            rb_name.setChecked(false);
            rb_a.setChecked(true);
            rb_d.setChecked(false);
        } else if (str.equals("01010")) {
            rb_n.setChecked(false);
            rb_date.setChecked(true);
            rb_name.setChecked(false);
            rb_a.setChecked(true);
            rb_d.setChecked(false);
        } else if (str.equals("00110")) {
            rb_n.setChecked(false);
            rb_date.setChecked(false);
            rb_name.setChecked(true);
            rb_a.setChecked(true);
            rb_d.setChecked(false);
        } else if (str.equals("10001")) {
            rb_n.setChecked(true);
            rb_date.setChecked(false);
            rb_name.setChecked(false);
            rb_a.setChecked(false);
            rb_d.setChecked(true);
        } else if (str.equals("01001")) {
            rb_n.setChecked(false);
            rb_date.setChecked(true);
            rb_name.setChecked(false);
            rb_a.setChecked(false);
            rb_d.setChecked(true);
        } else if (str.equals("00101")) {
            rb_n.setChecked(false);
            rb_date.setChecked(false);
            rb_name.setChecked(true);
            rb_a.setChecked(false);
            rb_d.setChecked(true);
        }
        dialog.show();

        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int chk_n = 0;
                if (rb_n.isChecked()) {
                    chk_n = 1;
                }
                int chk_date = 0;
                if (rb_date.isChecked()) {
                    chk_date = 1;
                }
                int chk_name = 0;
                if (rb_name.isChecked()) {
                    chk_name = 1;
                }
                int chk_a = 0;
                if (rb_a.isChecked()) {
                    chk_a = 1;
                }
                int chk_d = 0;
                if (rb_d.isChecked()) {
                    chk_d = 1;
                }
                // Rebuilds the same five-flag string from the current checks; with rb_date and
                // rb_d checked it yields "01001". Starting from "" makes each int append as a
                // digit instead of being added.
                String strNew = "" + chk_n + chk_date + chk_name + chk_a + chk_d;
                Utils.setPref(getActivity(), Constant.FRIST_TIME_VIDEO, strNew);

                dialog.dismiss();
                Restart();
            }
        });
    }

    private void Restart() {
        // Reuses the launching intent, so finish() followed by startActivity replaces this screen
        // with a fresh instance. onCreate, the permission check and Init then run again and reread
        // the stored tab preference.
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }
}
