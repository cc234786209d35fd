/*
 * Runs the first-launch setup that unpacks frame files before the home screen opens. onResume
 * reads a stored flag and either closes, opens Home, or calls Start. Start requests storage
 * permissions and then calls initPathForFrames. initPathForFrames counts the subfolders and
 * ".data" files under the frames folder and compares that number with the count saved on an
 * earlier run. When they match, it opens Home. Otherwise COPYAZIP copies the bundled "frames"
 * assets on a background task, then extractZIP unzips the archive, saves the new count, deletes
 * the zip and opens Home.
 */
package photo.video.gallery.editor.ADUI;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import photo.video.gallery.editor.ACUi.LocalActivity;
import photo.video.gallery.editor.APiC.ChangeConstants;
import photo.video.gallery.editor.APiC.Constant;
import photo.video.gallery.editor.APiC.Debug;
import photo.video.gallery.editor.APiC.Utils;
import photo.video.gallery.editor.R;

public class Launcher extends LocalActivity
{
    /**
     * Folder that holds the unpacked frames. It is set in initPathForFrames and read later by the
     * copy and count steps.
     */
    private File framesDir;
    private String filename = "frames";
    String frameRootFolder;

    /**
     * Extraction target (Dir_commn_path itself) and the zip path (Dir_commn_path + "frames.zip").
     * Both stay null until initPathForFrames runs, so it must run before COPYAZIP or extractZIP.
     */
    String UnZiproot;
    String Ziproot;

    private boolean counter = false;
    int TotalFileCount = -1;
    int TotalFileCountFromPref = 0;
    /**
     * Shared accumulator for countFiles. The count is this list's size, so the list must be
     * emptied before a fresh count.
     */
    ArrayList<File> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.launcher);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The flag is a string that defaults to "A". Only the values "false", "true" and "A" lead
        // to any action; any other value leaves the activity open and idle.
        String pref = Utils.getPref(this, Constant.APP_PATTREN_OK, "A");
        // Before closing, the flag is reset to "A", so the next resume takes the normal setup
        // path.
        if (pref.equals("false")) {
            finish();
            Utils.setPref(this, Constant.APP_PATTREN_OK, "A");
        } else if (pref.equals("true"))
        {
            Debug.e("", "onResumeTRUE--" + pref);
            Utils.setPref(this, Constant.APP_PATTREN_OK, "A");
            startActivity(new Intent(getApplicationContext(), Home.class));
            finish();
        } else if (pref.equals("A"))
        {
            Debug.e("", "AAAA--" + pref);
            Start();
        }
    }
    private void Start()
    {
        // Both read and write storage are requested. Setup continues only from onGranted.
        Permissions.check(Launcher.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, "storage permissions are required because...", new Permissions.Options()
                        .setSettingsDialogTitle("Warning!").setRationaleDialogTitle("Info"),
                new PermissionHandler() {
                    @Override
                    public void onGranted()
                    {
                        // When the lock flag is 1, the frame check is skipped and Home opens
                        // directly.
                        if (Utils.getPref(getActivity(), Constant.FLAG_SET_LOCK, 0) == 1) {
                            Utils.getPref(getActivity(), Constant.APP_PATTREN, "A");
                            startActivity(new Intent(getApplicationContext(), Home.class));
                            finish();
                        } else {
                            // A failure during setup is only logged, and the activity stays on the
                            // launcher screen.
                            try {
                                initPathForFrames();
                            } catch (Exception e) {
                                Debug.PrintException(e);
                            }
                        }
                    }
                });

    }

    private void initPathForFrames()
    {
        frameRootFolder = ChangeConstants.Dir_commn_path + filename;
        UnZiproot = ChangeConstants.Dir_commn_path;
        Ziproot = ChangeConstants.Dir_commn_path + filename + ".zip";

        framesDir = new File(frameRootFolder);
        // The folder is created so that countFiles has a directory to list on the very first run.
        if (!framesDir.exists())
        {
            framesDir.mkdirs();
            Debug.e(TAG, "framesDir Created");
        }

        /*Counting Total Files*/
        TotalFileCount = countFiles(framesDir);
        // The live count is passed as the fallback value for the saved count.
        TotalFileCountFromPref = Utils.getPref(this, ChangeConstants.FRAME_FILE_TOTAL_COUNT, TotalFileCount);
        Log.v(TAG, "TotalFileCount==>" + TotalFileCount);

        // Once both sides are equal, the second test reduces to "count is not zero". For example,
        // saved 12 and live 12 opens Home. Saved 12 and live 11 recopies. Live 0 with saved 0 also
        // recopies, because the folder is empty.
        if ((TotalFileCountFromPref == TotalFileCount)
                && (TotalFileCount != 0 || TotalFileCountFromPref != 0))
        {
            counter = false;
            startActivity(new Intent(getApplicationContext(), Home.class));
            finish();
        } else
        {
            COPYAZIP();
        }
    }

    /**
     * Walks the tree depth first. Each subdirectory and each ".data" file adds one entry. For
     * example, a folder with one subfolder holding 3 ".data" files and a ".png" gives 4. The
     * result is the total size of fileList, so entries added before the call are included in it.
     */
    public int countFiles(File dir)
    {
        // listFiles returns null for a path that is not a directory or cannot be read. In that
        // case nothing is added.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    fileList.add(files[i]);
                    countFiles(files[i]);
                } else {
                    if (files[i].getName().endsWith(".data"))
                    {
                        fileList.add(files[i]);
                    }
                }
            }
        }
        return fileList.size();
    }

    private void COPYAZIP()
    {
        // Two AsyncTasks run in a chain. This task's onPostExecute starts extractZIP, so
        // extraction reads the zip only after the copy has finished.
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                framesDir.delete();
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                try {
                    // A copy failure is logged here, and onPostExecute still runs the extraction.
                    CopyAssets();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                extractZIP();
            }

            @Override
            protected void onProgressUpdate(String... values)
            {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Copies every asset under "frames" flat into Dir_commn_path under its own name. If one file
     * fails, it is logged and the loop moves on to the next.
     */
    private void CopyAssets()
    {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("frames");
        } catch (IOException e)
        {
            Log.e("tag", e.getMessage());
        }
        for (String filename : files)
        {
            System.out.println("File name => " + filename);
            // try-with-resources closes both streams even when the copy throws.
            try (InputStream in = assetManager.open("frames" + "/" + filename);
                 OutputStream out = new FileOutputStream(ChangeConstants.Dir_commn_path + filename))
            {
                copyFile(in, out);
                out.flush();
            } catch (Exception e)
            {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException
    {
        // Moves the data in 1024-byte chunks and writes only the bytes actually read, until read
        // returns -1.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, read);
        }
    }

    public void extractZIP()
    {
        new AsyncTask<Void, String, Void>() {

            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids)
            {
                try {
                    // Unzips off the main thread. Errors are caught inside extractFolder, so
                    // onPostExecute always runs.
                    extractFolder(Ziproot, UnZiproot);
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid)
            {
                super.onPostExecute(aVoid);
                // Saves the post-extraction count that the next launch compares against, then
                // removes the zip. The list is emptied first, so entries counted before the copy
                // are not counted twice.
                fileList.clear();
                Utils.setPref(getActivity(), ChangeConstants.FRAME_FILE_TOTAL_COUNT, countFiles(framesDir));
                // The zip is removed in up to three tries: a plain delete, a delete on the
                // canonical file, and finally the app's private files entry with the same name.
                File fdelete = new File(Ziproot);
                fdelete.delete();
                if (fdelete.exists())
                {
                    try {
                        fdelete.getCanonicalFile().delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (fdelete.exists())
                    {
                        getApplicationContext().deleteFile(fdelete.getName());
                    }
                }

                // Home opens whether or not the extraction succeeded.
                Debug.e(TAG, "Copy Done");
                startActivity(new Intent(getApplicationContext(), Home.class));
                finish();
            }

            @Override
            protected void onProgressUpdate(String... values)
            {
            }
        }.execute();
    }

    /**
     * Unpacks every entry of zipFile under extractFolder, using 2048-byte buffers.
     */
    public void extractFolder(String zipFile, String extractFolder)
    {
        try {
            int BUFFER = 2048;
            File file = new File(zipFile);

            ZipFile zip = new ZipFile(file);
            // mkdir creates only the last folder level, and its result is not checked.
            new File(extractFolder).mkdir();
            Enumeration<? extends ZipEntry> zipFileEntries = zip.entries();

            while (zipFileEntries.hasMoreElements())
            {
                ZipEntry entry = zipFileEntries.nextElement();
                String currentEntry = entry.getName();
                // Adding File.separator to the canonical root means a sibling path such as "out"
                // next to "outer" fails the prefix test, as does the root itself.
                File destFile = new File(extractFolder, currentEntry);
                // skip entries that would be written outside the target folder
                if (!destFile.getCanonicalPath().startsWith(new File(extractFolder).getCanonicalPath() + File.separator))
                {
                    continue;
                }
                File destinationParent = destFile.getParentFile();

                // Parents are created for each entry, so files can be written whatever order the
                // entries come in.
                destinationParent.mkdirs();

                // Directory entries write nothing. Their folders appear through the parent
                // creation done for the files inside them.
                if (!entry.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(zip.getInputStream(entry));
                    int currentByte;
                    byte data[] = new byte[BUFFER];

                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fos, BUFFER);

                    while ((currentByte = is.read(data, 0, BUFFER)) != -1)
                    {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    dest.close();
                    is.close();
                }
            }
            zip.close();
        } catch (Exception e)
        {
            // Any exception ends the loop, so entries extracted before it stay on disk and the
            // rest are skipped.
            Debug.e(TAG, "ERROR: " + e.getMessage());
        }
    }
}
