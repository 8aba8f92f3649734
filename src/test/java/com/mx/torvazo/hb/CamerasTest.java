/*
 * Opens the video-monitoring menu, picks a camera into the remote player and waits for live view.
 * It then takes a snapshot and a recording, checks that each leaves a file in its own folder under
 * the app's directory on external storage, and finally stops playback.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mx.torvazo.hb.testing.Home;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.spjk.CameraActivity;
import com.mx.torvazo.hb.ui.spjk.RemotePlayActivity;
import com.mx.torvazo.hb.ui.spjk.SsjkFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Home tab, menu type 7: the camera list, live view, a snapshot and a recording. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CamerasTest {

    /**
     * Counts regular files at any depth under dangjian/<folder> on external storage, and returns 0
     * when the folder is absent, so a capture that never ran counts as none.
     */
    private static long files(String folder) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "dangjian/" + folder);
        if (!dir.exists()) {
            return 0;
        }
        // Files.walk holds directories open while its stream is read, so the stream is closed by
        // try-with-resources.
        try (Stream<java.nio.file.Path> walk = Files.walk(dir.toPath())) {
            return walk.filter(Files::isRegularFile).count();
        }
    }

    @Test
    public void aCameraPlaysLiveAndTakesASnapshotAndARecording() throws Exception {
        MainActivity home = Home.openMenu("视频监控");
        Home.fragment(home, SsjkFragment.class).requireView().findViewById(R.id.tv_open).performClick();
        CameraActivity cameras = Home.follow(home, CameraActivity.class);
        RecyclerView list = cameras.findViewById(R.id.rv);
        Home.tapRow(list, "东关村村委会广场");
        RemotePlayActivity play = Home.follow(cameras, RemotePlayActivity.class);

        TextView playButton = play.findViewById(R.id.textview_camera_play);
        // Live view is detected when the play button switches to its stop label; the snapshot
        // button is expected to be enabled by then.
        Wait.until("live view", () -> play.getString(R.string.text_stop_camera).equals(playButton.getText().toString()));
        assertTrue(play.findViewById(R.id.textview_camera_shot).isEnabled());

        // Permissions, mounted storage and StatFs stats are set up here, just before the captures
        // that write files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs on the storage root then reports 100,000 total blocks, with 50,000 free and
        // 50,000 available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, 50_000, 50_000);
        play.findViewById(R.id.textview_camera_shot).performClick();
        Wait.until("the snapshot", () -> play.getString(R.string.text_already_saved_to_volume)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, files("CapturePicture"));

        // The first videotape press starts recording and must already have made one file in
        // Records, which is checked without waiting.
        play.findViewById(R.id.textview_camera_videotape).performClick();
        assertEquals(1, files("Records"));
        // The second press ends the recording and shows the same saved-to-volume toast as the
        // snapshot.
        play.findViewById(R.id.textview_camera_videotape).performClick();
        assertEquals(play.getString(R.string.text_already_saved_to_volume), ShadowToast.getTextOfLatestToast());

        // A second press on play stops the live view and brings back the play label.
        playButton.performClick();
        assertEquals(play.getString(R.string.text_play_camera), playButton.getText().toString());
    }
}
