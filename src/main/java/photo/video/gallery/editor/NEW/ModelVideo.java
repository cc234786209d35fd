package photo.video.gallery.editor.NEW;

import java.io.Serializable;

/**
 * One status video of the feed: its id, its thumbnail image URL and its video URL.
 */
public class ModelVideo implements Serializable {
    private String videoID;
    private String thumbImage;
    private String videoUrl;

    public ModelVideo(String videoID, String thumbImage, String videoUrl) {
        this.videoID = videoID;
        this.thumbImage = thumbImage;
        this.videoUrl = videoUrl;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
