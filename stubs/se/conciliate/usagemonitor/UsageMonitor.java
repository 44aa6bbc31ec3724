// Stand-in for the maker's usage monitor: logs the usage; the usage server is not rebuilt nor contacted.
package se.conciliate.usagemonitor;

import java.util.logging.Logger;

public class UsageMonitor {

    private static final Logger LOG = Logger.getLogger(UsageMonitor.class.getName());
    private static final UsageMonitor MONITOR = new UsageMonitor();

    public static void initializeMonitoring(String server, String product, String version) {
        LOG.info("Usage monitoring of " + product + " " + version + " (server " + server + " not contacted)");
    }

    public static UsageMonitor getMonitor() {
        return MONITOR;
    }

    public void startMonitoring(String key, String value) {
        LOG.info("Usage: " + key + "=" + value);
    }
}
