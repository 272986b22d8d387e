package quanovo;

import Jampack.H;
import Jampack.JampackException;
import Jampack.Parameters;
import Jampack.Times;
import Jampack.Z;
import Jampack.Zmat;
import Jampack.Zsvd;

import java.util.Observable;

/**
 *
 * SVDMVCModel is the Model class of the MVC paradigme
 */
public class SVDMVCModel extends Observable {

    /**
     * Model for a complex FID: builds its Hankel matrix, takes the SVD and rebuilds the FID from
     * chosen singular values.
     */
    private double[] fidRe;                                         // FID real data
    private double[] fidIm;                                         // FID imaginary Data
    private int maxNbComplex;                                       // Number of FID points
    private int n;
    private int m;
    private double[] eigenvalue;                                    // Singular values from Hankel-SVD
    /**
     * maxNbComplex is still 0 when these initialisers run, so both arrays start with length 0.
     */
    private double[] absorption = new double[maxNbComplex];         // absorption lineshape
    private double[] dispersion = new double[maxNbComplex];         // dispersion lineshape
    private double anglePhi0;                                       // Phase0
    private double anglePhi1;                                       // Phase1
    
    // left and right matrices of the SVD
    private Zmat UU, VV;



    public int getmaxNbComplex()
        {
            return maxNbComplex;
        }

    public void setmaxNbComplex(int x)
        {
            // The shape keeps n + m - 1 == x, one anti-diagonal per point, with n >= m. For x = 6
            // it gives n = 4, m = 3; for x = 5 it gives n = m = 3.
            int size = x/2;

            if(x % 2 == 0){
                n = size+1;
                m = size;
            } else {
                n = size+1;
                m = size + 1;
            }
            maxNbComplex = x;
        }

    public int getmvalue()
        {
            return m;
        }

    public int setmvalue(int x)
        {
            m=x;
            return x;
        }

    public int getnvalue()
        {
            return n;
        }

    public int setnvalue(int x)
        {
            n=x;
            return x;
        }


    public double[] getfidRe()
        {
            return fidRe;
        }

    public double[] setfidRe(double[] x)
        {
            fidRe=x;
            return x;
        }

    public double[] getfidIm()
        {
            return fidIm;
        }

    public double[] setfidIm(double[] x)
        {
            fidIm=x;
            return x;
        }

    public double[] getSVD()
        {
            return eigenvalue;
        }

    public double[] setSVD(double[] x)
        {
            eigenvalue=x;
            return x;
        }

    public double[] getAbsorption()
        {
            return absorption;
        }

    public double[] setAbsorption(double[] x)
        {
            absorption=x;
            return x;
        }

    public double[] getDispersion()
        {
            return dispersion;
        }

    public double[] setDispersion(double[] x)
        {
            dispersion=x;
            return x;
        }

    public double getPhi0()
        {
            return anglePhi0;
        }

    public double setPhi0(double x)
        {
            anglePhi0=x;
            return x;
        }

    public double getPhi1()
        {
            return anglePhi1;
        }

    public double setPhi1(double x)
        {
            anglePhi1=x;
            return x;
        }

            // sets the Jampack base index to 0 and the SVD iteration limit
    public void setBaseIndex() throws JampackException {

                    // This is a static setting, so it affects every Jampack call in the program,
                    // including the 0-based get and put in this class.
                    Parameters.setBaseIndex(0);
                    Zsvd.MAXITER = 100;

    }

   // do the SVD of the Hankel matrix with Jampack
     public void hankelSVD() throws JampackException{

         // Entry [i][j] ends up as point i + j. The first row holds points 0..m-1 and the last
         // column holds points m..n+m-2, so fidRe and fidIm need at least n + m - 1 entries.
         int p = 0;
         Z[][] ary = new Z[n][m];
        
        //top left to top right
        for(int i=0;i<m;i++){
            ary[0][i]= new Z(fidRe[p],fidIm[p]);
            p++;
        }
        //top right to bottom right
        for(int i=1;i<n;i++){
            ary[i][m-1]= new Z(fidRe[p],fidIm[p]);
            p++;
        }
        // inside Hankel matrix rebuilding
        for(int i=1;i<n;i++){
            for(int j=0;j<m-1;j++){
                // Rows must be filled top to bottom: each row copies the row above shifted one
                // column, and its last column was already set.
                ary[i][j]=ary[i-1][j+1];
            }
        }

        Zmat X = new Zmat(ary);
        Zsvd SVD = new Zsvd(X);

    // store left and right matrices
        UU = SVD.U;
	VV = SVD.V;  // not need to transpose it

    // store the m real eigenvalues
            double[] eigenvaluereal = new double[m];
                for(int i=0;i<m;i++){
                    // Singular values are real, so only the real part is kept; there are m of them
                    // because n >= m.
                    eigenvaluereal[i] = SVD.S.get(i).re;
        }
        eigenvalue = eigenvaluereal;
     }

  // recreate the FID
     public void createFID() throws JampackException{

    // An n x m matrix with the kept singular values on its diagonal, so U * ev * V^H has the shape
    // of the original Hankel matrix.
    Zmat ev = new Zmat(n,m);
    Z tmp = new Z(0,0);
        for(int i=0;i<m;i++){
            tmp.re=eigenvalue[i];
            ev.put(i,i,tmp);
        }

     Zmat hankel = Times.o(Times.o(UU,ev),H.o(VV));
    
    // store into fidRe and fidIm
      for(int i=0;i<maxNbComplex;i++){
      // This clears the arrays the model already holds, so the caller's FID arrays are overwritten
      // in place.
      fidRe[i]=0;
      fidIm[i]=0;
      }

    // average the successive diagonal elements

    // top left to bottom left
      for(int i=0;i<m;i++){
                    // Truncation breaks the Hankel structure, so each point becomes the mean of
                    // its anti-diagonal (row + column = k). Points 0..m-1 average k + 1 entries;
                    // with n = m = 3, points 0, 1, 2 use 1, 2 and 3 entries.
                    for(int j=0;j<=i;j++){
                        fidRe[i] = fidRe[i] + hankel.get(i-j, j).re;
                        fidIm[i] = fidIm[i] + hankel.get(i-j, j).im;
                    }
                    fidRe[i]=fidRe[i]/(i+1);
                    fidIm[i]=fidIm[i]/(i+1);
        }
    // bottom right to bottom left, taking account of the corner [m-1,n-1]
      for(int i=1;i<n;i++){
                    // Points m..n+m-2 average n - i entries, so with n = m = 3 points 3 and 4 use
                    // 2 and 1 entries. The column m-1-j stays >= 0 only because setmaxNbComplex
                    // keeps n - m at 0 or 1.
                    for(int j=0;j<n-i;j++){
                        fidRe[m-1 + i] = fidRe[m-1 + i] + hankel.get(i+j, m-1-j).re;
                        fidIm[m-1 + i] = fidIm[m-1 + i] + hankel.get(i+j, m-1-j).im;
                    }
                    fidRe[m-1 + i]=fidRe[m-1 + i]/(n-i);
                    fidIm[m-1 + i]=fidIm[m-1 + i]/(n-i);
        }
     }
}
