/*
 * Runs the app's audio-recording and camera screens under Robolectric against the servers that
 * Session starts once per class. Before each test, setup logs in, grants microphone and camera
 * permission, marks the camera feature present and builds a plain caller activity. Each screen
 * under test is started from that caller, and Session.open brings up the activity named by the
 * caller's next started intent. The recording helper presses record twice to get a stopped clip
 * before the use, repeat or back actions are checked. The camera helper fires a fake surface
 * change so the preview is ready, then shots are read back through the thumbnail strip and the
 * result intent.
 */
package com.belrebex.qoffice.biz.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.View;

import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.recording.RecordingActivity;
import com.belrebex.uban.AppUrls;
import com.belrebex.uban.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class CaptureTest {

    /**
     * Bare activity that starts the screens under test; its shadow hands back each intent it
     * started. It is rebuilt in every test's setup.
     */
    private Activity caller;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void logIn() {
        Session.login();
        // Permissions and the camera feature are set on the application before caller exists, so
        // every screen started from it already finds them in place.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Clicks a view; ButterKnife's click guard, which an earlier click leaves shut until the looper runs, is opened first. */
    private static void press(View view) throws Exception {
        // Reopens the click guard first, because an earlier press would otherwise swallow this
        // click.
        Session.rearmClicks();
        view.performClick();
        // Idling the main looper runs whatever the click posted, so the screen is settled before
        // the next press or assertion.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The recording screen opened for an upload path of the file service, with a clip recorded and stopped. */
    private RecordingActivity recordAClip(String path) throws Exception {
        // The upload address is the file service's base plus the given path, so a test picks an
        // accepted or a rejected upload target by path alone.
        RecordingActivity.startActivity(caller, AppUrls.filesystemUrl + path, 7);
        RecordingActivity recording = Session.open(RecordingActivity.class, Shadows.shadowOf(caller).getNextStartedActivity());
        // The first press starts recording and the second stops it, leaving one finished clip.
        press(recording.findViewById(R.id.img_record));
        press(recording.findViewById(R.id.img_record));
        return recording;
    }

    @Test
    public void aRecordedClipIsUploadedToTheCallersUrl() throws Exception {
        RecordingActivity recording = recordAClip("sfs/upload/file");
        // A stopped clip brings up the playback container.
        assertEquals(View.VISIBLE, recording.findViewById(R.id.play_container).getVisibility());
        press(recording.findViewById(R.id.txt_use));
        // If the first wait returns false, the || runs a second wait, giving the upload a second
        // wait period before the assertion fails.
        assertTrue(Session.waitFor(recording::isFinishing) || Session.waitFor(recording::isFinishing));
        // The result is a serialized map; its url entry is then fetched over HTTP, and a 200 shows
        // the server really stored the clip.
        Map<?, ?> result = (Map<?, ?>) Shadows.shadowOf(recording).getResultIntent().getSerializableExtra(RecordingActivity.AUDIO_RESULT);
        assertEquals("m4a", result.get("audioType"));
        assertEquals(200, ((HttpURLConnection) new URL((String) result.get("url")).openConnection()).getResponseCode());
    }

    @Test
    public void aClipTheUrlDoesNotTakeIsReportedAndNotReturned() throws Exception {
        RecordingActivity recording = recordAClip("no/upload/here");
        press(recording.findViewById(R.id.txt_use));
        assertTrue(Session.waitFor(recording::isFinishing));
        // A refused upload shows the upload-error toast, and the screen finishes without setting
        // any result intent.
        assertEquals(recording.getString(R.string.disk_upload_error), ShadowToast.getTextOfLatestToast());
        assertEquals(null, Shadows.shadowOf(recording).getResultIntent());
    }

    @Test
    public void aClipKeptByDecliningToRecordAgainStillAsksBeforeLeaving() throws Exception {
        RecordingActivity recording = recordAClip("sfs/upload/file");
        // Repeat asks for confirmation first; pressing cancel keeps the recorded clip.
        press(recording.findViewById(R.id.txt_repeat));
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.core_dialog_cancel).performClick();
        // With a clip still kept, back must raise a confirmation dialog instead of closing the
        // screen.
        recording.onBackPressed();
        assertFalse(recording.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The camera screen the app opens for count shots, its preview surface ready. */
    private CameraNewActivity camera(int count) {
        // count is the most shots the screen accepts; the second argument is passed through
        // unchanged.
        CameraNewActivity.startActivity(caller, count, 5);
        CameraNewActivity camera = Session.open(CameraNewActivity.class, Shadows.shadowOf(caller).getNextStartedActivity());
        // The preview SurfaceView is the first child of the surfaceview container.
        SurfaceView surface = (SurfaceView) ((ViewGroup) camera.findViewById(R.id.surfaceview)).getChildAt(0);
        // Emitting a 1080×1920 surface change fires the holder callbacks as if a real surface were
        // ready; without it the shutter has no preview to work with.
        Shadows.shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 1080, 1920);
        return camera;
    }

    /** Presses the shutter; the camera's picture is saved under the time (which then moves on a second). */
    private static void shoot(CameraNewActivity camera) {
        camera.findViewById(R.id.camera_shot_btn).performClick();
        // Moving the looper clock one second gives consecutive shots distinct time-based file
        // names.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int thumbs(CameraNewActivity camera) {
        // The thumbnail strip's first child holds one view per shot.
        return ((ViewGroup) ((ViewGroup) camera.findViewById(R.id.hlv_photo_preview)).getChildAt(0)).getChildCount();
    }

    @Test
    public void shotsArePreviewedOneDeletedAndTheRestReturned() {
        CameraNewActivity camera = camera(9);
        shoot(camera);
        shoot(camera);
        // After two shots, the finish button reads its label followed by "(2)".
        assertEquals(camera.getString(R.string.camera_finish) + "(2)", ((TextView) camera.findViewById(R.id.camera_buttom_right)).getText().toString());
        ((ViewGroup) ((ViewGroup) camera.findViewById(R.id.hlv_photo_preview)).getChildAt(0)).getChildAt(1).performClick();
        Intent previewIntent = Shadows.shadowOf(camera).getNextStartedActivity();
        // The list is copied so both paths stay at hand for the file checks after one shot is
        // deleted.
        List<String> shots = new ArrayList<>(previewIntent.getStringArrayListExtra("list"));
        PhotoPreviewActivity preview = Session.open(PhotoPreviewActivity.class, previewIntent);
        // Delete removes the shot being previewed, which the checks below show is the second one,
        // and finish closes the preview.
        preview.findViewById(R.id.tv_camera_delete).performClick();
        preview.findViewById(R.id.tv_camera_finsh).performClick();
        // The preview's result is handed to the camera screen by hand, as if it came back from
        // that activity.
        Shadows.shadowOf(camera).receiveResult(previewIntent, Shadows.shadowOf(preview).getResultCode(), Shadows.shadowOf(preview).getResultIntent());
        assertTrue(camera.isFinishing());
        // Only the first path comes back under "urls", and only the first file is still on disk.
        assertEquals(shots.subList(0, 1), Shadows.shadowOf(camera).getResultIntent().getStringArrayListExtra("urls"));
        assertTrue(new File(shots.get(0)).exists());
        assertFalse(new File(shots.get(1)).exists());
    }

    @Test
    public void aShotBeyondTheCountIsRefused() {
        CameraNewActivity camera = camera(2);
        shoot(camera);
        shoot(camera);
        shoot(camera);
        // With a count of 2, the third shot is refused with the limit toast and adds no thumbnail.
        assertEquals(camera.getString(R.string.camera_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(2, thumbs(camera));
    }
}
