/*
 * Builds the SSLSocketFactory and X509TrustManager pair that an OkHttp client needs for TLS. Each
 * public create method gives buildSslParams a different mix of an explicit trust manager, a BKS
 * client key store with its password, and X.509 certificates to trust. buildSslParams turns these
 * into key managers and a trust manager and initializes a TLS SSLContext with them. Both results
 * are returned together in SslParams, so the socket factory and the trust manager handed to the
 * client match.
 */
package app.net.retrofit;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtil {

    private SslUtil() {
    }


    @SuppressLint("CustomX509TrustManager")
    public static X509TrustManager trustAllManager = new X509TrustManager() {

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    public static HostnameVerifier trustAllVerifier = new HostnameVerifier() {
        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return true;
        }
    };

    /**
     * Returns the first X509TrustManager in the array, or null when there is none. The array
     * itself must not be null.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * Holds the two values that an OkHttp builder's sslSocketFactory call takes together.
     * buildSslParams sets both before returning.
     */
    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * No client key and the system's default trust store.
     */
    public static SslParams createDefault() {
        return buildSslParams(null, null, null);
    }

    /**
     * The string cert serves as the password both to open the BKS store and to unlock its keys. If
     * the stream or the password is null, no key managers are loaded.
     */
    public static SslParams createWithClientCert(InputStream certStream, String cert, X509TrustManager trustManager) {
        return buildSslParams(trustManager, certStream, cert);
    }

    /**
     * Trusts only the given certificates, and also loads a client key from the BKS stream.
     */
    public static SslParams createWithClientCertAndCerts(InputStream certStream, String cert, InputStream... certificates) {
        return buildSslParams(null, certStream, cert, certificates);
    }

    public static SslParams createWithTrustManager(X509TrustManager trustManager) {
        return buildSslParams(trustManager, null, null);
    }

    /**
     * Trusts exactly the given certificates instead of the system store. An empty array falls back
     * to the system store.
     */
    public static SslParams createWithCertificates(InputStream... certificates) {
        return buildSslParams(null, null, null, certificates);
    }

    /**
     * Trust order: the given trustManager, else one built from the certificates, else the system
     * default. If the certificates fail to load, an unchecked exception is thrown.
     */
    private static SslParams buildSslParams(X509TrustManager trustManager, InputStream certStream, String cert, InputStream... certificates) {
        SslParams sslParams = new SslParams();
        try {
            // A failed load of the client key store is only printed and gives null key managers. A
            // failed load of the certificates throws instead.
            KeyManager[] keyManagers = loadKeyManagers(certStream, cert);
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            // An explicit trust manager wins. The certificates are still parsed above, and a
            // failure there still throws, but their trust managers are not used.
            if (trustManager == null) {
                if (null != trustManagers) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    // 未提供证书时使用系统默认的信任库
                    TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    // A null KeyStore makes the factory use the platform's default trust store.
                    defaultFactory.init((KeyStore) null);
                    trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Only the chosen trust manager is installed, so the context and
            // SslParams.trustManager agree. A null SecureRandom lets the provider pick its
            // default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (NoSuchAlgorithmException | KeyManagementException | KeyStoreException e) {
            // These failures are rethrown as AssertionError, which is an Error, so a caller's
            // catch of Exception will not catch it.
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] loadKeyManagers(InputStream certStream, String cert) {
        // Both a stream and a password are needed; otherwise the result is null, meaning no key
        // managers.
        if (null != certStream && null != cert) {
            try {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(certStream, cert.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(clientKeyStore, cert.toCharArray());
                return kmf.getKeyManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (null != certificates && certificates.length != 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store, so only the given certificates are trusted.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Aliases are "0", "1", "2" and so on in argument order, so each certificate
                    // gets its own entry.
                    String certificateAlias = Integer.toString(index++);
                    keyStore.setCertificateEntry(certificateAlias, certificateFactory
                            .generateCertificate(certificate));

                    try {
                        if (null != certificate) {
                            // Each stream is closed here once its certificate has been read; a
                            // failure to close is only printed.
                            certificate.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                        .getDefaultAlgorithm());
                trustManagerFactory.init(keyStore);
                return trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                // One bad certificate discards them all and the failure is thrown to the caller.
                throw new IllegalArgumentException(e);
            }
        }
        // null, not an empty array, tells buildSslParams to fall back to the system trust store.
        return null;
    }

}
