/*
 * Resolves hostnames for OkHttp and returns every address, with IPv4 addresses placed ahead of the
 * rest. A null hostname, or a NullPointerException from the system resolver, surfaces as
 * UnknownHostException.
 */
package app.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * DNS 解析：IPv4 地址优先
 */
public class LoggingInterceptor implements okhttp3.Dns {

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("hostname == null");
        }
        try {
            List<InetAddress> resultIps = new ArrayList<>();
            InetAddress[] inetAddresses = InetAddress.getAllByName(hostname);
            for (InetAddress address : inetAddresses) {
                if (address instanceof Inet4Address) {
                    // Inserting at index 0 reverses the order among IPv4 addresses. For example,
                    // if A and B resolve in that order, the result starts with B, A, followed by
                    // the other addresses in their original order.
                    resultIps.add(0, address);//ipv4 的IP放在前面
                } else {
                    resultIps.add(address);
                }
            }
            return resultIps;
        } catch (NullPointerException e) {
            UnknownHostException unknownHostException =
                    new UnknownHostException("Broken system behaviour");
            // The NullPointerException is kept as the cause while the declared exception type is
            // thrown to OkHttp.
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
