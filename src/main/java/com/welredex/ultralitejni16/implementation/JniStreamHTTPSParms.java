/*
 * Extends the HTTP stream settings for HTTPS by changing the default port to 443 and adding
 * certificate name, company, unit and trusted-certificates options to the connection string.
 * toString follows the same order as the base class: appendOptions, which this class overrides,
 * then the extra options and the closing brace, but under an "https" prefix.
 * readCertificatesFromTrustStore fills a byte buffer from the device's CA store, and
 * getTrustedCertificatesBuffer returns that buffer. Setting a non-empty trusted-certificates value
 * drops the buffer. It stays null until the store is read again.
 */
package com.welredex.ultralitejni16.implementation;

import android.os.Build;

import com.welredex.ultralitejni16.SQLCode;
import com.welredex.ultralitejni16.StreamHTTPSParms;
import com.welredex.ultralitejni16.ULjException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

class JniStreamHTTPSParms extends JniStreamHTTPParms implements StreamHTTPSParms
{
    private String _company;
    private String _name; // certificate_name
    private String _unit;
    private String _trusted_certs_file;
    private byte[] _trusted_certs_buffer;
   
    private static String STREAM_HTTPS_CERTIFICATE_NAME = "certificate_name";
    private static String STREAM_HTTPS_CERTIFICATE_COMPANY = "certificate_company";
    private static String STREAM_HTTPS_CERTIFICATE_UNIT = "certificate_unit";
    private static String STREAM_HTTPS_TRUSTED_CERTIFICATES = "trusted_certificates";
    private static String BEGIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n";
    private static String END_CERTIFICATE = "\n-----END CERTIFICATE-----\n";

    private static final int DEFAULT_HTTPS_PORT = 443;

    /**
     * Constructor.
     */
    public JniStreamHTTPSParms()
    {
        // Port 443 becomes both the starting port and the default that the base appendOptions
        // compares against, so a port option is written only when the port is changed away from
        // 443.
        super(DEFAULT_HTTPS_PORT);
        _company = null;
        _name = null;
        _unit = null;
        _trusted_certs_file = null;
        _trusted_certs_buffer = null;
    }

    protected void appendOptions(StringBuffer sb)
    {
        // Base options are written first and the four certificate options follow in a fixed order,
        // so they sit after any buffer size, timeout, port, compression and key options.
        super.appendOptions(sb);
        JniSyncProfile.appendStringOption(sb, STREAM_HTTPS_CERTIFICATE_NAME, getCertificateName());
        JniSyncProfile.appendStringOption(sb, STREAM_HTTPS_CERTIFICATE_COMPANY, getCertificateCompany());
        JniSyncProfile.appendStringOption(sb, STREAM_HTTPS_CERTIFICATE_UNIT, getCertificateUnit());
        JniSyncProfile.appendStringOption(sb, STREAM_HTTPS_TRUSTED_CERTIFICATES, getTrustedCertificates());
    }

    protected void readCertificatesFromTrustStore() throws ULjException
    {
        try
        {

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            KeyStore trust_store = null;
            // Below API level 14 the store is read as BKS from a system file. From level 14 on,
            // the AndroidCAStore provider is loaded with no stream and no password.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                trust_store = KeyStore.getInstance("BKS");
                FileInputStream trust_store_input = new FileInputStream("/system/etc/security/cacerts.bks");
                trust_store.load(trust_store_input, null);
                trust_store_input.close();
            }
            else
            {
                trust_store = KeyStore.getInstance("AndroidCAStore");
                trust_store.load(null,null);
            }

            if( trust_store == null )
                return;
            Enumeration<String> aliases = trust_store.aliases();
            while( aliases.hasMoreElements() )
            {
                String alias = aliases.nextElement();
                // Entries that are not certificates, or that hold non-X.509 certificates, are
                // skipped. Each kept certificate's encoded bytes are appended back to back with no
                // separator, so certificates of 900 and 1200 bytes give a 2100-byte buffer.
                if( !trust_store.isCertificateEntry(alias) )
                    continue;
                Certificate certif = trust_store.getCertificate(alias);
                if( !(certif instanceof X509Certificate) )
                    continue;
                byte[] bytes = certif.getEncoded();
                out.write(bytes, 0, bytes.length);
            }

            _trusted_certs_buffer = out.toByteArray();
            // A store with no usable certificates leaves the buffer null instead of zero-length.
            // Callers then have only one "nothing read" case to test.
            if( _trusted_certs_buffer.length == 0 )
                _trusted_certs_buffer = null;
        }
        catch ( IOException e )
        {
            // An exception thrown before the buffer is assigned leaves it holding whatever it held
            // before this call.
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 221); // Cannot open trust store
        }
        catch ( CertificateException ce )
        {
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 222); // Certificate exception
        }
        catch( KeyStoreException e )
        {
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 221); // Cannot open trust store
        }
        catch( NoSuchAlgorithmException e )
        {
            JniException.throwException(SQLCode.SQLE_MOBILINK_COMMUNICATIONS_ERROR, 221); // Cannot open trust store
        }
    }

    /**
     * Null until readCertificatesFromTrustStore finds at least one certificate. It is also null
     * after setTrustedCertificates is given a non-empty value.
     */
    protected byte[] getTrustedCertificatesBuffer()
    {
        return _trusted_certs_buffer;
    }
   
    /**
     * Creates a string that contains the connection parameters.
     *
     * @return The connection string.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // appendOptions here resolves to this class's override, so the certificate options come
        // before the extra parameters.
        sb.append("stream=https{");
        appendOptions(sb);
        appendExtraOptions(sb);
        sb.append('}');
        return sb.toString();
    }

    //----------------------------------------------------------------------
    //
    //                   Property Set/Get Methods
    //
    //----------------------------------------------------------------------

    /**
     * Gets the certificate company.
     *
     * @return String representing the certificate company.
     */
    public final String getCertificateCompany()
    {
        return _company;
    }

    /**
     * Sets the certificate company.
     *
     * @param certificate_company String representing the certificate company.
     */
    public final void setCertificateCompany(String certificate_company)
    {
        _company = certificate_company;
    }

    /**
     * Gets the certificate name.
     *
     * @return String representing the certificate name.
     */
    public final String getCertificateName()
    {
        return _name;
    }

    /**
     * Sets the certificate name.
     *
     * @param certificate_name String representing the certificate name.
     */
    public final void setCertificateName(String certificate_name)
    {
        _name = certificate_name;
    }

    /**
     * Gets the certificate unit.
     */
    public final String getCertificateUnit()
    {
        return _unit;
    }

    /**
     * Sets the certificate unit.
     *
     * @param certificate_unit String representing the certificate unit.
     */
    public final void setCertificateUnit(String certificate_unit)
    {
        _unit = certificate_unit;
    }

    /**
     * Gets the file of a list of trusted certificates.
     */
    public final String getTrustedCertificates()
    {
        return _trusted_certs_file;
    }

    /**
     * Sets the file, or the list of trusted certificates.
     * @param trusted_certificates file name or a list of trusted certificates.
     */
    public void setTrustedCertificates(String trusted_certificates) throws ULjException
    {
        // Convert to null if given an empty string.
        if (trusted_certificates != null)
        {
            // Leading and trailing spaces are trimmed, and a blank value becomes null. For
            // example, "  " is stored as null and leaves the buffer alone, while " certs.pem " is
            // stored as "certs.pem".
            trusted_certificates = trusted_certificates.trim();
            if (trusted_certificates.length() == 0)
                trusted_certificates = null;
        }
        _trusted_certs_file = trusted_certificates;
        if( _trusted_certs_file != null )
        {
            // Only a non-null value clears the buffer, so getTrustedCertificatesBuffer returns
            // null until the trust store is read again. Setting null keeps any buffer already
            // read.
            _trusted_certs_buffer = null;
        }
    }
}
