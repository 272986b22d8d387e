// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
// The decomposition itself is handed on to ojAlgo.
package Jampack;

import org.ojalgo.matrix.decomposition.SingularValue;
import org.ojalgo.matrix.store.GenericStore;
import org.ojalgo.matrix.store.MatrixStore;
import org.ojalgo.scalar.ComplexNumber;

// X = U S V^H, U rows x rows, V cols x cols, S the singular values in decreasing order
public class Zsvd {

    // set by the callers; ojAlgo keeps its own iteration limit
    public static int MAXITER;

    public Zmat U, V;
    public Zdiagmat S;

    public Zsvd(Zmat X) throws JampackException {
        int rows = X.re.length, cols = X.re[0].length;
        GenericStore<ComplexNumber> A = GenericStore.C128.make(rows, cols);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                A.set(i, j, ComplexNumber.of(X.re[i][j], X.im[i][j]));
            }
        }
        SingularValue<ComplexNumber> svd = SingularValue.C128.make(A, true);
        if (!svd.decompose(A)) {
            throw new JampackException("SVD failed");
        }
        U = toZmat(svd.getU());
        V = toZmat(svd.getV());
        double[] values = new double[Math.min(rows, cols)];
        svd.getSingularValues(values);
        S = new Zdiagmat(values);
    }

    private static Zmat toZmat(MatrixStore<ComplexNumber> store) {
        Zmat C = new Zmat(store.getRowDim(), store.getColDim());
        for (int i = 0; i < C.re.length; i++) {
            for (int j = 0; j < C.re[0].length; j++) {
                ComplexNumber z = store.get(i, j);
                C.re[i][j] = z.getReal();
                C.im[i][j] = z.getImaginary();
            }
        }
        return C;
    }
}
