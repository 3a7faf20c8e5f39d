/*
 * Opens PDFViewActivity the way its static starter does and checks what it shows for a reachable,
 * an empty and a missing URL. pdf starts the viewer from a plain host activity and builds it from
 * the recorded intent, passing button strings such as one that pairs a label with a link after a
 * comma. The PDF test first uploads a minimal PDF through the file service, so the viewer fetches
 * it from the local server. The patch test hands files to patchDownloaded and a one-argument
 * handler call, then reads the outcome from the JobScheduler's pending jobs and from the app's
 * tinker folder.
 */
package com.belrebex.qoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.os.PersistableBundle;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.analytics.AppContext;
import com.belrebex.qoffice.tinker.PatchResultService;
import com.belrebex.uban.R;
import com.dx168.patchsdk.d;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class PdfAndPatchTest {

    @BeforeClass
    public static void servers() throws Exception {
        Session.servers();
    }

    @Before
    public void login() {
        Session.login();
        // Each test starts with no toast recorded, so the latest toast is always this test's.
        ShadowToast.reset();
    }

    /** Opens the PDF viewer the way PDFViewActivity.startActivity asks for it. */
    private static PDFViewActivity pdf(String url, String... buttons) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Title and button list go into the intent; the host only records the start.
        PDFViewActivity.startActivity(host, url, "Travel policy", new ArrayList<>(Arrays.asList(buttons)));
        return Session.open(PDFViewActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void aPdfFromAUrlIsShownWithItsButtons() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "policy.pdf");
        // Only a PDF header and end marker; the test expects the viewer to make at least one page
        // view from it.
        Files.write(file.toPath(), "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
        AtomicReference<String> url = new AtomicReference<>();
        AppContext.getInstance().getFileService().uploadFile(file.getPath(), false, new DataCallback<String>() {
            @Override
            public void onDataReceived(String data) {
                url.set(data);
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                url.set("error " + errorCode);
            }
        });
        Session.waitFor(() -> url.get() != null);

        // The first button carries a link and the second only a label; with two strings the third
        // button stays hidden.
        PDFViewActivity viewer = pdf(url.get(), "Agree,uban://agree", "Later");
        ViewGroup pages = viewer.findViewById(R.id.pdfView);
        Session.waitFor(() -> pages.getChildCount() > 0);
        // On failure the message shows the URL, whether the viewer closed and the latest toast.
        assertTrue(url.get() + " " + viewer.isFinishing() + " " + ShadowToast.getTextOfLatestToast(), pages.getChildCount() > 0);
        assertEquals("Travel policy", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
        assertEquals("Later", ((Button) viewer.findViewById(R.id.button2)).getText().toString());
        assertEquals(View.GONE, viewer.findViewById(R.id.button3).getVisibility());
        // The label-only button must leave the viewer open, while the linked one starts
        // CommonRedirectActivity and closes it.
        viewer.findViewById(R.id.button2).performClick();
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.button1).performClick();
        Intent next = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(CommonRedirectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anEmptyOrUnreachableUrlClosesTheViewerWithItsMessage() {
        // An empty URL is rejected at once with pdf_url_empty. A path the server lacks closes the
        // viewer only after the request fails, hence the wait below.
        PDFViewActivity empty = pdf("");
        assertEquals(empty.getString(com.belrebex.base.R.string.pdf_url_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        PDFViewActivity missing = pdf(com.belrebex.uban.AppUrls.baseUrl + "no/such.pdf");
        Session.waitFor(missing::isFinishing);
        assertEquals(missing.getString(com.belrebex.base.R.string.pdf_url_error), ShadowToast.getTextOfLatestToast());
    }

    /** The patch the hot-fix service downloaded, handed to the handler the app gave it. */
    private static void patchDownloaded(String text) throws Exception {
        // Writes the text as patch.apk in the cache and passes that path on; an empty text gives
        // an empty file.
        File patch = new File(RuntimeEnvironment.getApplication().getCacheDir(), "patch.apk");
        Files.write(patch.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        d.a().handler().a(RuntimeEnvironment.getApplication(), patch.getPath());
    }

    @Test
    public void aDownloadedPatchGoesToTinkersPatchServiceAndACleanRemovesThePatches() throws Exception {
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // An empty file must schedule no job; a non-empty one exactly one, whose extras name the
        // file's path and PatchResultService as result class.
        patchDownloaded("");
        assertTrue("an empty download is no patch", jobs.getAllPendingJobs().isEmpty());
        patchDownloaded("PK patch");
        assertEquals(1, jobs.getAllPendingJobs().size());
        PersistableBundle patch = jobs.getAllPendingJobs().get(0).getExtras();
        assertTrue(patch.getString("patch_path_extra").endsWith("patch.apk"));
        assertEquals(PatchResultService.class.getName(), patch.getString("patch_result_class"));

        // The test expects the one-argument call below to delete a patch file placed under
        // tinker/patch-1 in the app's data folder.
        File installed = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "tinker/patch-1/patch-1.apk");
        installed.getParentFile().mkdirs();
        Files.write(installed.toPath(), "PK patch".getBytes(StandardCharsets.US_ASCII));
        d.a().handler().a(RuntimeEnvironment.getApplication());
        assertFalse(installed.exists());
    }
}
