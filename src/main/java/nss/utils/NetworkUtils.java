/*
 * Finds the broadcast address of the first suitable network interface. It walks interfaces that
 * are up and not loopback, and skips wildcard, link-local and loopback addresses. The first
 * broadcast found is returned packed into an int, first byte highest; the result is 0 when none is
 * found or the interface list can't be read.
 */
package nss.utils;

import android.annotation.SuppressLint;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

public class NetworkUtils {
	@SuppressLint("NewApi")
	public static int getBroadcastAddress() {
		try {
			for (Enumeration<NetworkInterface> intfs = NetworkInterface
					.getNetworkInterfaces(); intfs.hasMoreElements();) {
				NetworkInterface intf = intfs.nextElement();
				if (intf.isUp() && !intf.isLoopback()) {
					final List<InterfaceAddress> addrs = intf.getInterfaceAddresses();
					for (int i=0; i<addrs.size(); i++) {
						InterfaceAddress addr = addrs.get(i);
						final InetAddress iaddr = addr.getAddress();
						if (!iaddr.isAnyLocalAddress() &&
								!iaddr.isLinkLocalAddress() &&
								!iaddr.isLoopbackAddress()) {
							final InetAddress brdaddr = addr.getBroadcast();
							// The search stops at the first matching address that has a
							// broadcast; one without (IPv6) is skipped.
							if (brdaddr == null) {
								continue;
							} else {
								final byte[] brdaddrbytes = brdaddr.getAddress();

								return ((brdaddrbytes[0] & 0xFF) << 24) |
										((brdaddrbytes[1] & 0xFF) << 16) |
										((brdaddrbytes[2] & 0xFF) << 8) |
										(brdaddrbytes[3] & 0xFF);
							}
						}
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		// 0 means no broadcast address was found.
		return 0;
	}
}
