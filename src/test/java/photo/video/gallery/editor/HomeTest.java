/*
 * Checks the Home tab pager: which tab it opens on for each stored REFRESH_FRAGMENT value, and how
 * back moves between tabs before leaving, with and without storage permission.
 */
package photo.video.gallery.editor;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import photo.video.gallery.editor.ADUI.Home;
import photo.video.gallery.editor.APiC.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    @Test
    public void tabsStartWhereRefreshFragmentSays() {
        // Index i is the tab each stored value must open on: IMAGE 0, VIDEO 1, STATUS 2, while the
        // three tab titles stay the same.
        String[] stored = {"IMAGE", "VIDEO", "STATUS"};
        for (int i = 0; i < stored.length; i++) {
            Utils.setPref(app, "REFRESH_FRAGMENT", stored[i]);
            Home home = Robolectric.buildActivity(Home.class).setup().get();
            TabLayout tabs = home.findViewById(R.id.tabs);
            assertEquals("Images", tabs.getTabAt(0).getText());
            assertEquals("Videos", tabs.getTabAt(1).getText());
            assertEquals("Video Status", tabs.getTabAt(2).getText());
            assertEquals(i, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        }
    }

    @Test
    public void backGoesToTheFirstTabThenLeaves() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        for (int tab : new int[]{1, 2}) {
            pager.setCurrentItem(tab);
            // From tab 1 or 2, back returns to tab 0 and keeps Home open; only back on tab 0
            // finishes it.
            home.onBackPressed();
            assertEquals(0, pager.getCurrentItem());
            assertFalse(home.isFinishing());
        }
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // Storage refused: no tabs, and back leaves.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Denying after setUpHost granted the permissions affects only the Home built from here
        // on.
        Home refused = Robolectric.buildActivity(Home.class).setup().get();
        refused.onBackPressed();
        assertTrue(refused.isFinishing());
    }
}
