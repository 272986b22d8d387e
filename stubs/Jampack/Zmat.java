// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
package Jampack;

// a complex matrix, its real and imaginary parts stored apart
public class Zmat {

    final double[][] re, im;

    public Zmat(int rows, int cols) {
        re = new double[rows][cols];
        im = new double[rows][cols];
    }

    public Zmat(Z[][] values) {
        this(values.length, values[0].length);
        for (int i = 0; i < re.length; i++) {
            for (int j = 0; j < re[0].length; j++) {
                re[i][j] = values[i][j].re;
                im[i][j] = values[i][j].im;
            }
        }
    }

    public Z get(int i, int j) {
        int b = Parameters.baseIndex;
        return new Z(re[i - b][j - b], im[i - b][j - b]);
    }

    public void put(int i, int j, Z value) {
        int b = Parameters.baseIndex;
        re[i - b][j - b] = value.re;
        im[i - b][j - b] = value.im;
    }
}
