/*
 * Drives the face-photo flow of the face screen under Robolectric, against the test backend that
 * AppWithServer provides. setUp registers a camera activity for ACTION_IMAGE_CAPTURE and grants
 * the permissions the screen asks for. childFaceScreen logs in a parent, waits for the child and
 * the school to be stored, and opens CommonFragmentActivity on the face fragment. takePhoto then
 * taps upload, serves the given bytes at the capture's output Uri and returns the commit page that
 * follows. The tests cover a successful upload, a device turn during the check, and photos refused
 * by the app's checks or, at commit, by the school's sharpness limit.
 */
package com.valrobex.tigercloud.card;

import static com.valrobex.tigercloud.TestSupport.await;
import static com.valrobex.tigercloud.TestSupport.login;
import static com.valrobex.tigercloud.card.Screens.awaitSchoolStored;
import static com.valrobex.tigercloud.card.Screens.awaitStudentStored;
import static com.valrobex.tigercloud.card.Screens.started;
import static com.valrobex.tigercloud.card.Screens.topTip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.valrobex.tigercloud.R;
import com.valrobex.tigercloud.activity.CommonFragmentActivity;
import com.valrobex.tigercloud.TestSupport.AppWithServer;
import com.valrobex.tigercloud.fragment.CommitFaceFragment;
import com.valrobex.tigercloud.fragment.FaceFragment;
import com.valrobex.tigercloud.utils.PreferencesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A face photo from the camera, checked, cropped, uploaded to Qiniu and committed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest {
    /**
     * A backend per test; served() and the upload address checks read its base URL.
     */
    @Rule
    public final AppWithServer backend = new AppWithServer();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's camera app: an activity that answers ACTION_IMAGE_CAPTURE.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        // Robolectric's package manager resolves only activities it has been told about, so
        // without this activity and its filter the capture intent would have nowhere to go.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit intents sent with startActivity match only filters that carry CATEGORY_DEFAULT,
        // so the filter needs it to be chosen.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        // Granting these before any screen opens means the upload path finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    /** The face screen as the status prompt opens it for the stored child (MainActivity.openFace). */
    private FragmentActivity childFace() {
        return childFaceScreen().get();
    }

    /**
     * The two awaits come first because the face screen is opened with values the main screen
     * stores after login; the bind id takes STUDENT_ID and the face url takes FACE_IMAGE, each an
     * empty string if nothing is stored.
     */
    private ActivityController<CommonFragmentActivity> childFaceScreen() {
        login("13800000004", "123456");
        awaitStudentStored("1004");
        awaitSchoolStored();
        // The extras after the tag are read as key and value pairs, so four strings become two
        // extras.
        return started(FaceFragment.Companion.getTAG(), FaceFragment.Companion.getBIND_ID(), PreferencesUtil.INSTANCE.getString("STUDENT_ID", ""),
                FaceFragment.Companion.getFACE_URL(), PreferencesUtil.INSTANCE.getString("FACE_IMAGE", ""));
    }

    /** Taps upload; the camera writes the photo to the place it was given and returns OK. */
    private static CommitFaceFragment takePhoto(FragmentActivity face, byte[] photo) {
        face.findViewById(R.id.btn_upload_face_parent).performClick();
        // The upload tap must have started the capture for a result; this takes that request so
        // the result can be sent back to it.
        ShadowActivity.IntentForResult started = shadowOf(face).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The app names the file it wants through EXTRA_OUTPUT, so the photo has to be served from
        // this Uri.
        Uri out = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The stream is registered before the result is delivered, since handling the result reads
        // the photo from the Uri.
        shadowOf(face.getContentResolver()).registerInputStream(out, new ByteArrayInputStream(photo));
        // The result carries no data intent, because with EXTRA_OUTPUT the image lives at the Uri
        // and not in the result.
        shadowOf(face).receiveResult(started.intent, Activity.RESULT_OK, null);
        // The commit page is added asynchronously after the result, so the lookup waits for the
        // tag to appear.
        await(() -> face.getSupportFragmentManager().findFragmentByTag(CommitFaceFragment.Companion.getTAG()) != null);
        return (CommitFaceFragment) face.getSupportFragmentManager().findFragmentByTag(CommitFaceFragment.Companion.getTAG());
    }

    /**
     * The path is appended straight to the base URL, so it is given without a leading slash; test
     * 105 reverses this by stripping the base from the upload address.
     */
    private byte[] served(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.server().getBaseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void parentUploadsTheChildsFacePhoto() throws Exception {
        FragmentActivity face = childFace();
        CommitFaceFragment commit = takePhoto(face, served("files/gen/face-s1001.jpg"));
        // The commit button is enabled only after the photo passes the app's checks, which finish
        // asynchronously.
        await(() -> commit.requireView().findViewById(R.id.btn_face_commit_student).isEnabled());
        commit.requireView().findViewById(R.id.btn_face_commit_student).performClick();
        await(() -> "上传成功！".equals(topTip()));
        // The broadcast reached the face screen with the address of the upload, which the server serves.
        String url = FaceFragment.Companion.getFaceUrl();
        // The address must point back into the test server under qiniu/ditu/, which shows the
        // upload went to the backend rather than elsewhere.
        assertTrue(url, url.startsWith(backend.server().getBaseUrl() + "qiniu/ditu/"));
        // Cutting the base URL off turns the address into the relative path served() expects, and
        // a non-empty body shows the file was stored.
        assertTrue(served(url.substring(backend.server().getBaseUrl().length())).length > 0);
        // Back on the face screen, which now offers to replace the photo.
        await(() -> face.getSupportFragmentManager().findFragmentByTag(CommitFaceFragment.Companion.getTAG()) == null);
        await(() -> "重新上传".equals(Screens.text(face, R.id.btn_upload_face_parent)));
    }

    /**
     * Turning the device on the commit page while the photo is checked: the check of the page that
     * is gone ends with it, and the recreated screen, which cannot keep the photo, goes back for a new one.
     */
    @Test
    public void turningTheCommitPageGoesBackForANewPhoto() throws Exception {
        // Uncaught exceptions on this thread are collected instead of failing the run at once, so
        // the final assertion can list any thrown while the old page's check winds down.
        List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler given = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<CommonFragmentActivity> screen = childFaceScreen();
            takePhoto(screen.get(), served("files/gen/face-s1001.jpg"));
            // recreate() destroys the activity and builds a new one, the same way a device turn
            // does, and the old commit page goes with it.
            FragmentActivity face = screen.recreate().get();
            // The recreated screen drops its commit page, so a second photo has to be taken before
            // the check can pass.
            await(() -> face.getSupportFragmentManager().findFragmentByTag(CommitFaceFragment.Companion.getTAG()) == null);
            CommitFaceFragment commit = takePhoto(face, served("files/gen/face-s1001.jpg"));
            await(() -> commit.requireView().findViewById(R.id.btn_face_commit_student).isEnabled());
        } finally {
            // The runner's handler is restored in finally, so later tests are not silently
            // swallowing their errors.
            Thread.currentThread().setUncaughtExceptionHandler(given);
        }
        // Comparing with an empty list makes a failure print the collected throwables.
        assertEquals(new ArrayList<>(), crashes);
    }

    /** A photo of squares: the size of a square and the two grey levels set its sharpness and brightness. */
    private static byte[] squares(int side, int dark, int light) {
        // A 640 by 480 checkerboard; each square is side pixels wide. For example, with side 8 the
        // pixel at x 9, y 0 gives 1 + 0 = 1, which is odd, so it is light. With side 640 every x /
        // 640 and y / 640 is 0, so the whole image is dark.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int v = ((x / side + y / side) % 2 == 0) ? dark : light;
                // Opaque grey: the same level v goes into red, green and blue.
                b.setPixel(x, y, 0xff000000 | v << 16 | v << 8 | v);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the grey levels reach the app unchanged; the quality argument has no
        // effect for PNG.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** A photo bright on the left and dark on the right: a face turned aside. */
    private static byte[] turned() {
        // The left half, x below 320, is level 200 and the right half is level 40.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                int v = x < 320 ? 200 : 40;
                b.setPixel(x, y, 0xff000000 | v << 16 | v << 8 | v);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void photosAreRefusedAtTheFirstGateTheyFail() {
        FragmentActivity face = childFace();
        // Each row pairs a photo with the tip it must produce. squares(640, 128, 128) is one flat
        // grey, so nothing in it can be found.
        Object[][] cases = {
                {squares(640, 128, 128), "图片中没有人脸。"},
                {turned(), "请摆正人脸"},
                {squares(8, 0, 100), "图片太暗"},
                {squares(8, 160, 255), "图片太亮"},
        };
        for (Object[] c : cases) {
            // The toast record is cleared first, so topTip reads only this photo's tip and not the
            // previous one.
            ShadowToast.reset();
            CommitFaceFragment commit = takePhoto(face, (byte[]) c[0]);
            await(() -> topTip() != null);
            assertEquals(c[1], topTip());
            // A refused photo must leave commit disabled.
            assertFalse(commit.requireView().findViewById(R.id.btn_face_commit_student).isEnabled());
            // Retake closes the commit page. The wait below keeps the next loop from finding the
            // old page by its tag.
            commit.requireView().findViewById(R.id.btn_retake_face_student).performClick();
            await(() -> face.getSupportFragmentManager().findFragmentByTag(CommitFaceFragment.Companion.getTAG()) == null);
        }
        // Past the app's own gates, the school's limits (sharpness 70) come next, at commit.
        ShadowToast.reset();
        // Squares of 16 pixels with levels 60 and 140 pass every check in the app, so the refusal
        // comes only from the server at commit.
        CommitFaceFragment commit = takePhoto(face, squares(16, 60, 140));
        await(() -> commit.requireView().findViewById(R.id.btn_face_commit_student).isEnabled());
        commit.requireView().findViewById(R.id.btn_face_commit_student).performClick();
        await(() -> topTip() != null);
        assertEquals("图片过于模糊,请重试", topTip());
    }
}
