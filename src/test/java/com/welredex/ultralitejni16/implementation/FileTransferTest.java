/*
 * Runs file downloads and uploads against a local MobiLinkServer stub that serves a fresh server
 * directory and accepts user sam with its password. Passing port 0 lets the stub choose its own
 * port. The server is started before each test and stopped after it, and toServer points a
 * FileTransfer at that port on localhost with the given password. The tests trace progress
 * callbacks for a 10000-byte file and a listener that cancels the transfer. They also check the
 * codes reported for a wrong password, a missing server file and a stopped server.
 */
package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.welredex.ultralitejni16.FileTransfer;
import com.welredex.ultralitejni16.FileTransferProgressListener;
import com.welredex.ultralitejni16.SyncParms;
import com.welredex.ultralitejni16.ULjException;
import com.welredex.ultralitejni16.stubs.MobiLinkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File serverDir;
    private MobiLinkServer server;

    @Before
    public void startServer() throws Exception {
        serverDir = tmp.newFolder("server");
        server = new MobiLinkServer(0, serverDir, Map.of("sam", "se;cret"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Sets the password and the stream's host and port, then returns the same object so that calls
     * can be chained.
     */
    private FileTransfer toServer(FileTransfer ft, String password) throws ULjException {
        ft.setPassword(password);
        ft.getStreamParms().setHost("localhost");
        ft.getStreamParms().setPort(server.getPort());
        return ft;
    }

    /**
     * Only downloadFile is tried, and the test fails unless that call throws with exactly the
     * given code.
     */
    private static void expectError(int code, FileTransfer ft) {
        try {
            ft.downloadFile();
            fail();
        } catch (ULjException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    @Test
    public void downloadAndUploadInChunks() throws Exception {
        byte[] content = new byte[10000];
        new Random(1).nextBytes(content);
        Files.write(new File(serverDir, "data.bin").toPath(), content);
        List<Long> seen = new ArrayList<>();
        // Each callback records the cumulative byte count and returns false to let the transfer go
        // on. For 10000 bytes the test expects 4096, 8192 and 10000: two full 4096-byte blocks and
        // a final 1808.
        FileTransferProgressListener listener = data -> {
            assertEquals(10000, data.getFileSize());
            seen.add(data.getBytesTransferred());
            return false;
        };

        File local = tmp.newFolder("local");
        FileTransfer down = toServer(JniDbMgr.createFileTransfer("data.bin", SyncParms.HTTP_STREAM, "sam", "v1"),
            "se;cret");
        down.setLocalPath(local.getPath());
        down.setLocalFileName("copy.bin");
        assertTrue(down.downloadFile(listener));
        assertTrue(down.isTransferredFile());
        assertArrayEquals(content, Files.readAllBytes(new File(local, "copy.bin").toPath()));
        assertEquals(List.of(4096L, 8192L, 10000L), seen);

        // The Android variant is expected to read the local file from the application's files
        // directory, so the upload source is written there first.
        Context context = RuntimeEnvironment.getApplication();
        Files.write(new File(context.getFilesDir(), "up.bin").toPath(), content);
        FileTransfer up = toServer(JniDbMgr.createFileTransferAndroid(context, "up.bin", SyncParms.HTTPS_STREAM,
            "sam", "v1"), "se;cret");
        seen.clear();
        assertTrue(up.uploadFile(listener));
        assertArrayEquals(content, Files.readAllBytes(new File(serverDir, "up.bin").toPath()));
        assertEquals(List.of(4096L, 8192L, 10000L), seen);

        up.setServerFileName("data.bin");
        // A listener that returns true cancels the transfer. The download then reports false,
        // marks nothing as transferred and leaves no data.bin in the files directory.
        assertFalse(up.downloadFile(data -> true));
        assertFalse(up.isTransferredFile());
        assertFalse(new File(context.getFilesDir(), "data.bin").exists());
    }

    @Test
    public void refusedUserMissingFileAndNoServer() throws Exception {
        FileTransfer ft = toServer(JniDbMgr.createFileTransfer("data.bin", SyncParms.HTTP_STREAM, "sam", "v1"),
            "wrong");
        ft.setLocalPath(tmp.getRoot().getPath());
        // A wrong password must fail with -1497 and leave the auth status at 4.
        expectError(-1497, ft);
        assertEquals(4, ft.getAuthStatus());

        ft.setPassword("se;cret");
        ft.setServerFileName("missing.bin");
        // A missing server file does not throw: downloadFile returns false, the file auth code is
        // 1 and no local file is created.
        assertFalse(ft.downloadFile());
        assertEquals(1, ft.getFileAuthCode());
        assertFalse(new File(tmp.getRoot(), "missing.bin").exists());

        // With the server stopped, the download must fail with -1305 and report a non-zero stream
        // error code.
        server.stop();
        expectError(-1305, ft);
        assertTrue(ft.getStreamErrorCode() != 0);
    }
}
