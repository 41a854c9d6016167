package net.util;

import java.net.InetSocketAddress;

/**
 * Stand-in for the framework's proxy: an HTTP proxy at a host and port.
 */
public class Proxy extends java.net.Proxy {
	public Proxy(String host, int port) {
		super(Type.HTTP, InetSocketAddress.createUnresolved(host, port));
	}
}
