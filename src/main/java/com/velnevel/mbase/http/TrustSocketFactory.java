package com.velnevel.mbase.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustSocketFactory extends SSLSocketFactory
{
	SSLContext sslContext;
	final HttpUtil owner;

	public TrustSocketFactory(HttpUtil httpUtil, KeyStore trustStore)
			throws KeyManagementException, KeyStoreException,
			NoSuchAlgorithmException, UnrecoverableKeyException
	{
		// The store passed to the parent is not used by the two overrides below, which take every
		// socket from sslContext.
		super(trustStore);
		owner = httpUtil;
		sslContext = SSLContext.getInstance("TLS");
		TrustManager tm = new TrustAllManager(this, owner);
		sslContext.init(null, new TrustManager[]
		{ tm }, null);
	}

	/**
	 * Both overrides must use sslContext. Leaving one out would fall back to the parent's socket
	 * setup. A layered socket is checked against the host here, as the parent's connectSocket
	 * checks the socket from createSocket().
	 */
	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException
	{
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException
	{
		return sslContext.getSocketFactory().createSocket();
	}
}
