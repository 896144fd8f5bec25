/*
 * Exercises event delivery between two connections on one database: writer makes changes on a
 * background thread while waiter blocks in waitForEvent. open must run first, since it creates the
 * database with an Orders table and sets both fields. Tests check that a commit by writer delivers
 * a table-modified event naming the table and then a commit event. An idle timed wait must return
 * null after about its timeout, and cancelWaitForEvent must end a long wait early. Unregistering
 * stops delivery, and bad registrations fail with -735.
 */
package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welredex.ultralitejni16.Connection;
import com.welredex.ultralitejni16.ULjEvent;
import com.welredex.ultralitejni16.ULjException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Connection writer;
    private Connection waiter;

    private void open() throws Exception {
        String file = new java.io.File(folder.getRoot(), "events.udb").getPath();
        writer = JniDbMgr.CreateDatabase(new JniConfigFile(file));
        writer.prepareStatement("CREATE TABLE Orders (id INTEGER PRIMARY KEY, item TEXT)").execute();
        writer.commit();
        waiter = JniDbMgr.Connect(new JniConfigFile(file));
    }

    /**
     * The 100 ms sleep gives the caller time to enter waitForEvent before the insert and commit
     * happen. Exceptions are rethrown unchecked and so end only this thread; the caller joins the
     * returned thread.
     */
    private Thread insertAndCommit() {
        Thread thread = new Thread(() -> {
            try {
                Thread.sleep(100);
                writer.prepareStatement("INSERT INTO Orders (item) VALUES ('pen')").execute();
                writer.commit();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        thread.start();
        return thread;
    }

    @Test
    public void commitOnAnotherConnectionWakesTheWaiter() throws Exception {
        open();
        // Registration uses the lower-case name orders, yet the event is expected to report
        // Orders, so table names must match regardless of case and be reported as declared.
        waiter.registerForEvent(ULjEvent.TABLE_MODIFIED_EVENT, "orders");
        waiter.registerForEvent(ULjEvent.COMMIT_EVENT, null);
        Thread thread = insertAndCommit();

        ULjEvent event = waiter.waitForEvent(10000);
        assertEquals(ULjEvent.TABLE_MODIFIED_EVENT, event.getType());
        assertEquals("Orders", event.getParameter("table_name"));
        assertEquals(ULjEvent.COMMIT_EVENT, waiter.waitForEvent(10000).getType());
        thread.join();

        long start = System.nanoTime();
        // With nothing pending, a 200 ms wait must return null and take at least 150 ms, which
        // allows 50 ms of timer slack.
        assertNull(waiter.waitForEvent(200));
        assertTrue(System.nanoTime() - start >= 150_000_000L);
        writer.release();
        waiter.release();
    }

    @Test
    public void cancelUnregisterAndBadRegistrations() throws Exception {
        open();
        waiter.registerForEvent(ULjEvent.TABLE_MODIFIED_EVENT, "Orders");
        waiter.registerForEvent(ULjEvent.COMMIT_EVENT, null);

        Thread canceller = new Thread(() -> {
            try {
                Thread.sleep(100);
                waiter.cancelWaitForEvent();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        canceller.start();
        long start = System.nanoTime();
        // The canceller fires after 100 ms, so the 10-second wait must return null well inside the
        // 5-second bound.
        assertNull(waiter.waitForEvent(10000));
        assertTrue(System.nanoTime() - start < 5_000_000_000L);
        canceller.join();

        waiter.unregisterForEvent(ULjEvent.TABLE_MODIFIED_EVENT, "Orders");
        waiter.unregisterForEvent(ULjEvent.COMMIT_EVENT, null);
        insertAndCommit().join();
        assertNull(waiter.waitForEvent(100));

        // Each of these must fail with -735: an unknown table, event type 9, and unregistering a
        // commit event that is no longer registered.
        expect735(() -> waiter.registerForEvent(ULjEvent.TABLE_MODIFIED_EVENT, "Missing"));
        expect735(() -> waiter.registerForEvent((short) 9, null));
        expect735(() -> waiter.unregisterForEvent(ULjEvent.COMMIT_EVENT, null));
        writer.release();
        waiter.release();
    }

    /**
     * Lets expect735 take lambdas that throw the checked ULjException, which Runnable does not
     * allow.
     */
    private interface Call {
        void run() throws ULjException;
    }

    private static void expect735(Call call) {
        try {
            call.run();
            fail();
        } catch (ULjException e) {
            assertEquals(-735, e.getErrorCode());
        }
    }
}
