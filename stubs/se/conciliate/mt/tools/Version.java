// Stand-in for the maker's tools module: a version number.
package se.conciliate.mt.tools;

public class Version {

    private final String name;

    public Version(int major, int minor, int tiny, boolean beta, boolean releaseCandidate, int betaVersion, int releaseCandidateVersion, boolean internal) {
        name = major + "." + minor + "." + tiny + (beta ? " beta " + betaVersion : "") + (releaseCandidate ? " RC" + releaseCandidateVersion : "");
    }

    @Override
    public String toString() {
        return name;
    }
}
