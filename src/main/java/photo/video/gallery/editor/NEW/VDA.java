/*
 * Plays one feed video full screen: the ModelVideo from the intent gives the URL, a VideoView
 * streams it and a MediaController adds play, pause and seek controls. The back arrow in the
 * toolbar returns to the list.
 */
package photo.video.gallery.editor.NEW;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import photo.video.gallery.editor.R;

/**
 * Plays the status video passed under "video_id" (a ModelVideo) with media controls.
 */
public class VDA extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vda);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        ((TextView) toolbar.findViewById(R.id.txtTitle)).setText("Video Status");
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Without a ModelVideo under "video_id" there is nothing to play, so the screen closes.
        ModelVideo modelVideo = (ModelVideo) getIntent().getSerializableExtra("video_id");
        if (modelVideo == null) {
            finish();
            return;
        }
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(modelVideo.getVideoUrl()));
        // VideoView holds the start request until the stream is prepared, so calling it right
        // after setting the URI is enough.
        videoView.start();
    }
}
