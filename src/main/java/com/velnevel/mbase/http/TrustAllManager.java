/*
 * Installed by TrustSocketFactory into its TLS context. The factory and owner fields are only
 * kept, and each check is forwarded to the manager picked in the constructor.
 */
package com.velnevel.mbase.http;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Certificate checks are delegated to the platform's default trust manager.
class TrustAllManager implements X509TrustManager
{
	final TrustSocketFactory factory;
	final HttpUtil owner;
	private final X509TrustManager systemTrustManager;

	TrustAllManager(TrustSocketFactory factory, HttpUtil owner)
			throws NoSuchAlgorithmException, KeyStoreException
	{
		this.factory = factory;
		this.owner = owner;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the system's default trusted certificates.
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager returned is used.
		for (TrustManager tm : tmf.getTrustManagers())
		{
			if (tm instanceof X509TrustManager)
			{
				found = (X509TrustManager) tm;
				break;
			}
		}
		if (found == null)
		{
			// No X509 manager means a KeyStoreException, which makes HttpUtil.createClient fall
			// back to a default AsyncHttpClient.
			throw new KeyStoreException("no default X509TrustManager");
		}
		systemTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException
	{
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException
	{
		systemTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers()
	{
		return systemTrustManager.getAcceptedIssuers();
	}
};
