package com.welredex.ultralitejni16.implementation;

public final class JrMsgs
{
    	public static final int LANG_CODE_UNSET = 0; // means use default language
        public static final int LANG_CODE_EN    = 1; // English
        public static final int LANG_CODE_FR    = 2; // French
        public static final int LANG_CODE_DE    = 3; // German
        public static final int LANG_CODE_JA    = 4; // Japanese
        public static final int LANG_CODE_ZH    = 5; // Chinese

    static int[] _codes = null;
    static String[] _msgs = null;

    static int _specified_lang = LANG_CODE_UNSET;
    static int _loaded_lang = LANG_CODE_UNSET;

    // Generates a default error-type prefix for the specified error code.
    static String getDefaultText(int sqlcode)
    {
        StringBuffer buf = new StringBuffer();
        if(sqlcode < 0)
        {
            buf.append("UltraLiteJ Error["); // NOT LOCALIZABLE
        }
        else if (sqlcode>0)
        {
            buf.append("UltraLiteJ Warning["); // NOT LOCALIZABLE
        }
        else
        {
            buf.append("UltraLiteJ [");
        }
        buf.append(sqlcode);
        buf.append("]: ");
        return buf.toString();
    }

    // Returns the message corresponding to the specified error code.
    // Uses "<SQLCODE UNDEFINED>" if the error code does not have an associated message.
    static String getText(int sqlcode)
            throws JniException
    {
        if( _msgs == null )
        {
            switch( selectLanguage() )
            {
                case LANG_CODE_EN:
                    JrMsgsEN.loadErrMsgs();
                    break;
                case LANG_CODE_FR:
                    JrMsgsFR.loadErrMsgs();
                    break;
                case LANG_CODE_DE:
                    JrMsgsDE.loadErrMsgs();
                    break;
                case LANG_CODE_JA:
                    JrMsgsJA.loadErrMsgs();
                    break;
                case LANG_CODE_ZH:
                    JrMsgsZH.loadErrMsgs();
                    break;
                default:
            }
        }
        StringBuffer buf = new StringBuffer( getDefaultText(sqlcode) );
        if( sqlcode == 0 )
        {
            buf.append("NO ERROR");
            return buf.toString();
        }
        int index = Utility.binarySearch( _codes, sqlcode );
        String msg = null;
        if( index >= 0 )
        {
            msg = _msgs[index];
        }
        else
        {
            msg = "<SQLCODE UNDEFINED>";
        }
        buf.append(msg);
        return buf.toString();
    }

    static boolean isLetter(char c)
    {
        return Character.isUpperCase(c)||Character.isLowerCase(c);
    }

    private static int selectLanguage()
    {
        if( _specified_lang != LANG_CODE_UNSET )
        {
            return _specified_lang;
        }
        else
        {
            return LANG_CODE_EN;
        }
    }

    /**
     * Set a preferred language for error messages. Changing the language
     * discards the currently loaded messages. <br>
     */
    public static void setLanguage(int lang)
    {

        if( lang != _specified_lang )
        {
            _specified_lang = lang;
            _msgs    = null;
            _codes   = null;
        }
    }

}
