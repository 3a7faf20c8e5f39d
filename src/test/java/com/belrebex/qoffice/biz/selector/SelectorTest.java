/*
 * Runs the media pickers under Robolectric. Each test seeds Gallery with temporary files, starts a
 * picker through its public start method from a plain host activity, and opens the activity that
 * was launched. It then clicks views and reads the result intent the picker set. Server setup runs
 * once per class, login once across all tests through a static flag, and each test registers a new
 * Gallery and builds a new host. The disk and single-photo tests also follow a second screen, the
 * folder chooser or the graffiti editor, and feed its result back to the picker with
 * receiveResult.
 */
package com.belrebex.qoffice.biz.selector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belrebex.component.util.FileUtils;
import com.belrebex.qoffice.AppRunner;
import com.belrebex.qoffice.Session;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.selector.data.ImageCache;
import com.belrebex.qoffice.biz.selector.data.MediaRepository;
import com.belrebex.qoffice.biz.selector.support.ImageItem;
import com.belrebex.qoffice.biz.selector.support.MediaItem;
import com.belrebex.uban.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** S1 pick videos, S2 preview, choose and edit album images, S3 preview one photo before sending: the media store as the tests fill it. */
@RunWith(AppRunner.class)
public class SelectorTest {
    /**
     * Static so it outlives each test instance; login happens once and later tests reuse that
     * session.
     */
    private static boolean loggedIn;
    private Activity host;

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void gallery() {
        if (!loggedIn) {
            Session.login();
            loggedIn = true;
        }
        // Inserts from Gallery.add and the pickers' queries of the media URIs meet in this one new
        // Gallery for the test.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // A bare activity acts as the caller: pickers are started from it, and their start intents
        // are read back from its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String file(String name, int bytes) throws IOException {
        // The suffix starts at the first dot, so "beach.mp4" keeps ".mp4"; the rest of the name
        // only serves as the temp-file prefix.
        File file = File.createTempFile(name, name.substring(name.indexOf('.')));
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zeros; only its length matters, and it matches the size given to
            // Gallery.add, e.g. 2048 bytes for cat.jpg.
            out.write(new byte[bytes]);
        }
        return file.getPath();
    }

    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Takes the next start intent off the shadow's queue, so each call consumes one launch,
        // and the assertion checks that launch was of the expected class.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Session.open(type, intent);
    }

    /** Opens the video picker as the mail editor does, with two videos on the device; taps the checkboxes of the paths. */
    private MultiVideoSelectorActivity pickVideos(int max, String... taps) throws IOException {
        String beach = Gallery.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("beach.mp4", 10), 10, 59000);
        String party = Gallery.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("party.mp4", 10), 10, 3725000);
        MultiVideoSelectorActivity.startActivityForMail(host, 5, max);
        MultiVideoSelectorActivity picker = opened(host, MultiVideoSelectorActivity.class);
        GridView grid = picker.findViewById(R.id.multi_picture_select_albums);
        // The grid may fill after start, so waitFor polls until both inserted videos are listed
        // before any tap is looked up.
        assertTrue(Session.waitFor(() -> grid.getAdapter().getCount() == 2));
        for (String tap : taps) {
            // Any tap name other than "beach" selects the party video.
            String path = tap.equals("beach") ? beach : party;
            // The adapter is read again for each tap, so it reflects the selection made by the
            // previous click.
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (((MediaItem) adapter.getItem(i)).getPath().equals(path)) {
                    // A fresh row view is built for position i, with no view to recycle, and its
                    // checkbox is clicked; the click takes effect through whatever listener
                    // getView attaches.
                    adapter.getView(i, null, grid).findViewById(R.id.image_checkbox).performClick();
                }
            }
        }
        return picker;
    }

    @Test
    public void pickedVideosComeBackAsPaths() throws IOException {
        // With a limit of 9 there is room, so the single tap alone decides the result.
        MultiVideoSelectorActivity picker = pickVideos(9, "party");
        picker.findViewById(R.id.picture_selector_save).performClick();
        // The save click sets the result; RET_KEY holds the chosen paths as a string array.
        String[] paths = Shadows.shadowOf(picker).getResultIntent().getStringArrayExtra(MultiVideoSelectorActivity.RET_KEY);
        assertEquals(1, paths.length);
        assertTrue(paths[0], paths[0].contains("party"));
    }

    @Test
    public void aVideoPastTheLimitIsRefused() throws IOException {
        // With a limit of 1, the beach tap fills the quota and the party tap is refused with the
        // "selected full" toast.
        MultiVideoSelectorActivity picker = pickVideos(1, "beach", "party");
        assertEquals(picker.getString(com.belrebex.base.R.string.multi_picture_selected_full), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.picture_selector_save).performClick();
        String[] paths = Shadows.shadowOf(picker).getResultIntent().getStringArrayExtra(MultiVideoSelectorActivity.RET_KEY);
        // Arrays.toString of the paths serves as the failure message.
        assertTrue(Arrays.toString(paths), paths.length == 1 && paths[0].contains("beach"));
    }

    @Test
    public void videosForTheDiskComeBackWithTheChosenFolder() throws IOException {
        // Only one video is added, and nothing is tapped before saving.
        Gallery.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file("trip.mp4", 10), 10, 1000);
        FragmentActivity disk = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment home = new Fragment();
        // commitNow attaches the fragment immediately, so it is already in the activity when
        // startActivityForDisk receives it.
        disk.getSupportFragmentManager().beginTransaction().add(home, "home").commitNow();
        MultiVideoSelectorActivity.startActivityForDisk(disk, 10004, 9, home, "Videos");
        MultiVideoSelectorActivity picker = opened(disk, MultiVideoSelectorActivity.class);
        // The folder label starts as the name passed to startActivityForDisk.
        assertEquals("Videos", ((TextView) picker.findViewById(R.id.selected_folder)).getText().toString());
        picker.findViewById(R.id.choose_folder).performClick();
        Intent choose = Shadows.shadowOf(picker).getNextStartedActivity();
        DiskSelectDirActivity folders = Session.open(DiskSelectDirActivity.class, choose);
        folders.findViewById(R.id.upload).performClick();
        // The chooser's result is delivered against the same intent that launched it, as the
        // system would on return; afterwards the label reads my_disk and the saved result carries
        // the manual-folder flag.
        Shadows.shadowOf(picker).receiveResult(choose, Activity.RESULT_OK, Shadows.shadowOf(folders).getResultIntent());
        assertEquals(picker.getString(com.belrebex.base.R.string.my_disk), ((TextView) picker.findViewById(R.id.selected_folder)).getText().toString());
        picker.findViewById(R.id.picture_selector_save).performClick();
        assertTrue(Shadows.shadowOf(picker).getResultIntent().getBooleanExtra(MultiVideoSelectorActivity.IS_SELECT_DIR_MANUAL, false));
    }

    /** Opens the album preview on the device's two pictures (2 KB and 3 KB), editable (type 4), at most max chosen. */
    private ShowAlbumImageActivity preview(int max) throws IOException {
        // Gallery answers newest first, and the original-size test below expects the first page to
        // be dog's 3072 bytes.
        Gallery.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("cat.jpg", 2048), 2048, 0);
        Gallery.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file("dog.jpg", 3072), 3072, 0);
        ArrayList<ImageItem> images = new ArrayList<>();
        // Each repository entry is turned into an ImageItem by looking up its path in ImageCache.
        for (MediaItem item : MediaRepository.getInstance().getImageList()) {
            images.add(ImageCache.getInstance().get(item.getPath()));
        }
        // Starts at position 0 with an empty second list.
        ShowAlbumImageActivity.startActivity(host, images, new ArrayList<>(), 0, max, 4, false, 10003);
        return opened(host, ShowAlbumImageActivity.class);
    }

    @Test
    public void previewedImageIsChosenInOriginalSize() throws IOException {
        ShowAlbumImageActivity album = preview(9);
        // Choosing the first page and then the original option makes the label show that page's
        // size as formatted by FileUtils, here 3072 bytes.
        album.findViewById(R.id.image_checkbox).performClick();
        album.findViewById(com.belrebex.base.R.id.select_origin_checkbox).performClick();
        assertEquals(album.getString(com.belrebex.base.R.string.origin_image2, FileUtils.formatFileSize(3072)),
                ((TextView) album.findViewById(com.belrebex.base.R.id.select_origin_text)).getText().toString());
        album.findViewById(com.belrebex.base.R.id.edit).performClick();
        Intent edit = Shadows.shadowOf(album).getNextStartedActivity();
        assertEquals(GraffitiActivity.class.getName(), edit.getComponent().getClassName());
        // The editor's editPath replaces the chosen image's path, so completing returns the edited
        // path instead of dog.jpg.
        Shadows.shadowOf(album).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("editPath", "/sdcard/dog-edited.jpg"));
        album.findViewById(R.id.show_album_complete).performClick();
        Intent result = Shadows.shadowOf(album).getResultIntent();
        assertEquals(Arrays.asList("/sdcard/dog-edited.jpg"), result.getStringArrayListExtra("select"));
        assertTrue(result.getBooleanExtra("isFinish", false) && result.getBooleanExtra("isOrigin", false));
    }

    @Test
    public void anImagePastTheLimitIsRefused() throws IOException {
        ShowAlbumImageActivity album = preview(1);
        // The first page is chosen; moving to page 1 and choosing it too exceeds the limit of 1,
        // so the second click is refused.
        album.findViewById(R.id.image_checkbox).performClick();
        ((ViewPager) album.findViewById(R.id.show_album_image_pageview)).setCurrentItem(1);
        album.findViewById(R.id.image_checkbox).performClick();
        assertEquals(album.getString(com.belrebex.base.R.string.multi_picture_selected_full), ShadowToast.getTextOfLatestToast());
        // Back still sets a result: the one chosen image, with isFinish false.
        album.onBackPressed();
        assertEquals(1, Shadows.shadowOf(album).getResultIntent().getStringArrayListExtra("select").size());
        assertFalse(Shadows.shadowOf(album).getResultIntent().getBooleanExtra("isFinish", true));
    }

    @Test
    public void aTurnedPreviewKeepsItsImagesAndChoice() throws IOException {
        ShowAlbumImageActivity.startActivity(host, new ArrayList<>(Arrays.asList(new ImageItem(file("cat.jpg", 2048), 2048))), new ArrayList<>(), 0, 9, 4, false, 10003);
        // Built with a controller instead of opened, so that recreate can be run on it.
        ActivityController<ShowAlbumImageActivity> album = Robolectric.buildActivity(ShowAlbumImageActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup();
        album.get().findViewById(R.id.image_checkbox).performClick();
        // recreate destroys and rebuilds the activity as a configuration change does; the checks
        // then require that it stays open, that the pager again has its one clickable page, and
        // that the choice made before is still returned.
        album.recreate();
        assertFalse(album.get().isFinishing());
        ViewPager pages = album.get().findViewById(R.id.show_album_image_pageview);
        assertTrue(Session.waitFor(() -> pages.getChildCount() == 1 && pages.getChildAt(0).hasOnClickListeners()));
        album.get().findViewById(R.id.show_album_complete).performClick();
        assertEquals(1, Shadows.shadowOf(album.get()).getResultIntent().getStringArrayListExtra("select").size());
    }

    @Test
    public void singlePhotoIsSentOriginalAfterAGraffitiEdit() throws IOException {
        // 5000 bytes, so the original-size label must show FileUtils' formatting of 5000.
        String photo = file("photo.jpg", 5000);
        SinglePictureActivity.startActivity(host, photo, 10002);
        SinglePictureActivity single = opened(host, SinglePictureActivity.class);
        assertEquals(single.getString(com.belrebex.base.R.string.origin_image2, FileUtils.formatFileSize(5000)),
                ((TextView) single.findViewById(com.belrebex.base.R.id.select_origin_text)).getText().toString());
        // Original size is turned on before editing, and the final result must still carry
        // isOrigin.
        single.findViewById(com.belrebex.base.R.id.select_origin_checkbox).performClick();
        single.findViewById(com.belrebex.base.R.id.txt_graffiti).performClick();
        Intent edit = Shadows.shadowOf(single).getNextStartedActivity();
        GraffitiActivity graffiti = Session.open(GraffitiActivity.class, edit);
        View pad = graffiti.findViewById(R.id.graffiti_view);
        // A down at (10,10), a move to (60,40) and an up draw one stroke, which must enable the
        // complete button.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 40, 0));
        assertTrue(graffiti.findViewById(R.id.graffiti_complete).isEnabled());
        graffiti.findViewById(R.id.graffiti_complete).performClick();
        Intent edited = Shadows.shadowOf(graffiti).getResultIntent();
        // Completing writes the drawing to a file, and its path comes back as editPath.
        assertTrue(new File(edited.getStringExtra("editPath")).isFile());
        Shadows.shadowOf(single).receiveResult(edit, Activity.RESULT_OK, edited);
        // Lets the main looper run any work queued by the returned result before completion is
        // clicked.
        ShadowLooper.idleMainLooper();
        single.findViewById(com.belrebex.base.R.id.show_single_complete).performClick();
        Intent result = Shadows.shadowOf(single).getResultIntent();
        assertEquals(edited.getStringExtra("editPath"), result.getStringExtra("editPath"));
        assertTrue(result.getBooleanExtra("isOrigin", false));
    }
}
