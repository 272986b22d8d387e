// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
package Jampack;

public class JampackException extends Exception {

    public JampackException(String message) {
        super(message);
    }
}
