/*
 * Checks how JniSyncParms turns its settings into one parameter string and splits list settings
 * into their entries. The expected strings show the password and the publications with a space
 * quoted, while comma lists without spaces stay bare and keep empty entries.
 */
package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welredex.ultralitejni16.StreamHTTPParms;
import com.welredex.ultralitejni16.StreamHTTPSParms;

import org.junit.Test;

public class SyncParmsTest {

    @Test
    public void syncAndStreamParameterStrings() throws Exception {
        // Constructor argument 0 selects an HTTP stream and 1 an HTTPS stream, as the two expected
        // strings show.
        JniSyncParms parms = new JniSyncParms(0, "sam", "v1");
        parms.setPassword("se;cret");
        parms.setPublications("pub1, pub2");
        parms.setTableOrder("a,b");
        parms.setAuthenticationParms("x,,y");
        parms.setUploadOnly(true);
        StreamHTTPParms stream = parms.getStreamParms();
        stream.setHost("localhost");
        stream.setPort(8080);
        stream.setURLSuffix("MobiLink/");
        // Settings appear in a fixed order unrelated to the order of the setters, and the stream
        // settings are nested in braces at the end.
        assertEquals("AuthParms=x,,y;ScriptVersion=v1;Publications=\"pub1, pub2\";MobiLinkPwd=\"se;cret\";"
            + "MobiLinkUid=sam;TableOrder=a,b;UploadOnly=true;"
            + "stream=http{host=localhost;url_suffix=MobiLink/;port=8080;}", parms.toString());
        // The publication list is split at commas, with the space after the comma removed, so it
        // holds pub1 and pub2.
        assertEquals(2, parms._publications.count());
        assertEquals("pub2", parms._publications.elementAt(1));
        assertArrayEquals(new String[] { "x", "", "y" }, parms._auth_parms);

        JniSyncParms https = new JniSyncParms(1, "sam", "v1");
        ((StreamHTTPSParms) https.getStreamParms()).setCertificateName("ml");
        // The HTTPS block starts right after the user id and script version, the only other
        // settings made.
        assertEquals("MobiLinkUid=sam;ScriptVersion=v1;".length(), https.toString().indexOf("stream=https{"));
        assertEquals("stream=https{certificate_name=ml;}",
            https.toString().substring(https.toString().indexOf("stream")));
    }

    @Test
    public void listsWithBlankEntries() throws Exception {
        JniSyncParms parms = new JniSyncParms();
        // A table order of blanks and a comma leaves the list null, and an empty auth string gives
        // null. Leading or trailing commas give empty entries.
        parms.setTableOrder(" , ");
        assertNull(parms._table_order);
        assertNull(JniSyncParms.buildAuthParmsArray(""));
        assertArrayEquals(new String[] { "", "a", "" }, JniSyncParms.buildAuthParmsArray(",a,"));
    }
}
