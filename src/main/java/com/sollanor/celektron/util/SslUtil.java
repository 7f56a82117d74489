/*
 * Builds a TLS socket factory for two-way authentication from three PEM files in the app's assets.
 * The CA certificate, the client certificate and the password-protected client key are each read
 * into memory and parsed with BouncyCastle's PEMReader. The CA goes into an in-memory trust store,
 * and the client certificate and private key go into a key store. Both stores feed one TLS
 * SSLContext, so the factory accepts servers whose chain ends at that CA and presents the client
 * certificate when the server asks for one.
 */
package com.sollanor.celektron.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;
import org.bouncycastle.openssl.PasswordFinder;

public class SslUtil {

    public static SSLSocketFactory getSocketFactory(Context context, String caCrtFilePath, String crtFilePath, String keyFilePath,
                                                    final String password) throws Exception {
        // Registers BouncyCastle so PEMReader can parse and decrypt the key; adding a provider
        // that is already installed adds no second copy, so calling this method again is fine.
        Security.addProvider(new BouncyCastleProvider());

        // 加载CA证书
        AssetManager am = context.getAssets();
        InputStream fis = am.open(caCrtFilePath);
        byte[] buffer = new byte[fis.available()];
        fis.read(buffer);
        fis.close();

        // 加载CA证书
        PEMReader reader = new PEMReader(
                new InputStreamReader(new ByteArrayInputStream(buffer)));
        // The cast assumes the file holds a certificate; any other PEM object makes it throw
        // ClassCastException.
        X509Certificate caCert = (X509Certificate) reader.readObject();
        reader.close();

        fis = am.open(crtFilePath);
        buffer = new byte[fis.available()];
        fis.read(buffer);
        fis.close();

        reader = new PEMReader(
                new InputStreamReader(new ByteArrayInputStream(buffer)));
        X509Certificate cert = (X509Certificate) reader.readObject();
        reader.close();

        // 加载客户端私钥
        fis = am.open(keyFilePath);
        buffer = new byte[fis.available()];
        fis.read(buffer);
        fis.close();

        // The same password decrypts the PEM key here, protects the key entry and unlocks the key
        // manager further down, so all three uses must match.
        reader = new PEMReader(new InputStreamReader(new ByteArrayInputStream(buffer)), new PasswordFinder() {

            @Override
            public char[] getPassword() {
                return password.toCharArray();
            }
        });
        // An encrypted PEM private key parses to a KeyPair; only its private half is stored below.
        KeyPair key = (KeyPair) reader.readObject();
        reader.close();

        // CA certificate is used to authenticate server
        KeyStore caKs = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null streams creates an empty store that exists only in memory, with
        // nothing read from disk.
        caKs.load(null, null);
        caKs.setCertificateEntry("ca-certificate", caCert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(caKs);

        // client key and certificate are sent to server so it can authenticate
        // us
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setCertificateEntry("certificate", cert);
        // This single-certificate chain is what the key manager sends to the server to identify
        // the client.
        ks.setKeyEntry("private-key", key.getPrivate(), password.toCharArray(), new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password.toCharArray());

        // finally,create SSL socket factory
        SSLContext context1 = SSLContext.getInstance("TLS");
        // Passing null for the SecureRandom lets the platform choose its default random source.
        context1.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        return context1.getSocketFactory();
    }
}
