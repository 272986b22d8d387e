// Stand-in for the Jampack complex-matrix library (NIST), which no registry serves:
// only the members that quanovo.SVDMVCModel calls.
package Jampack;

// a complex number
public class Z {

    public double re, im;

    public Z(double re, double im) {
        this.re = re;
        this.im = im;
    }
}
