package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.*;

import com.welredex.ultralitejni16.*;
import java.io.*;
import java.util.Date;
import org.junit.*;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    Connection conn;

    @Before public void create() throws Exception {
        conn = JniDbMgr.CreateDatabase(new JniConfigFile(tmp.getRoot() + "/t.udb"));
        conn.prepareStatement("CREATE TABLE t (id INTEGER PRIMARY KEY, name VARCHAR(32),"
            + " amount NUMERIC(10,2), d DOUBLE, flag BIT, stamp TIMESTAMP, data LONG BINARY)").execute();
        run("INSERT INTO t (id, name, amount) VALUES (1, 'one', 1.5), (2, 'two', NULL), (3, 'abc', 3)");
        conn.commit();
    }

    @After public void release() throws Exception {
        JniDbMgr.Release();
    }

    void run(String sql) throws ULjException {
        conn.prepareStatement(sql).execute();
    }

    ResultSet query(Connection c, String sql) throws ULjException {
        return c.prepareStatement(sql).executeQuery();
    }

    long count(Connection c) throws ULjException {
        return query(c, "SELECT * FROM t").getRowCount(0);
    }

    /** Expects the error, its message naming each of names. */
    static void expect(int code, ThrowingRunnable r, String... names) {
        ULjException e = assertThrows(ULjException.class, r);
        assertEquals(code, e.getErrorCode());
        for (String name : names) {
            assertTrue(e.getMessage(), e.getMessage().contains("'" + name + "'") && !e.getMessage().contains("%"));
        }
    }

    @Test public void createAndConnect() throws Exception {
        JniConfigFile cf = new JniConfigFile(tmp.getRoot() + "/u.udb");
        cf.setUserName("joe");
        cf.setPassword("pw");
        cf.setPageSize(8192);
        JniDbMgr.CreateDatabase(cf).release();
        Connection c = JniDbMgr.Connect(cf);
        ResultSet rs = query(c, "PRAGMA page_size");
        rs.next();
        assertEquals(8192, rs.getInt(1));
        c.release();
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        String abs = tmp.getRoot() + "/a.udb";
        JniDbMgr.CreateDatabase(new JniConfigFileAndroid(abs, ctx)).release();
        JniDbMgr.Connect(new JniConfigFileAndroid(abs, ctx)).release();
        File dir = new File("/data/data/" + ctx.getPackageName());
        dir.mkdirs();
        try {
            JniDbMgr.CreateDatabase(new JniConfigFileAndroid("r.udb", ctx)).release();
            assertTrue(new File(dir, "r.udb").exists());
            JniDbMgr.Connect(new JniConfigFileAndroid("r.udb", ctx)).release();
        } finally {
            new File(dir, "r.udb").delete();
        }
    }

    @Test public void statements() throws Exception {
        PreparedStatement ps = conn.prepareStatement(
            "INSERT INTO t (id, name, d, flag, stamp, data) VALUES (?, :name, ?, ?, ?, ?)");
        assertEquals(6, ps.getParameterCount());
        assertEquals(2, ps.getOrdinal("name"));
        ps.set(1, 10L);
        ps.set("name", "ten");
        ps.set(3, 2.5f);
        ps.set(4, true);
        ps.set(5, new Date(0));
        ps.set(6, new byte[] { 1, 2 });
        assertEquals(20, ps.getParameterType(1));
        assertEquals(14, ps.getParameterType(4));
        ps.execute();
        assertEquals(1, ps.getUpdateCount());
        assertEquals(10, conn.getLastIdentity());
        ps.set(1, 11);
        ps.setNull(2);
        ps.execute();
        Connection other = JniDbMgr.Connect(new JniConfigFile(tmp.getRoot() + "/t.udb"));
        assertEquals(3, count(other));
        conn.commit();
        assertEquals(5, count(other));
        run("DELETE FROM t");
        conn.rollback();
        conn.checkpoint();
        assertEquals(5, count(conn));
        assertTrue(conn.prepareStatement("SELECT * FROM t WHERE id = 1").getPlan().contains("t"));
    }

    @Test public void resultSet() throws Exception {
        PreparedStatement ps = conn.prepareStatement("UPDATE t SET stamp = ?, d = ?");
        Date now = new Date();
        ps.set(1, now);
        ps.set(2, 0.25);
        ps.execute();
        assertEquals(3, ps.getUpdateCount());
        ResultSet rs = query(conn, "SELECT id, name, amount, d, stamp FROM t ORDER BY id");
        assertEquals(3, rs.getRowCount(0));
        assertEquals(2, rs.getRowCount(2));
        assertFalse(rs.previous());
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals("one", rs.getString("name"));
        assertEquals(3, rs.getSize(2));
        assertEquals(1.5, rs.getDouble(3), 0);
        assertEquals(0.25f, rs.getFloat("d"), 0);
        assertEquals(now, rs.getDate(5));
        assertTrue(rs.last());
        assertEquals(3L, rs.getLong(3));
        assertTrue(rs.getBoolean(1));
        assertTrue(rs.relative(-1));
        assertTrue(rs.isNull(3));
        assertFalse(rs.isNull("name"));
        assertTrue(rs.first());
        assertEquals(1, rs.getInt(1));
        assertFalse(rs.afterLast());
        assertTrue(rs.previous());
        assertEquals(3, rs.getInt(1));
        assertFalse(rs.beforeFirst());
        assertFalse(rs.relative(5));
    }

    @Test public void metadata() throws Exception {
        ResultSetMetadata md = query(conn, "SELECT x.id, name AS n, amount, id + 1 FROM t x")
            .getResultSetMetadata();
        assertEquals(4, md.getColumnCount());
        assertEquals(1, md.getDomainType(1));
        assertEquals(9, md.getDomainType(2));
        assertEquals("varchar", md.getDomainName(2));
        assertEquals(32, md.getDomainSize(2));
        assertEquals(10, md.getDomainPrecision(3));
        assertEquals(2, md.getDomainScale(3));
        assertEquals("t", md.getTableName(1));
        assertEquals("name", md.getTableColumnName(2));
        assertEquals("n", md.getAliasName(2));
        assertNull(md.getAliasName(1));
        assertEquals("x", md.getCorrelationName(1));
        assertEquals("x.id", md.getQualifiedName(1));
        assertEquals("id + 1", md.getWrittenName(4));
        assertNull(md.getTableName(4));
    }

    @Test public void streams() throws Exception {
        String text = "héllo, 日本 Ω 😀 ".repeat(40);
        PreparedStatement ps = conn.prepareStatement("UPDATE t SET data = ?, name = ? WHERE id = 1");
        try (OutputStream out = ps.getBlobOutputStream(1); Writer w = ps.getClobWriter(2)) {
            out.write(new byte[] { 1, 2, 3 });
            out.write(4);
            w.write(text);
        }
        ps.execute();
        ps = conn.prepareStatement("UPDATE t SET name = ? WHERE id = 2");
        ps.set(1, text);
        ps.execute();
        ResultSet rs = query(conn, "SELECT data, name, length(name) FROM t WHERE id = 1");
        rs.next();
        InputStream in = rs.getBlobInputStream(1);
        byte[] buf = new byte[10];
        assertEquals(4, in.read(buf));
        assertEquals(-1, in.read(buf));
        assertEquals(4, buf[3]);
        char[] chars = new char[1000];
        assertEquals(text, new String(chars, 0, rs.getClobReader("name").read(chars)));
        assertEquals(text.length(), rs.getSize(2));
        assertEquals(text, rs.getString(2));
        assertEquals(text.codePointCount(0, text.length()), rs.getInt(3));
        rs = query(conn, "SELECT name FROM t WHERE id = 2");
        rs.next();
        assertEquals(text, new String(chars, 0, rs.getClobReader(1).read(chars)));
        // two readers decoding on two threads at once
        java.util.List<java.util.concurrent.FutureTask<String>> reads = new java.util.ArrayList<>();
        String[] bigs = { "é".repeat(200000), "日".repeat(200000) };
        for (String big : bigs) {
            PreparedStatement p = conn.prepareStatement("SELECT ?");
            p.set(1, big);
            ResultSet r = p.executeQuery();
            r.next();
            Reader reader = r.getClobReader(1);
            char[] all = new char[big.length()];
            reads.add(new java.util.concurrent.FutureTask<>(() -> new String(all, 0, reader.read(all))));
        }
        reads.forEach(read -> new Thread(read).start());
        assertTrue(bigs[0].equals(reads.get(0).get()) && bigs[1].equals(reads.get(1).get()));
    }

    @Test public void releaseAll() throws Exception {
        Connection other = JniDbMgr.Connect(new JniConfigFile(tmp.getRoot() + "/t.udb"));
        PreparedStatement ps = conn.prepareStatement("SELECT * FROM t");
        run("DELETE FROM t");
        conn.release();
        expect(-908, ps::execute);
        expect(-101, () -> conn.commit());
        assertEquals(3, count(other));
        JniDbMgr.Release();
        expect(-101, () -> count(other));
    }

    @Test public void errors() throws Exception {
        expect(-954, () -> JniDbMgr.Connect(new JniConfigFile(tmp.getRoot() + "/none.udb")));
        String missing = tmp.getRoot() + "/none/x.udb";
        expect(-954, () -> JniDbMgr.CreateDatabase(new JniConfigFile(missing)), missing);
        run("CREATE TABLE parcel (id INTEGER PRIMARY KEY, weight INTEGER NOT NULL, tag VARCHAR(8))");
        run("CREATE UNIQUE INDEX tags ON parcel (tag)");
        run("INSERT INTO parcel VALUES (1, 5, 'a')");
        try {
            for (int lang = JrMsgs.LANG_CODE_EN; lang <= JrMsgs.LANG_CODE_ZH; lang++) {
                JrMsgs.setLanguage(lang);
                expect(-193, () -> run("INSERT INTO parcel VALUES (1, 6, 'b')"), "parcel");
                expect(-195, () -> run("INSERT INTO parcel VALUES (2, NULL, 'b')"), "weight", "parcel");
                expect(-196, () -> run("INSERT INTO parcel VALUES (2, 6, 'a')"), "tags", "parcel");
            }
        } finally {
            JrMsgs.setLanguage(JrMsgs.LANG_CODE_UNSET);
        }
        JniConfigFile cf = new JniConfigFile(tmp.getRoot() + "/t.udb");
        cf.setPassword("wrong");
        expect(-103, () -> JniDbMgr.Connect(cf));
        expect(-735, () -> JniDbMgr.Connect(null));
        PreparedStatement ps = conn.prepareStatement("SELECT name FROM t ORDER BY id DESC");
        ResultSet rs = ps.executeQuery();
        expect(-873, ps::executeQuery);
        expect(-197, () -> rs.getString(1));
        rs.next();
        expect(-157, () -> rs.getInt(1));
        rs.close();
        expect(-908, rs::next);
        ps.close();
        expect(-908, () -> ps.set(1, 1));
    }
}
