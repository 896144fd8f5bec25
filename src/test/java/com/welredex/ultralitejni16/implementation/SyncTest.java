/*
 * Drives synchronization end to end against an in-process MobiLinkServer. Each test gets a fresh
 * server on a free loopback port with the single user sam/pw, and a new database file holding
 * table t, both under a temporary folder. The helpers build SyncParms aimed at that server's port
 * and turn an expected failure into its error code. The tests then check which row lines reach the
 * server's recorded upload list, the SyncResult and DatabaseInfo counters, and the error codes for
 * a bad password, a closed port, a missing user and an observer that stops the sync.
 */
package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welredex.ultralitejni16.Connection;
import com.welredex.ultralitejni16.DatabaseInfo;
import com.welredex.ultralitejni16.PreparedStatement;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.SyncObserver;
import com.welredex.ultralitejni16.SyncParms;
import com.welredex.ultralitejni16.SyncResult;
import com.welredex.ultralitejni16.ULjEvent;
import com.welredex.ultralitejni16.ULjException;
import com.welredex.ultralitejni16.stubs.AndroidCAStoreProvider;
import com.welredex.ultralitejni16.stubs.MobiLinkServer;

import java.io.File;
import java.net.ServerSocket;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MobiLinkServer server;
    private Connection conn;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server bind any free port, so the real port must be read from getPort
        // after start, as parms does.
        server = new MobiLinkServer(0, folder.newFolder("server"), Collections.singletonMap("sam", "pw"));
        server.start();
        conn = JniDbMgr.CreateDatabase(new JniConfigFile(new File(folder.getRoot(), "sync.udb").getPath()));
        exec("CREATE TABLE t (id INTEGER PRIMARY KEY, name VARCHAR(20))");
    }

    @After
    public void tearDown() throws Exception {
        conn.release();
        server.stop();
        // The HTTPS test registers this provider JVM-wide; removing it here keeps it away from
        // later tests, and removing a provider that was never added does nothing.
        Security.removeProvider("AndroidCAStoreStandIn");
    }

    private void exec(String sql) throws Exception {
        PreparedStatement statement = conn.prepareStatement(sql);
        statement.execute();
        statement.close();
    }

    /**
     * Every SyncParms is for user sam with script version v1 and targets the current server port;
     * the password alone decides whether the server answers auth_status 1 or 4.
     */
    private SyncParms parms(int stream, String password) throws Exception {
        SyncParms parms = conn.createSyncParms(stream, "sam", "v1");
        parms.setPassword(password);
        parms.getStreamParms().setPort(server.getPort());
        return parms;
    }

    /**
     * fail throws AssertionError, which this catch does not take, so a sync that succeeds fails
     * the test and the final return is not reached.
     */
    private int syncError(SyncParms parms) {
        try {
            conn.synchronize(parms);
            fail("synchronized");
        } catch (ULjException e) {
            return e.getErrorCode();
        }
        return 0;
    }

    @Test
    public void syncUploadsTheChangedRows() throws Exception {
        exec("INSERT INTO t VALUES (1, 'a'), (2, 'b'), (3, NULL)");
        exec("UPDATE t SET name = 'b\tc' WHERE id = 2");
        exec("DELETE FROM t WHERE id = 3");
        conn.commit();
        exec("INSERT INTO t VALUES (4, 'x')");
        conn.rollback();
        DatabaseInfo info = conn.getDatabaseInfo();
        // Only rows 1 and 2 are pending: row 3 was inserted and deleted before the commit, and row
        // 4 was rolled back.
        assertEquals(2, info.getNumberRowsToUpload());
        conn.registerForEvent(ULjEvent.SYNC_COMPLETE_EVENT, null);
        List<Integer> states = new ArrayList<>();
        SyncParms parms = parms(SyncParms.HTTP_STREAM, "pw");
        // Returning false lets the sync go on; the observer only records each state number in the
        // order it is reported.
        parms.setSyncObserver((state, result) -> {
            states.add(state);
            return false;
        });
        long before = System.currentTimeMillis();
        conn.synchronize(parms);

        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 9, 12, 13), states);
        // Each row line is tab-separated as table, operation, key, then columns; the tab inside
        // 'b\tc' arrives as a backslash and t, so it cannot split a field.
        assertEquals(Arrays.asList("t\tI\t1\ta", "t\tI\t2\tb\\tc"), server.getUploadedRows());
        SyncResult result = conn.getSyncResult();
        assertEquals(SyncResult.AuthStatusCode.VALID, result.getAuthStatus());
        assertTrue(result.isUploadOK());
        assertEquals(2, result.getSentInserts());
        assertTrue(result.getSentByteCount() > 0 && result.getReceivedByteCount() > 0);
        // The same DatabaseInfo object now reports 0, so its counts are read when asked, not when
        // the object was obtained.
        assertEquals(0, info.getNumberRowsToUpload());
        assertTrue(conn.getLastDownloadTime("sam").getTime() >= before);
        assertEquals(ULjEvent.SYNC_COMPLETE_EVENT, conn.waitForEvent(1000).getType());

        exec("UPDATE t SET name = 'y' WHERE id = 1");
        exec("DELETE FROM t WHERE id = 2");
        conn.commit();
        conn.resetLastDownloadTime("sam");
        parms.setUploadOnly(true);
        conn.synchronize(parms);
        // The second sync appends only the new changes after the first two lines; the delete line
        // carries just the key.
        assertEquals(Arrays.asList("t\tU\t1\ty", "t\tD\t2"), server.getUploadedRows().subList(2, 4));
        assertEquals(1, conn.getSyncResult().getSentDeletes());
        GregorianCalendar cleared = new GregorianCalendar();
        cleared.clear();
        // After resetLastDownloadTime and an upload-only sync, the last download time equals a
        // calendar with every field cleared.
        assertEquals(cleared.getTime(), conn.getLastDownloadTime("sam"));
    }

    @Test
    public void httpsThroughTheTrustStoreThenErrors() throws Exception {
        Security.addProvider(new AndroidCAStoreProvider());
        exec("INSERT INTO t VALUES (1, 'a')");
        conn.commit();
        conn.synchronize(parms(SyncParms.HTTPS_STREAM, "pw"));
        assertEquals(1, server.getUploadedRows().size());

        exec("INSERT INTO t VALUES (2, 'b')");
        conn.commit();
        assertEquals(SQLCode.SQLE_MOBILINK_AUTHENTICATION_FAILED, syncError(parms(SyncParms.HTTP_STREAM, "bad")));
        assertEquals(SyncResult.AuthStatusCode.INVALID, conn.getSyncResult().getAuthStatus());

        SyncParms closed = parms(SyncParms.HTTP_STREAM, "pw");
        // Binding and then closing a socket on port 0 yields a port with nothing listening, so the
        // connection is refused and the sync reports a communications error.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed.getStreamParms().setPort(socket.getLocalPort());
        }
        assertEquals(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, syncError(closed));
        assertTrue(conn.getSyncResult().getStreamErrorCode() != 0);
        assertNotNull(conn.getSyncResult().getStreamErrorMessage());

        SyncParms anonymous = parms(SyncParms.HTTP_STREAM, "pw");
        anonymous.setUserName(null);
        assertEquals(SQLCode.SQLE_SYNC_INFO_REQUIRED, syncError(anonymous));

        SyncParms stopped = parms(SyncParms.HTTP_STREAM, "pw");
        // Returning true in the SENDING_DATA state stops the sync with SQLE_INTERRUPTED. The
        // server still holds only the first row, because the bad-password sync was refused and
        // recorded nothing, and row 2 stays pending.
        stopped.setSyncObserver((state, result) -> state == SyncObserver.States.SENDING_DATA);
        assertEquals(SQLCode.SQLE_INTERRUPTED, syncError(stopped));
        assertEquals(1, server.getUploadedRows().size());
        assertEquals(1, conn.getDatabaseInfo().getNumberRowsToUpload());
    }

    @Test
    public void publicationListLimitsTheUpload() throws Exception {
        exec("CREATE TABLE u (id INTEGER PRIMARY KEY)");
        exec("CREATE PUBLICATION pt (TABLE t)");
        exec("CREATE PUBLICATION pboth (TABLE t, TABLE u)");
        exec("INSERT INTO t VALUES (1, 'a'), (2, 'b')");
        exec("INSERT INTO u VALUES (7)");
        conn.commit();
        DatabaseInfo info = conn.getDatabaseInfo();
        // Counts for a comma-separated list cover the union of their tables, so 'pt, pboth' gives
        // t's two rows plus u's one, not five; an unknown publication name yields -1.
        assertEquals(2, info.getNumberRowsToUpload("pt", 0));
        assertEquals(3, info.getNumberRowsToUpload("pt, pboth", 0));
        assertEquals(1, info.getNumberRowsToUpload(Connection.SYNC_ALL, 1));
        assertEquals(-1, info.getNumberRowsToUpload("nope", 0));

        SyncParms parms = parms(SyncParms.HTTP_STREAM, "pw");
        parms.setPublications("pt");
        conn.synchronize(parms);
        // Only pt was synced, so u's row is still pending, which the next check shows as 1.
        assertEquals(Arrays.asList("t\tI\t1\ta", "t\tI\t2\tb"), server.getUploadedRows());
        assertEquals(1, info.getNumberRowsToUpload());
        exec("DROP PUBLICATION pt");
        conn.commit();
        // Once dropped, pt counts as -1 like any other unknown name.
        assertEquals(-1, info.getNumberRowsToUpload("pt", 0));
    }
}
