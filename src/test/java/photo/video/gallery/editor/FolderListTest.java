package photo.video.gallery.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import host.MediaStoreStandIn;
import photo.video.gallery.editor.ADUI.CropActivity;
import photo.video.gallery.editor.ADUI.Home;
import photo.video.gallery.editor.ADUI.ImageListPager;
import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest extends AppTest {

    /**
     * Blank pixels are enough here, since only counts, names, byte contents and the reported width
     * and height are checked.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Alpha holds 2 files, Beta 1, Gamma 2; folder names, file names and dates order them
     * differently.
     */
    private void makeFolders(String... ext) throws Exception {
        // Entry i gets a date of (i + 1) million ms, so Beta/b1 is oldest and Gamma/a2 newest,
        // while file names put Gamma/a1 before Alpha/z2; sorting by folder name, by oldest file or
        // by newest file therefore puts the folders in a different place each time.
        String[] files = {"Beta/b1", "Gamma/a1", "Alpha/a0", "Alpha/z2", "Gamma/a2"};
        for (int i = 0; i < files.length; i++) {
            // ext[i] pairs with files[i], so callers pass five extensions; setLastModified comes
            // after write, because writing would reset the date.
            write(new File(media, files[i] + ext[i]), png(4, 3)).setLastModified(1000000L * (i + 1));
        }
        // Neither a picture nor a video, so Alpha is expected to show 2, not 3.
        write(new File(media, "Alpha/notes.txt"), new byte[1]);
    }

    private Home home(String tab) {
        // Stored before the build, since Home reads it during setup to choose its opening tab.
        Utils.setPref(app, "REFRESH_FRAGMENT", tab);
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static RecyclerView shownList(Home home) throws Exception {
        ViewPager pager = home.findViewById(R.id.pager);
        // Takes the fragment of the current page, whose view must already exist; await waits until
        // its list has laid out at least one row, then returns that list.
        Fragment shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return await(() -> {
            RecyclerView list = shown.getView().findViewById(R.id.recycler_view);
            return list.getChildCount() > 0 ? list : null;
        });
    }

    private void checkEachSortOrder(String tab) throws Exception {
        // Worked from the makeFolders dates 1 to 5: date ascending gives Beta (oldest 1), Gamma
        // (oldest 2), Alpha (oldest 3), while date descending gives Gamma (newest 5), Alpha
        // (newest 4), Beta (newest 1).
        String[][] orders = {
                {"00110", "Alpha 2", "Beta 1", "Gamma 2"},
                {"00101", "Gamma 2", "Beta 1", "Alpha 2"},
                {"01010", "Beta 1", "Gamma 2", "Alpha 2"},
                {"01001", "Gamma 2", "Alpha 2", "Beta 1"}};
        for (String[] order : orders) {
            Utils.setPref(app, "FRIST_TIME_VIDEO", order[0]);
            // A fresh Home is built for each order, since the order is read at build time; the
            // code string doubles as the assert message.
            assertEquals(order[0], Arrays.asList(order).subList(1, 4), rows(shownList(home(tab))));
        }
        // Equal counts keep both folders, in either order between themselves.
        HashSet<String> equalCounts = new HashSet<>(Arrays.asList("Alpha 2", "Gamma 2"));
        // Count ascending and descending can only pin down Beta, the one folder holding a single
        // file.
        Utils.setPref(app, "FRIST_TIME_VIDEO", "10010");
        List<String> ascending = rows(shownList(home(tab)));
        assertEquals("Beta 1", ascending.get(0));
        assertEquals(equalCounts, new HashSet<>(ascending.subList(1, 3)));
        Utils.setPref(app, "FRIST_TIME_VIDEO", "10001");
        List<String> descending = rows(shownList(home(tab)));
        assertEquals(equalCounts, new HashSet<>(descending.subList(0, 2)));
        assertEquals("Beta 1", descending.get(2));
    }

    @Test
    public void imagesTabCountsImagesPerFolderInEachOrder() throws Exception {
        // .jpeg counts as an image too, and the video in Beta must not raise Beta's count to 2.
        makeFolders(".jpg", ".png", ".jpeg", ".jpg", ".png");
        write(new File(media, "Beta/clip.mp4"), new byte[1]);
        checkEachSortOrder("IMAGE");
    }

    @Test
    public void videosTabCountsVideosPerFolderInEachOrder() throws Exception {
        // Five video extensions; the jpg in Beta must not raise its count on this tab.
        makeFolders(".mp4", ".avi", ".mkv", ".3gp", ".flv");
        write(new File(media, "Beta/photo.jpg"), new byte[1]);
        checkEachSortOrder("VIDEO");
    }

    @Test
    public void eachOrderListsNothingWhenTheMediaStoreAnswersNothing() {
        ShadowContentResolver.registerProviderInternal("media", null);
        for (String order : new String[]{"10010", "10001", "00110", "01010"}) {
            Utils.setPref(app, "FRIST_TIME_VIDEO", order);
            ViewPager pager = home("IMAGE").findViewById(R.id.pager);
            // The image and video tabs are both read right after setup, with no await, and each
            // must hold zero items for every code.
            for (int tab = 0; tab < 2; tab++) {
                Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
                RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
                assertEquals(order + " tab " + tab, 0, list.getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void sortDialogShowsTheStoredOrderAndStoresTheNewOne() throws Exception {
        makeFolders(".jpg", ".jpg", ".jpg", ".jpg", ".jpg");
        // 01001 means date, descending, which the dialog must show as checked radio buttons.
        Utils.setPref(app, "FRIST_TIME_VIDEO", "01001");
        Home home = home("IMAGE");
        home.findViewById(R.id.ll_order).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_date)).isChecked());
        assertTrue(((RadioButton) dialog.findViewById(R.id.rb_d)).isChecked());
        dialog.findViewById(R.id.rb_name).performClick();
        dialog.findViewById(R.id.rb_a).performClick();
        // Choosing name and ascending and pressing done must store 00110, after which Home
        // finishes and starts itself again.
        dialog.findViewById(R.id.txt_done).performClick();

        assertEquals("00110", Utils.getPref(app, "FRIST_TIME_VIDEO", ""));
        assertTrue(home.isFinishing());
        Intent restart = shadowOf(home).getNextStartedActivity();
        // Building Home from the restart Intent shows whether the new order took effect: folders
        // by name, ascending.
        Home again = Robolectric.buildActivity(Home.class, restart).setup().get();
        assertEquals(Arrays.asList("Alpha 2", "Beta 1", "Gamma 2"), rows(shownList(again)));
    }

    private ImageListPager openFirstRow(Home home) throws Exception {
        // Clicking a row starts ImageListPager; the started Intent is built into a real activity
        // so its extras reach it.
        shownList(home).getChildAt(0).performClick();
        return Robolectric.buildActivity(ImageListPager.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void openFolderSwipeInfoShareSaveDeleteAndEdit() throws Exception {
        File first = write(new File(media, "Alpha/a.jpg"), png(40, 30));
        File second = write(new File(media, "Alpha/b.png"), png(20, 10));
        ImageListPager pager = openFirstRow(home("IMAGE"));
        // tabtype 1 marks an ordinary folder: Save is shown and Delete hidden.
        assertEquals(1, pager.getIntent().getIntExtra("tabtype", 0));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_save).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.ll_delete).getVisibility());
        ViewPager pages = pager.findViewById(R.id.pager);
        assertEquals(2, pages.getAdapter().getCount());

        // Page 1 holds b.png, the second file, and every button below acts on it.
        pages.setCurrentItem(1);
        // imgSave opens the info dialog here; the size is the byte length with a B suffix, and the
        // resolution puts height first, so 20x10 reads 10(H) X20(W).
        pager.findViewById(R.id.imgSave).performClick();
        android.app.Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("b.png", ((TextView) info.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(second.getAbsolutePath(), ((TextView) info.findViewById(R.id.txt_path)).getText().toString());
        assertEquals(second.length() + " B", ((TextView) info.findViewById(R.id.txt_size)).getText().toString());
        assertEquals("10(H) X20(W)", ((TextView) info.findViewById(R.id.txt_resolution)).getText().toString());
        info.findViewById(R.id.txt_done).performClick();

        pager.findViewById(R.id.ll_share).performClick();
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        assertEquals(Uri.fromFile(second), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
        // The status button sends an Intent pinned to a package directly, with no chooser; this
        // test installs no such package.
        pager.findViewById(R.id.ll_status).performClick();
        Intent status = shadowOf(pager).getNextStartedActivity();
        assertEquals("com.whatsapp", status.getPackage());
        assertEquals(Uri.fromFile(second), status.getParcelableExtra(Intent.EXTRA_STREAM));
        pager.findViewById(R.id.ll_editor).performClick();
        Intent editor = shadowOf(pager).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(second.getAbsolutePath(), editor.getStringExtra("image_uri"));

        // The Saved folder is emptied so the copy and the failed copy are judged on this run
        // alone; the copy keeps the source's file name.
        File saved = new File(ChangeConstants.Dir_saved_path, "b.png");
        delete(new File(ChangeConstants.Dir_saved_path));
        pager.findViewById(R.id.ll_save).performClick();
        // The copy and its toast may finish after the click returns, so the toast text is awaited.
        await(() -> "Successfully Saved.".equals(ShadowToast.getTextOfLatestToast()));
        // Byte-for-byte equal: the file is copied, not re-encoded.
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(second.toPath()), java.nio.file.Files.readAllBytes(saved.toPath())));
        // A copy that can't be made is told as such.
        assertTrue(second.delete());
        pager.findViewById(R.id.ll_save).performClick();
        await(() -> "Save failed.".equals(ShadowToast.getTextOfLatestToast()));

        // The Saved folder opens with Delete in place of Save.
        File savedFirst = write(new File(ChangeConstants.Dir_saved_path, "a.png"), png(4, 3));
        File savedLast = write(new File(ChangeConstants.Dir_saved_path, "c.png"), png(4, 3));
        MediaStoreStandIn.folder = new File(ChangeConstants.Dir_saved_path);
        ImageListPager savedPager = openFirstRow(home("IMAGE"));
        // tabtype 2 marks the Saved folder.
        assertEquals(2, savedPager.getIntent().getIntExtra("tabtype", 0));
        assertEquals(View.VISIBLE, savedPager.findViewById(R.id.ll_delete).getVisibility());
        ((ViewPager) savedPager.findViewById(R.id.pager)).setCurrentItem(1);
        // The folder holds a.png, b.png and c.png, with page 1 on b.png; deleting the shown page
        // removes b, then c, which has moved into page 1, then a, the last one left.
        for (File shown : new File[]{saved, savedLast, savedFirst}) {
            savedPager.findViewById(R.id.ll_delete).performClick();
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Each delete is confirmed on the positive button of the latest alert, then the file's
            // removal is awaited.
            await(() -> !shown.exists());
            if (shown == saved) {
                // After a middle page goes, the info and the buttons act on the page now shown.
                savedPager.findViewById(R.id.imgSave).performClick();
                assertEquals("c.png", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_name)).getText().toString());
            }
        }
        // Once the last page is gone, the pager stores YES under FLAG_REFRESH_PAGER and finishes,
        // and the Alpha file outside the Saved folder stays in place.
        assertEquals("YES", Utils.getPref(app, "FLAG_REFRESH_PAGER", ""));
        assertTrue(savedPager.isFinishing());
        assertTrue(first.exists());
    }
}
