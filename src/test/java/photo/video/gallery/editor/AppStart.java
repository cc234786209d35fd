package photo.video.gallery.editor;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.MediaStoreStandIn;
import photo.video.gallery.editor.ADUI.Home;
import photo.video.gallery.editor.ADUI.Launcher;

/**
 * The start: `mvn -B test -Dtest=AppStart -Dmedia=DIR`. Does the host's part (the media store
 * stand-in over DIR, storage granted), starts Launcher as the launcher would, follows it into Home
 * and prints the tab titles and the rows of the shown list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        MediaStoreStandIn.folder = new File(System.getProperty("media", ".")).getAbsoluteFile();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, launch).setup().get();
        Home home = Robolectric.buildActivity(Home.class, awaitStarted(launcher)).setup().get();

        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (shown)" : ""));
        }
        ViewPager pager = home.findViewById(R.id.pager);
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        RecyclerView list = shown.getView().findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0 || shown.getView().isShown());
        for (String row : rows(list)) {
            System.out.println("Row: " + row);
        }
    }
}
