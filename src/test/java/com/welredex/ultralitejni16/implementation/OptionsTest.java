/*
 * Tests connection options, database properties and statistics, encryption, dropping and
 * validation on databases in a temporary folder. config builds a JniConfigFile for a named file
 * there, run executes one statement, and expect asserts the error code of the ULjException a call
 * throws. JniDbMgr.Release is called after each test, since several tests leave connections open.
 */
package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.*;

import com.welredex.ultralitejni16.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @After public void release() throws Exception {
        JniDbMgr.Release();
    }

    JniConfigFile config(String name) throws ULjException {
        return new JniConfigFile(tmp.getRoot() + "/" + name);
    }

    static void run(Connection c, String sql) throws ULjException {
        c.prepareStatement(sql).execute();
    }

    static void expect(int code, ThrowingRunnable r) {
        assertEquals(code, assertThrows(ULjException.class, r).getErrorCode());
    }

    @Test public void optionsAndProperties() throws Exception {
        JniConfigFile cf = config("o.udb");
        cf.setPageSize(2048);
        Connection conn = JniDbMgr.CreateDatabase(cf);
        // getState is 1 while the connection is open and 0 after release.
        assertEquals(1, conn.getState());
        conn.setOption("sync_user", "it's");
        conn.setDatabaseId(7);
        assertEquals("it's", conn.getOption("sync_user"));
        assertEquals("2048", conn.getDatabaseProperty("page_size"));
        assertEquals(cf.getDatabaseName(), conn.getDatabaseProperty("database_name"));
        // Reading uid or setting pwd is refused with -200.
        expect(-200, () -> conn.getOption("uid"));
        expect(-200, () -> conn.setOption("pwd", "x"));
        run(conn, "CREATE TABLE t (id INTEGER PRIMARY KEY AUTOINCREMENT, v INT)");
        run(conn, "INSERT INTO t (v) VALUES (1)");
        // Each statement resets the last warning. It is 0 after a successful insert and 100 for an
        // UPDATE that matches no row. A fetch that returns a row sets it to 0 again, and next past
        // the last row sets it to 100.
        assertEquals(1, conn.getLastIdentity());
        assertEquals(0, conn.getLastWarning().getSQLCode());
        run(conn, "UPDATE t SET v = 2 WHERE id = 5");
        SQLInfo warning = conn.getLastWarning();
        assertEquals(100, warning.getSQLCode());
        assertTrue(warning.getMessage().endsWith("Row not found"));
        ResultSet rs = conn.prepareStatement("SELECT v FROM t").executeQuery();
        assertTrue(rs.next());
        assertEquals(0, conn.getLastWarning().getSQLCode());
        assertFalse(rs.next());
        assertEquals(100, conn.getLastWarning().getSQLCode());
        conn.commit();
        conn.release();
        assertEquals(0, conn.getState());
        expect(-101, () -> conn.getOption("sync_user"));
        // The database id set earlier is stored in the file, and a new connection reads it back as
        // the string 7 under global_database_id.
        assertEquals("7", JniDbMgr.Connect(cf).getOption("global_database_id"));
    }

    @Test public void databaseInfo() throws Exception {
        JniConfigFile cf = config("i.udb");
        cf.setPageSize(8192);
        Connection conn = JniDbMgr.CreateDatabase(cf);
        run(conn, "CREATE TABLE t (v INT)");
        run(conn, "INSERT INTO t VALUES (1), (2)");
        conn.commit();
        DatabaseInfo info = conn.getDatabaseInfo();
        assertEquals(8192, info.getPageSize());
        assertEquals("16.0.0", info.getRelease());
        // Statistics are live counters: two reads with no work between give the same value. A
        // second connection's page reads grow on its first query but not on an identical repeat.
        int writes = info.getPageWrites();
        assertTrue(writes > 0);
        assertEquals(writes, info.getPageWrites());
        Connection other = JniDbMgr.Connect(cf);
        info = other.getDatabaseInfo();
        int reads = info.getPageReads();
        other.prepareStatement("SELECT * FROM t").executeQuery();
        assertTrue(info.getPageReads() > reads);
        reads = info.getPageReads();
        other.prepareStatement("SELECT * FROM t").executeQuery();
        assertEquals(reads, info.getPageReads());
    }

    /**
     * ISO-8859-1 maps each byte to one char, so contains can search the raw file for plain text.
     */
    static String bytes(JniConfigFile cf) throws Exception {
        return new String(Files.readAllBytes(new File(cf.getDatabaseName()).toPath()), "ISO-8859-1");
    }

    @Test public void encryption() throws Exception {
        JniConfigFile cf = config("e.udb");
        cf.setEncryptionKey("secret");
        // A key alone is refused with -1092, and CreateDatabase succeeds only after
        // enableAesDBEncryption.
        expect(-1092, () -> JniDbMgr.CreateDatabase(cf));
        cf.enableAesDBEncryption();
        Connection conn = JniDbMgr.CreateDatabase(cf);
        run(conn, "CREATE TABLE t (v VARCHAR(20))");
        run(conn, "INSERT INTO t VALUES ('visible text')");
        conn.commit();
        conn.release();
        // Neither the plain database header text nor the inserted value may appear in the
        // encrypted file.
        assertFalse(bytes(cf).contains("SQLite format 3"));
        assertFalse(bytes(cf).contains("visible text"));

        JniConfigFile ob = config("ob.udb");
        ob.enableObfuscation();
        Connection obc = JniDbMgr.CreateDatabase(ob);
        run(obc, "CREATE TABLE t (v VARCHAR(20))");
        run(obc, "INSERT INTO t VALUES ('visible text')");
        obc.commit();
        obc.release();
        assertFalse(bytes(ob).contains("visible text"));
        obc = JniDbMgr.Connect(config("ob.udb"));
        assertEquals(1, obc.prepareStatement("SELECT * FROM t").executeQuery().getRowCount(0));
        expect(-1109, () -> JniDbMgr.CreateDatabase(config("p.udb")).changeEncryptionKey("k"));

        conn = JniDbMgr.Connect(cf);
        run(conn, "INSERT INTO t VALUES ('more')");
        // The insert made just before the key change is expected to survive, so reopening with the
        // new key finds 2 rows. Reopening with the old key or with no key fails with -840.
        conn.changeEncryptionKey("changed");
        conn.release();
        expect(-840, () -> JniDbMgr.Connect(cf));
        expect(-840, () -> JniDbMgr.Connect(config("e.udb")));
        cf.setEncryptionKey("changed");
        conn = JniDbMgr.Connect(cf);
        assertEquals(2, conn.prepareStatement("SELECT * FROM t").executeQuery().getRowCount(0));
    }

    @Test public void drop() throws Exception {
        JniConfigFile cf = config("d.udb");
        Connection conn = JniDbMgr.CreateDatabase(cf);
        Connection other = JniDbMgr.Connect(cf);
        // Dropping fails with -651 while another connection is open and leaves conn open. Once
        // other is released, the drop closes conn and deletes the file, and a later Connect fails
        // with -954.
        expect(-651, conn::dropDatabase);
        assertEquals(1, conn.getState());
        other.release();
        conn.dropDatabase();
        assertEquals(0, conn.getState());
        assertFalse(new File(cf.getDatabaseName()).exists());
        expect(-954, () -> JniDbMgr.Connect(cf));
    }

    @Test public void validate() throws Exception {
        JniConfigFile cf = config("v.udb");
        Connection conn = JniDbMgr.CreateDatabase(cf);
        run(conn, "CREATE TABLE t (v INT)");
        run(conn, "CREATE INDEX tv ON t (v)");
        run(conn, "INSERT INTO t VALUES (1), (2)");
        conn.commit();
        List<String> seen = new ArrayList<>();
        // Records each callback as its status id and first parameter, then returns false to
        // continue. The test expects status 1 first, status 2 last, and 21 with index tv right
        // after 20 with table t.
        ValidateDatabaseProgressListener record = d -> {
            seen.add(d.getStatusId() + " " + d.getParms()[0]);
            return false;
        };
        conn.validateDatabase(0, record, null);
        assertEquals("1 null", seen.get(0));
        assertEquals("21 tv", seen.get(seen.indexOf("20 t") + 1));
        assertEquals("2 null", seen.get(seen.size() - 1));
        seen.clear();
        // seen.add always returns true, so this listener returns true exactly at the first status
        // 21, and validation ends with -299. With option 2 and table t, only statuses 1 and 21 tv
        // come before that.
        expect(-299, () -> conn.validateDatabase(2, d -> seen.add(d.getStatusId() + " " + d.getParms()[0])
            && d.getStatusId() == 21, "t"));
        assertEquals(Arrays.asList("1 null", "21 tv"), seen);

        // Rewriting the stored index definition makes the index disagree with its rows. Validation
        // on a new connection then fails with -1186, reports status 100 naming the missing row,
        // and still ends with status 2.
        run(conn, "PRAGMA writable_schema = ON");
        run(conn, "UPDATE sqlite_master SET sql = 'CREATE INDEX tv ON t (-v)' WHERE name = 'tv'");
        conn.commit();
        seen.clear();
        expect(-1186, () -> JniDbMgr.Connect(cf).validateDatabase(0, record, "t"));
        assertEquals("100 row 1 missing from index tv", seen.get(3));
        assertEquals("2 null", seen.get(seen.size() - 1));
    }
}
