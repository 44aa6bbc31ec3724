// Stand-in for the maker's licence module: the licence registered at start always refuses.
package se.conciliate.extensions.activation;

public interface Activation {

    boolean isDemoLicense();
}
