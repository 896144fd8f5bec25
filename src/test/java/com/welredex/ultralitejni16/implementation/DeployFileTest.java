/*
 * Checks that a deploy file, an ASCII header line followed by the raw bytes of a committed, closed
 * database, can be turned back into a working database. The file can come from disk or be fed in
 * pieces through a ReceiveDeployFile. Helpers build the deploy file from a fresh temporary
 * database, stream bytes in 1000-byte slices, and read back the single row to prove that the
 * result opens. Tests cover a plain source and one built with deployFile(true), committing or
 * discarding a received file, and refusing an existing target. Three malformed inputs must all
 * fail with the invalid-deploy-file code and leave no database behind.
 */
package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.welredex.ultralitejni16.Connection;
import com.welredex.ultralitejni16.ReceiveDeployFile;
import com.welredex.ultralitejni16.ResultSet;
import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.ULjException;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeployFileTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A deploy file as a user makes one: the header line, then a closed database's bytes. */
    private byte[] deployFile() throws Exception {
        return deployFile(false);
    }

    /**
     * Builds the source database in a new temporary file with one row, and commits and releases
     * the connection before reading its bytes. The result is joined by copying the header into a
     * longer buffer and then appending the body at offset header.length.
     */
    private byte[] deployFile(boolean obfuscated) throws Exception {
        File db = tmp.newFile();
        JniConfigFile config = new JniConfigFile(db.getPath());
        if (obfuscated) {
            config.enableObfuscation();
        }
        Connection conn = JniDbMgr.CreateDatabase(config);
        conn.prepareStatement("CREATE TABLE t(id INTEGER PRIMARY KEY, name VARCHAR(20))").execute();
        conn.prepareStatement("INSERT INTO t VALUES(1, 'deployed')").execute();
        conn.commit();
        conn.release();
        // The header is 11 bytes: ten characters plus the newline. That is why invalidDeployFile
        // strips exactly 11 bytes to make a file with no header line.
        byte[] header = "ULJDEPLOY1\n".getBytes("US-ASCII");
        byte[] bytes = Files.readAllBytes(db.toPath());
        byte[] file = Arrays.copyOf(header, header.length + bytes.length);
        System.arraycopy(bytes, 0, file, header.length, bytes.length);
        return file;
    }

    /**
     * Opens the database at dbf on a fresh connection, returns the name of row 1, and releases the
     * connection before returning. Callers use it to prove that a produced file is a readable
     * database with the expected content.
     */
    private String name(String dbf) throws Exception {
        Connection conn = JniDbMgr.Connect(new JniConfigFile(dbf));
        ResultSet rs = conn.prepareStatement("SELECT name FROM t WHERE id = 1").executeQuery();
        rs.next();
        String name = rs.getString(1);
        conn.release();
        return name;
    }

    private String path(String name) {
        return new File(tmp.getRoot(), name).getPath();
    }

    /**
     * Stages the data in in.deploy under the temporary root and targets the database named in the
     * DBF= string. The last slice is cut by Math.min, so a 2500-byte file goes in as 1000, 1000
     * and 500 bytes. The caller must still call finish.
     */
    private ReceiveDeployFile receive(byte[] bytes, String dbf, boolean overwrite) throws Exception {
        ReceiveDeployFile receive = JniDbMgr.createReceiveDeployFile(path("in.deploy"), "DBF=" + dbf, overwrite);
        for (int off = 0; off < bytes.length; off += 1000) {
            receive.addData(bytes, off, Math.min(1000, bytes.length - off));
        }
        return receive;
    }

    private void assertCode(int code, ULjException e) {
        assertEquals(code, e.getErrorCode());
    }

    @Test
    public void createDatabaseFromDeployFile() throws Exception {
        File deploy = tmp.newFile();
        Files.write(deploy.toPath(), deployFile());
        JniDbMgr.createDatabaseFromDeployFile(deploy.getPath(), path("new.udb"), null, null);
        assertEquals("deployed", name(path("new.udb")));
        byte[] obfuscated = deployFile(true);
        Files.write(deploy.toPath(), obfuscated);
        JniDbMgr.createDatabaseFromDeployFile(deploy.getPath(), path("obfuscated.udb"), null, null);
        assertEquals("deployed", name(path("obfuscated.udb")));
        // The deployFile(true) variant also goes through the chunked receiver, so both routes are
        // checked with it.
        receive(obfuscated, path("received.udb"), false).finish(true);
        assertEquals("deployed", name(path("received.udb")));
    }

    @Test
    public void receiveInChunksAndCommit() throws Exception {
        receive(deployFile(), path("got.udb"), false).finish(true);
        assertEquals("deployed", name(path("got.udb")));
        // Committing is expected to remove the staging file as well.
        assertFalse(new File(path("in.deploy")).exists());
    }

    @Test
    public void receiveDiscardedOrRefused() throws Exception {
        byte[] bytes = deployFile();
        receive(bytes, path("got.udb"), false).finish(false);
        assertFalse(new File(path("got.udb")).exists());
        assertFalse(new File(path("in.deploy")).exists());

        // tmp.newFile creates an empty file, so the target already exists and finish(true) must
        // refuse it. The later finish(false) discards the received data, and the existing file
        // stays at zero bytes.
        File existing = tmp.newFile();
        ReceiveDeployFile refused = receive(bytes, existing.getPath(), false);
        try {
            refused.finish(true);
            fail();
        } catch (ULjException e) {
            assertCode(SQLCode.SQLE_CANNOT_ACCESS_FILE, e);
        }
        refused.finish(false);
        assertEquals(0, existing.length());
    }

    @Test
    public void invalidDeployFile() throws Exception {
        byte[] good = deployFile();
        // The three bad inputs are the good file minus its 11-byte header, only its first 111
        // bytes, and the intact file opened with a key the source database never had.
        byte[][] bad = { Arrays.copyOfRange(good, 11, good.length), Arrays.copyOf(good, 111), good };
        String[] keys = { null, null, "other" };  // no header line, database cut short, wrong key
        for (int i = 0; i < bad.length; i++) {
            File deploy = tmp.newFile();
            Files.write(deploy.toPath(), bad[i]);
            try {
                JniDbMgr.createDatabaseFromDeployFile(deploy.getPath(), path("bad.udb"), null, keys[i]);
                fail();
            } catch (ULjException e) {
                assertCode(SQLCode.SQLE_ULTRALITE_DEPLOY_FILE_INVALID, e);
            }
            assertFalse(new File(path("bad.udb")).exists());
        }
        try {
            // Even with overwrite set, a truncated file sent through the receiver must fail at
            // finish with the same code.
            receive(bad[1], path("bad.udb"), true).finish(true);
            fail();
        } catch (ULjException e) {
            assertCode(SQLCode.SQLE_ULTRALITE_DEPLOY_FILE_INVALID, e);
        }
    }
}
