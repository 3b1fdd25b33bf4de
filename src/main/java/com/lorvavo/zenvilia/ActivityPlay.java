/*
 * Plays the video at the intent's "url" with a media controller and shows the "movie_title" text
 * above it. When a "subtitle" url is given, a background task downloads that SubRip text into the
 * cache directory, and it is attached to the player as a timed-text track whose cues are written
 * into the subtitle label. Preparing the video and finishing the download can end in either order.
 * Each path stores its half in a field and calls addSubtitle, which acts only once both mPlayer
 * and mSubtitleFile are set.
 */
package com.lorvavo.zenvilia;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenvilia.Cotil.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ActivityPlay extends AppCompatActivity {

    VideoView videoView;
    TextView txtTitle, txtSubtitle;
    /**
     * Set in onPrepared and null until the video has been prepared.
     */
    MediaPlayer mPlayer;
    /**
     * Set by MyTaskSubtitle; null while the download runs, when it fails, or when no subtitle
     * extra was given.
     */
    File mSubtitleFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        videoView = findViewById(R.id.videoView);
        txtTitle = findViewById(R.id.txt_title);
        txtSubtitle = findViewById(R.id.txt_subtitle);
        txtTitle.setText(getIntent().getStringExtra("movie_title"));

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared player is kept so that a subtitle arriving later can still be added
                // to it.
                mPlayer = mp;
                addSubtitle();
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();

        String subtitle = getIntent().getStringExtra("subtitle");
        if (subtitle != null) {
            // Without a subtitle extra no task runs, mSubtitleFile stays null, and every
            // addSubtitle call returns at once.
            new MyTaskSubtitle().execute(subtitle);
        }
    }

    /**
     * Hands the fetched SubRip file to the player as timed text once both are ready.
     */
    private void addSubtitle() {
        // A failed download also ends here for good, since onPostExecute then stores a null file.
        if (mPlayer == null || mSubtitleFile == null) {
            return;
        }
        try {
            mPlayer.addTimedTextSource(mSubtitleFile.getAbsolutePath(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
            // Picks the first timed-text track in the player's list, which is normally the source
            // just added; any later ones are left unselected.
            MediaPlayer.TrackInfo[] tracks = mPlayer.getTrackInfo();
            for (int i = 0; i < tracks.length; i++) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    mPlayer.selectTrack(i);
                    break;
                }
            }
            mPlayer.setOnTimedTextListener(new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mp, TimedText text) {
                    // A null cue clears the label, so a subtitle line does not stay on screen
                    // after its time ends.
                    txtSubtitle.setText(text != null ? text.getText() : "");
                }
            });
        } catch (IOException | RuntimeException e) {
            // The video keeps playing without a subtitle.
            e.printStackTrace();
        }
    }

    private class MyTaskSubtitle extends AsyncTask<String, Void, File> {

        @Override
        protected File doInBackground(String... params) {
            String srt = JsonUtils.getJSONString(params[0]);
            if (srt == null) {
                // A failed or non-2xx fetch gives null, and no file is written.
                return null;
            }
            // The file name is fixed, so each playback overwrites the subtitle file left by the
            // previous one.
            File file = new File(getCacheDir(), "subtitle.srt");
            try (OutputStream out = new FileOutputStream(file)) {
                // Written as UTF-8 bytes, the same charset getJSONString used to decode the body.
                out.write(srt.getBytes("UTF-8"));
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            // Runs on the main thread; a null file makes the following addSubtitle call do
            // nothing.
            mSubtitleFile = file;
            addSubtitle();
        }
    }
}
