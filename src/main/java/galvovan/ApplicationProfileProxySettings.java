package galvovan;

import se.conciliate.mt.proxy.ProxySettings;

/** The proxy of the application profile. */
public class ApplicationProfileProxySettings implements ProxySettings {

    @Override
    public String getHost() {
        return ApplicationProfileManager.instance().getProperty("proxyHost");
    }

    @Override
    public int getPort() {
        return Integer.parseInt(ApplicationProfileManager.instance().getProperty("proxyPort"));
    }
}
