package photo.video.gallery.editor.ACUi.Model;

/**
 * One folder row: how many files it holds and the folder's path.
 */
public class MainVideoModel {
    private String count;
    private String folderPath;

    public MainVideoModel(String count, String folderPath) {
        this.count = count;
        this.folderPath = folderPath;
    }

    public String getCount() {
        return count;
    }

    public String getFolderPath() {
        return folderPath;
    }
}
