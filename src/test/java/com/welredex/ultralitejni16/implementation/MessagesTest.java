/*
 * Checks the per-language message tables behind JniException. The unset language gives the same
 * text as English, and each language from LANG_CODE_EN to LANG_CODE_ZH prints the code prefix and
 * fills in %1. Every nonzero code in SQLCode has text in each table, with the same %1 to %3
 * placeholders as English. The language is a global setting, so it is reset after each test.
 */
package com.welredex.ultralitejni16.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.welredex.ultralitejni16.SQLCode;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;

public class MessagesTest {

    @After
    public void resetLanguage() {
        JrMsgs.setLanguage(JrMsgs.LANG_CODE_UNSET);
    }

    /**
     * Sets the global language and builds an exception with one parameter. The last argument is
     * the offset; in the syntax-error case below, 7 yields the ending 'at offset 7'.
     */
    private static String message(int lang, int code, String parm) {
        JrMsgs.setLanguage(lang);
        return new JniException(code, parm, null, null, null, -1).getMessage();
    }

    @Test
    public void errorCodesAndParametersInEachLanguage() {
        String english = message(JrMsgs.LANG_CODE_UNSET, SQLCode.SQLE_COLUMN_NOT_FOUND, "price");
        assertEquals(english, message(JrMsgs.LANG_CODE_EN, SQLCode.SQLE_COLUMN_NOT_FOUND, "price"));
        // The loop relies on the language codes being consecutive integers from LANG_CODE_EN to
        // LANG_CODE_ZH.
        for (int lang = JrMsgs.LANG_CODE_EN; lang <= JrMsgs.LANG_CODE_ZH; lang++) {
            String text = message(lang, SQLCode.SQLE_COLUMN_NOT_FOUND, "price");
            assertTrue(text, text.startsWith("UltraLiteJ Error[-143]: "));
            assertTrue(text, text.contains("price") && !text.contains("%1"));
            if (lang != JrMsgs.LANG_CODE_EN) {
                assertNotEquals(english, text);
            }
        }
        JrMsgs.setLanguage(JrMsgs.LANG_CODE_EN);
        JniException e = new JniException(SQLCode.SQLE_SYNTAX_ERROR, "FORM", null, null, null, 7);
        assertTrue(e.getMessage(), e.getMessage().endsWith("'FORM' at offset 7"));
        assertEquals(1, e.getParameterCount());
        assertEquals("FORM", e.getParameter((short) 1));
        assertEquals(SQLCode.SQLE_SYNTAX_ERROR, e.getErrorCode());
        // Code 100 is labelled Warning where -143 was labelled Error. An unknown code such as
        // -99999 still gets the undefined marker in French.
        assertTrue(message(JrMsgs.LANG_CODE_EN, SQLCode.SQLE_NOTFOUND, null).startsWith("UltraLiteJ Warning[100]: "));
        assertTrue(message(JrMsgs.LANG_CODE_FR, -99999, null).endsWith("<SQLCODE UNDEFINED>"));
    }

    @Test
    public void everyTableHasEveryCodeWithTheSamePlaceholders() throws Exception {
        // Reflection reads each public field of SQLCode as an int; code 0 is skipped.
        for (Field f : SQLCode.class.getFields()) {
            int code = f.getInt(null);
            if (code == 0) {
                continue;
            }
            JrMsgs.setLanguage(JrMsgs.LANG_CODE_EN);
            String english = JrMsgs.getText(code);
            for (int lang = JrMsgs.LANG_CODE_EN; lang <= JrMsgs.LANG_CODE_ZH; lang++) {
                JrMsgs.setLanguage(lang);
                String text = JrMsgs.getText(code);
                assertTrue(f.getName(), !text.endsWith("<SQLCODE UNDEFINED>"));
                for (String p : new String[] { "%1", "%2", "%3" }) {
                    // A placeholder must be present in a translation exactly when English has it,
                    // so parameters are never dropped or invented.
                    assertEquals(f.getName() + " " + lang + " " + p, english.contains(p), text.contains(p));
                }
            }
        }
    }
}
