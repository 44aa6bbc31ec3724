// Stand-in for the maker's proxy module: where the proxy is.
package se.conciliate.mt.proxy;

public interface ProxySettings {

    String getHost();

    int getPort();
}
