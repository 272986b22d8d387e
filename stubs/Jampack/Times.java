// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
package Jampack;

public class Times {

    // matrix product A * B
    public static Zmat o(Zmat A, Zmat B) {
        // No size check here, unlike Jampack, which throws on unconforming matrices.
        Zmat C = new Zmat(A.re.length, B.re[0].length);
        for (int i = 0; i < A.re.length; i++) {
            for (int j = 0; j < B.re[0].length; j++) {
                for (int k = 0; k < B.re.length; k++) {
                    C.re[i][j] += A.re[i][k] * B.re[k][j] - A.im[i][k] * B.im[k][j];
                    C.im[i][j] += A.re[i][k] * B.im[k][j] + A.im[i][k] * B.re[k][j];
                }
            }
        }
        return C;
    }
}
