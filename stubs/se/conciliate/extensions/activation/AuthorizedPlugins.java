// Stand-in for the maker's licence module: the licence authorizes no plugin.
package se.conciliate.extensions.activation;

import java.util.List;

public interface AuthorizedPlugins {

    List<String> getAuthorizedPlugins();
}
