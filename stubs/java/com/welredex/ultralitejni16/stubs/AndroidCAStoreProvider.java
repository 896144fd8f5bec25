/*
 * Stand-in for Android's "AndroidCAStore" key store, which Robolectric lacks (KeyStore.getInstance("AndroidCAStore")
 * throws KeyStoreException there). Tests install it with Security.addProvider(new AndroidCAStoreProvider()); the key
 * store then serves, read-only, the JDK's trusted CA certificates (those of its default trust manager) as certificate
 * entries named "system:<n>", as JniStreamHTTPSParms.readCertificatesFromTrustStore reads them. It holds no keys, user
 * certificates or deleted entries, and refuses every change.
 */
package com.welredex.ultralitejni16.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class AndroidCAStoreProvider extends Provider
{
    public AndroidCAStoreProvider()
    {
        super("AndroidCAStoreStandIn", "1.0", "AndroidCAStore key store serving the JDK's trusted certificates");
        putService(new Service(this, "KeyStore", "AndroidCAStore", CAStore.class.getName(), null, null)
        {
            @Override
            public Object newInstance(Object parameter)
            {
                return new CAStore();
            }
        });
    }

    private static class CAStore extends KeyStoreSpi
    {
        private final Map<String, X509Certificate> _certs = new LinkedHashMap<>();

        @Override
        public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException
        {
            try
            {
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                tmf.init((KeyStore)null);
                _certs.clear();
                for( TrustManager tm : tmf.getTrustManagers() )
                {
                    if( !(tm instanceof X509TrustManager) )
                        continue;
                    // Aliases here are a running index taken from the map's size, so the first
                    // certificate is "system:0", unlike Android, whose system aliases are built
                    // from a hash of the certificate subject plus a numeric suffix; callers should
                    // not rely on the alias form.
                    for( X509Certificate cert : ((X509TrustManager)tm).getAcceptedIssuers() )
                        _certs.put("system:" + _certs.size(), cert);
                }
            }
            catch( KeyStoreException e )
            {
                throw new IOException(e);
            }
        }

        @Override
        public Certificate engineGetCertificate(String alias)
        {
            return _certs.get(alias);
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert)
        {
            for( Map.Entry<String, X509Certificate> entry : _certs.entrySet() )
            {
                if( entry.getValue().equals(cert) )
                    return entry.getKey();
            }
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias)
        {
            X509Certificate cert = _certs.get(alias);
            return cert == null ? null : cert.getNotBefore();
        }

        @Override
        public Enumeration<String> engineAliases()
        {
            return Collections.enumeration(_certs.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias)
        {
            return _certs.containsKey(alias);
        }

        @Override
        public int engineSize()
        {
            return _certs.size();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias)
        {
            return _certs.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias)
        {
            return false;
        }

        @Override
        public Key engineGetKey(String alias, char[] password)
        {
            return null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias)
        {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException
        {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException
        {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException
        {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineDeleteEntry(String alias) throws KeyStoreException
        {
            throw new KeyStoreException("AndroidCAStore is read-only");
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) throws IOException, CertificateException
        {
            throw new UnsupportedOperationException("AndroidCAStore is read-only");
        }
    }
}
