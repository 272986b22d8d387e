// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
package Jampack;

// a real diagonal, as Zsvd gives its singular values
public class Zdiagmat {

    private final double[] diagonal;

    Zdiagmat(double[] diagonal) {
        this.diagonal = diagonal;
    }

    public Z get(int i) {
        return new Z(diagonal[i - Parameters.baseIndex], 0);
    }
}
