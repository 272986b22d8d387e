// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
package Jampack;

public class H {

    // conjugate transpose
    public static Zmat o(Zmat A) {
        Zmat C = new Zmat(A.re[0].length, A.re.length);
        for (int i = 0; i < A.re.length; i++) {
            for (int j = 0; j < A.re[0].length; j++) {
                C.re[j][i] = A.re[i][j];
                C.im[j][i] = -A.im[i][j];
            }
        }
        return C;
    }
}
