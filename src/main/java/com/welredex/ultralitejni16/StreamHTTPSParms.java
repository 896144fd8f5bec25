package com.welredex.ultralitejni16;

/**
* Used for SyncParms objects in UltraLite synchronization.
*/
public interface StreamHTTPSParms extends StreamHTTPParms
{
    /**
    * Set the name of the expected certificate company.
    *
    * @param a_company  the expected certificate company.
    * @see #getCertificateCompany
    */
    public void setCertificateCompany( String a_company );


    /**
    * Query the certificate company.
    *
    * @return  the expected certificate company.
    * @see #setCertificateCompany
    */
    public String getCertificateCompany();

    /**
    * Set the common name in the certificate.
    *
    * @param a_name  the common name in the certificate.
    * @see #getCertificateName
    */
    public void setCertificateName( String a_name );

    /**
    * Query the common name in the certificate.
    *
    * @return  The common name in the certificate.
    * @see #setCertificateName
    */
    public String getCertificateName();

    /**
    * Set the expected certificate unit.
    *
    * @param a_unit  the expected certificate unit.
    * @see #getCertificateUnit
    */
    public void setCertificateUnit( String a_unit );

    /**
    * Query the certificate unit.
    *
    * @return  the expected certificate unit.
    * @see #setCertificateUnit
    */
    public String getCertificateUnit();

    /**
    * Set the trusted certificates for the remote site.
    *
    * The default value is an empty string.
    *
    * @param a_trust  The trusted certificates.
    * @see #getTrustedCertificates
    */
    public void setTrustedCertificates( String a_trust ) throws ULjException;

    /**
    * Return the trusted certificates for the remote site.
    *
    * @return  the trusted certificates.
    * @see #setTrustedCertificates
    */
    public String getTrustedCertificates();
}
