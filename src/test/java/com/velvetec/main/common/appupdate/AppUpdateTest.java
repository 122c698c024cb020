/*
 * Drives the app-update flow under Robolectric against a StubServer that is started once for the
 * class. checkVersion asks AppUpdateManager for the version data and pumps the main looper until
 * the callback delivers it. startUpdate then opens AppUpdateActivity with that data, connects a
 * DownloadService instance to bindService and taps the positive button. The success test waits for
 * an ACTION_VIEW intent with the package-archive type and checks the size of the saved file. The
 * failure test points the download at a port with no listener and waits for a toast. pointAtServer
 * runs before each test so that the static ApiConstants.apiBaseUrl holds this server's address.
 */
package com.velvetec.main.common.appupdate;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.velvetec.main.R;
import com.velvetec.main.bean.VersionEntity;
import com.velvetec.main.common.ApiConstants;
import com.velvetec.main.common.appupdate.net.DownloadService;
import com.velvetec.main.common.appupdate.ui.AppUpdateActivity;
import com.velvetec.main.common.callback.UpdateCallback;
import com.velvetec.main.common.util.FileUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** S6: the version check offers an update, the download comes from the server, the install is asked for. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * Shared by both tests; startServer creates it and stopServer shuts it down once all tests
     * have run.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        // apiBaseUrl is a static field that the other test classes also overwrite with their own
        // server's address, so it is set again before every test.
        ApiConstants.apiBaseUrl = server.baseUrl();
    }

    /**
     * Runs whatever is queued on the main looper, then sleeps 20 ms so that background threads get
     * time to post their results. Callers loop on it, so 250 rounds wait at least about 5 seconds.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Rethrows the interrupt unchecked so that callers need no throws clause.
            throw new RuntimeException(e);
        }
    }

    private static VersionEntity checkVersion(Application app) {
        // A one-element array lets the anonymous callback store a result even though the local
        // must be effectively final. It stays null until onVersionResult runs.
        final VersionEntity[] answer = new VersionEntity[1];
        AppUpdateManager.getInstance(app).checkUpdate(new UpdateCallback() {
            @Override
            public void onStatus(int errorCode) {
            }

            @Override
            public void onVersionResult(int errorCode, VersionEntity versionData) {
                answer[0] = versionData;
            }

            @Override
            public void onErrorMessage(int errorCode, String errorMsg) {
            }

            @Override
            public void onDownloadResult(int progress, String path, String code) {
            }

            @Override
            public void onComplete(int errorCode) {
            }
        });
        // Stops as soon as an answer is set or after 250 rounds. On timeout the method returns
        // null, and the caller's getData() then throws a NullPointerException.
        for (int i = 0; i < 250 && answer[0] == null; i++) {
            idle();
        }
        // Called after the wait loop whether or not an answer arrived.
        AppUpdateManager.getInstance(app).release();
        return answer[0];
    }

    /** Opens the offer of the version and taps update, with the download service bound. */
    private static AppUpdateActivity startUpdate(Application app, VersionEntity.DataBean version) {
        Bundle bundle = new Bundle();
        // The version goes into a Bundle that is itself an intent extra. The assertion on
        // tv_update_msg below shows that the activity found it under these keys.
        bundle.putSerializable("extra_serializable_bundle_key", version);
        Intent intent = new Intent(app, AppUpdateActivity.class).putExtra("extra_bundle_key", bundle);
        AppUpdateActivity activity = Robolectric.buildActivity(AppUpdateActivity.class, intent).setup().get();
        // The shown text must equal the server's updateInfo, which proves the extras reached the
        // screen.
        assertEquals(version.getUpdateInfo(), ((TextView) activity.findViewById(R.id.tv_update_msg)).getText().toString());

        // The system binds the download service the download dialog asks for.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Maps the DownloadService component to this service's binder. A bindService call made
        // after the tap then connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        // The positive button starts the download through the bound service.
        activity.findViewById(R.id.tv_positive).performClick();
        return activity;
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        VersionEntity.DataBean version = checkVersion(app).getData();
        // The flags are strings, not booleans: "1" means an update exists and "0" means it is not
        // forced.
        assertEquals("1", version.getHasUpdate());
        assertEquals("0", version.getForceUpdate());
        startUpdate(app, version);
        Intent install = null;
        // Allows up to 500 rounds, about 10 seconds or more, because the download takes longer
        // than the version check.
        for (int i = 0; i < 500 && install == null; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only an ACTION_VIEW intent counts as the install request; any other started activity
            // is popped and dropped.
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install = next;
            }
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the path FileUtils derives from the download URL must hold all 150000 bytes,
        // so a partial write fails here.
        assertEquals(150000, new File(FileUtils.getApkPath(app, version.getDownloadUrl())).length());
    }

    /** A download that can't reach its file tells the user so. */
    @Test
    public void aDownloadThatFailsIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        VersionEntity.DataBean version = checkVersion(app).getData();
        int closedPort;
        // Port 0 makes the system pick a free port. The try block closes the socket again, so a
        // connection to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        version.setDownloadUrl("http://localhost:" + closedPort + "/app.apk");
        startUpdate(app, version);
        // Waits for any toast for up to 250 rounds; its text is checked afterwards.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            idle();
        }
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
