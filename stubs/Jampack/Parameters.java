// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
package Jampack;

public class Parameters {

    // base of the indices that get and put take
    static int baseIndex = 1;

    public static void setBaseIndex(int base) {
        baseIndex = base;
    }
}
