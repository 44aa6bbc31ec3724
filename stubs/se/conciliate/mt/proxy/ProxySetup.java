// Stand-in for the maker's proxy module: sets the JDK's http and https proxy.
package se.conciliate.mt.proxy;

public class ProxySetup {

    public static void install(ProxySettings settings) {
        String host = settings.getHost();
        if (host != null && !host.isBlank()) {
            for (String scheme : new String[]{"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", host);
                System.setProperty(scheme + ".proxyPort", Integer.toString(settings.getPort()));
            }
        }
    }
}
