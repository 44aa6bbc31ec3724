package galvovan.url;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/** Leaves every protocol to the JDK's own handlers. */
public class CustomURLStreamHandlerFactory implements URLStreamHandlerFactory {

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return null;
    }
}
