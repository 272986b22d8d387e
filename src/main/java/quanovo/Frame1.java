/*
 * Builds a Swing window for denoising a complex signal held as real and imaginary columns of
 * numbers, using an SVD of a Hankel matrix built from the points. Two panels share the same bounds
 * and are shown one at a time: the FID panel holds the two text columns, and the SVD panel shows
 * singular values, a count to keep and a graph. Buttons and menu items forward to an inner
 * controller. The controller parses the text areas into an SVDMVCModel, runs hankelSVD, lists the
 * values, and on Hankel writes the edited values back and rebuilds the signal with createFID. The
 * text areas are the state passed between steps: each step parses what the previous step wrote
 * there.
 */
package quanovo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Uses absolute positioning: the content pane and every panel have a null layout, so each
 * component is placed only by its setBounds rectangle, built from the pixel sizes below.
 */
public class Frame1 extends JFrame{

    // class SVDController
    private SVDController controller = new SVDController();
    
    // class Graph
    private Graph ggSVD = new Graph();
    
    // parameter
    private int labelHeight = 20;
    /**
     * Pixel sizes. panelHeight and panelWidth size both top-level panels, which sit at the same
     * origin (2,2), so only the visible one is seen.
     */
    private int buttonHeight = 30;
    private int panelHeight = 400;
    private int panelWidth = 402;

    // menu bar
    JMenuBar menuBar = new JMenuBar();
    JMenu menuFile = new JMenu("File");
    JMenuItem menuItemOpen = new JMenuItem("Open file...");
    JMenuItem menuItemSave = new JMenuItem("Save as...");
    /**
     * One chooser is shared by Open and Save, so the file chosen in one dialog is preselected in
     * the next.
     */
    JFileChooser fc = new JFileChooser();

    // panel 1
    JPanel panelMatrix = new JPanel();
    
    // Panel 1.1 : FID
    JPanel panelFid = new JPanel();

    // Panel 1.1.1 : FID Header
    JPanel panelHeader = new JPanel();

    // Panel 1.1.2 : FID Data
    JPanel panelFidData = new JPanel();

    // labels
    JLabel labelFidRe = new JLabel("Real");
    JLabel labelFidIm = new JLabel("Imaginary");
    JLabel labelFid1 = new JLabel("FID");
    JLabel labelFid2 = new JLabel("FID");

    // text Area FID
    JTextArea textAreaFIDReal = new JTextArea();
    JTextArea textAreaFIDImag = new JTextArea();
    /**
     * The viewport holds panelFidData, so the real and imaginary columns scroll together and line
     * i of one stays beside line i of the other.
     */
    JScrollPane scrollPaneFid = new JScrollPane();
    JButton buttonClearFID = new JButton("Clear FID");
    JButton buttonRunSVD = new JButton("Run SVD");

    // panel 2
    JPanel panelSVD = new JPanel();

    // Panel 2.1 : Eigenvalues
    JPanel panelEigenValue = new JPanel();

    // Panel 2.1.1 : Eigenvalues Header
    JPanel panelEigenValueHeader = new JPanel();

    // Panel 2.1.2 : Eigenvalues Data
    JPanel panelEigenValueData = new JPanel();

    // label 
    JLabel labelEigen = new JLabel("Eigen values");

    // text field to input number of eigen to keep
    JTextField textFieldSVD = new JTextField("2");

    // text area to store eigenvalues
    JTextArea textAreaEigenValue = new JTextArea();
    /**
     * Scrolls panelEigenValueData, which holds only textAreaEigenValue.
     */
    JScrollPane scrollPaneEigenValue = new JScrollPane();

    // hankel button
    JButton buttonHankel = new JButton("Hankel");

    //Construct the frame
    public Frame1() {

            try {
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setSize(new Dimension(400, 460));
                this.setTitle("www.svd-demo.example: SVD denoising FID");
		// Exceptions from jbInit are printed rather than rethrown, so the constructor still
		// returns a frame, possibly only partly built.
		jbInit();
    	    } catch(Exception exception) {
		exception.printStackTrace();
    	    }
	}

    //Component initialization
    private void jbInit() throws Exception{

        // class Model call to set the Jampack base index
         SVDMVCModel model = new SVDMVCModel();

         // on failure mark the Run SVD button yellow
          try  {
                // Parameters.setBaseIndex and Zsvd.MAXITER are static Jampack settings. Setting
                // them through this throwaway model also applies them to the controller's model.
                // The zero base index matters because hankelSVD and createFID index matrices from
                // 0.
                model.setBaseIndex();
          } catch(Exception e){
                buttonRunSVD.setBackground(Color.yellow);
          }
          
        // initialisation of components
        panelMatrix.setVisible(true);
        // The visibility of these two overlapping panels is the only view switch. buttonRunSVD and
        // buttonHankel flip them.
        panelSVD.setVisible(false);
        menuFile.setEnabled(true);
        // Directories can also be chosen. Passing a directory to FileReader raises an IOException,
        // which menuItemOpen catches and prints.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        // build menubar
        setJMenuBar(menuBar);
        menuBar.add(menuFile);
        menuFile.add(menuItemOpen);
        menuFile.add(menuItemSave);

        // building frame (main panel)
        this.setBackground(Color.white);
        this.getContentPane().setLayout(null);

            // panel 1
            panelMatrix.setLayout(null);
            panelMatrix.setBackground(Color.yellow);
            panelMatrix.setBounds(new Rectangle(2,2,panelWidth,panelHeight));
            panelMatrix.setFont(new Font("TimesRoman", Font.PLAIN, 12));        
            this.getContentPane().add(panelMatrix);
            
            // Panel 1.1 : FID
            panelFid.setBounds(new Rectangle(2, 2, 200, panelHeight - 4));
            panelMatrix.add(panelFid);
            panelFid.setBackground(Color.pink);
            panelFid.setLayout(null);
            panelFid.setFont(new Font("TimesRoman", Font.PLAIN, 12));

                // Panel 1.1.1 : FID Header
                panelHeader.setBounds(new Rectangle(10, 7, 180, 2 * labelHeight));
                panelHeader.setLayout(null);            
                panelHeader.setBackground(Color.pink);
    
                    // FID Header
                    labelFidRe.setBounds(new Rectangle(0, 0, 90, labelHeight));
                    panelHeader.add(labelFidRe);

                    labelFidIm.setBounds(new Rectangle(90, 0, 90, labelHeight));
                    panelHeader.add(labelFidIm);

                    labelFid1.setBounds(new Rectangle(0, labelHeight, 90, labelHeight));
                    panelHeader.add(labelFid1);

                    labelFid2.setBounds(new Rectangle(90, labelHeight, 90, labelHeight));
                    panelHeader.add(labelFid2);
                
                panelFid.add(panelHeader);

                // Panel 1.1.2 : FID Data
                scrollPaneFid.setBounds(new Rectangle(10, 50, 180, 240));
                scrollPaneFid.getViewport().add(panelFidData);
                panelFid.add(scrollPaneFid);
                // GridLayout(1, 2) splits the viewport into two equal columns, real on the left
                // and imaginary on the right.
                panelFidData.setLayout(new GridLayout(1, 2));
                panelFidData.add(textAreaFIDReal);
                panelFidData.add(textAreaFIDImag);
                textAreaFIDReal.setBackground(Color.orange);
                textAreaFIDImag.setBackground(Color.yellow);
                textAreaFIDReal.setMargin(new Insets(5, 5, 5, 5));
                textAreaFIDImag.setMargin(new Insets(5, 5, 5, 5));
                 // Both columns can be typed into. provideFid parses every newline-terminated line
                 // with Double.valueOf.
                 textAreaFIDReal.setEditable(true);
                 textAreaFIDImag.setEditable(true);
            
                 // runSVD 
                 buttonRunSVD.setBounds(new Rectangle(40, 300, 115, buttonHeight));
                 buttonRunSVD.setBackground(Color.red);
                 panelFid.add(buttonRunSVD);

                 // clearFID
                 buttonClearFID.setBounds(new Rectangle(40, 350, 115, buttonHeight));
                 buttonClearFID.setBackground(Color.red);
                 panelFid.add(buttonClearFID);
                 
            // panel 2
            panelSVD.setLayout(null);
            panelSVD.setBackground(Color.yellow);
            panelSVD.setBounds(new Rectangle(2,2,panelWidth,panelHeight));
            panelSVD.setFont(new Font("TimesRoman", Font.PLAIN, 12));        
            this.getContentPane().add(panelSVD);

                // Panel 2.1 : Eigenvalues
                panelEigenValue.setBounds(new Rectangle(2, 2, panelWidth - 4, panelHeight - 4));
                panelSVD.add(panelEigenValue);
                panelEigenValue.setBackground(Color.pink);
                panelEigenValue.setLayout(null);
                panelEigenValue.setFont(new Font("TimesRoman", Font.PLAIN, 12));

                    // Panel 2.1.1 : Eigenvalues Header
                    panelEigenValueHeader.setBounds(new Rectangle(10, 7, 120, labelHeight));
                    panelEigenValueHeader.setLayout(null);            
                    panelEigenValueHeader.setBackground(Color.pink);
        
                        // header label
                        labelEigen.setBounds(new Rectangle(0, 0, 120, labelHeight));
                        panelEigenValueHeader.add(labelEigen);
                    
                    panelEigenValue.add(panelEigenValueHeader);

                    // Panel 2.1.2 : Eigenvalues Data
                    scrollPaneEigenValue.setBounds(new Rectangle(10, labelHeight + 10, 260, 80));
                    scrollPaneEigenValue.getViewport().add(panelEigenValueData);
                    panelEigenValue.add(scrollPaneEigenValue);
                    panelEigenValueData.setLayout(new GridLayout(1, 1));
                    panelEigenValueData.add(textAreaEigenValue);
                    textAreaEigenValue.setBackground(Color.orange);
                    textAreaEigenValue.setMargin(new Insets(5, 5, 5, 5));
                    textAreaEigenValue.setEditable(true);

                // text field for eigenvalues
                textFieldSVD.setBounds(new Rectangle(290, labelHeight + 10, 95, buttonHeight));
                textFieldSVD.setBackground(Color.white);
                panelEigenValue.add(textFieldSVD);

                // hankel button
                buttonHankel.setBounds(new Rectangle(290, 100 - labelHeight, 95, buttonHeight));
                buttonHankel.setBackground(Color.red);
                panelEigenValue.add(buttonHankel);
                
                // SVD graph
                ggSVD.setBounds(new Rectangle(10, 110, panelWidth - 25, 275));
                ggSVD.setBackground(Color.pink);
                panelEigenValue.add(ggSVD);
                // Stays hidden until buttonRunSVD fills it and calls showGraph.
                this.ggSVD.setVisible(false);

        // addActionListener
        buttonRunSVD.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		if (buttonRunSVD.getText() == "Run SVD") {
                    controller.buttonRunSVD();
		}
            }});
        buttonClearFID.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		if (buttonClearFID.getText() == "Clear FID") {
                    controller.buttonClearFID();
		}
            }});
        buttonHankel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		if (buttonHankel.getText() == "Hankel") {
                    controller.buttonHankel();
		}
            }});
        menuItemOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		if (menuItemOpen.getText() == "Open file...") {
                    controller.menuItemOpen();
		}
            }});
        menuItemSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
		if (menuItemSave.getText() == "Save as...") {
                    controller.menuItemSave();
		}
            }});
        }


        /** private class SVDController **/
        private class SVDController{

            // model of the MVC : SVDMVCModel
	    public SVDMVCModel model = new SVDMVCModel();
            final double ANGLE_DEGRE = 0.017453292519943295;

            // default file name for the denoised FID
            File fn = new File("denoised.txt");

            public SVDController(){
                
            }
            // open File: get FID
            private void menuItemOpen(){
                //Handle open button action.
                int returnVal = fc.showOpenDialog(Frame1.this);
                
                // A cancelled dialog leaves both text areas unchanged.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try{            
                    File file = fc.getSelectedFile();

                    if(file != null){    
                        // Each line is split on single spaces. Only the first two tokens are used,
                        // so "4.022 3.44 x" still gives 4.022 and 3.44.
                        BufferedReader br = new BufferedReader(new FileReader(file));
                        String ligne = null; 
                        String ssr = "";                      
                        String ssi = "";                      
                        // Every kept value is followed by "\n". provideFid relies on this trailing
                        // newline to count values.
                        while ((ligne=br.readLine())!= null) {
                            String[] strings = ligne.split(" ");
                            // skip a line without the pair (empty, or a single value)
                            if (strings.length < 2) continue;

                         // strings contains the two elements, for example "4.022" and "3.44"
                            ssr = ssr + strings[0] + "\n";
                            ssi = ssi + strings[1] + "\n";
                         } 
                        br.close();
                        // Replaces whatever was shown, including any denoised result not yet
                        // saved.
                        textAreaFIDReal.setText(ssr);       
                        textAreaFIDImag.setText(ssi);    
                   }
                    }catch ( IOException e )
                    { System.err.println( e );}
                } 
            }
            
            // save File : save denoised FID
            private void menuItemSave(){
                //Handle save button action.
                fc.setSelectedFile(fn);
                int returnVal = fc.showSaveDialog(Frame1.this);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    // the model takes the FID shown, even before any Run SVD
                    provideFid();
                    try{
                        File file = fc.getSelectedFile();

                        if (file != null) {
                            BufferedWriter bw = new BufferedWriter(new FileWriter(file));
                            // getLineCount is one more than the number of newlines. For
                            // "1\n2\n3\n" it returns 4, so 3 pairs are written.
                            int lineCount = textAreaFIDReal.getLineCount()-1;
                            double[] fr = model.getfidRe();
                            double[] fi = model.getfidIm();
                            String st = "";
                            for(int i = 0; i<lineCount; i++){
                                // Math.round rounds to the nearest long, with halves going up: 4.6
                                // and -3.5 give "5 -3". Each line has two tokens separated by a
                                // space, the same format menuItemOpen reads.
                                st = Math.round(fr[i]) + " " + Math.round(fi[i]) + "\n";
                                bw.write(st);
                            }
                            bw.close();
                        }
                    }catch ( IOException e )
                    { System.err.println( e );}
                } 
            }

            // clear FID input fields
            private void buttonClearFID(){
            // Only the display is cleared. The model keeps its arrays until provideFid runs again.
            textAreaFIDReal.setText("");
            textAreaFIDImag.setText("");
       }

            // run the SVD and show the eigenvalues
            private void buttonRunSVD() {

      // Provide the FID
         provideFid();
        /*** run SVD part ***/
      /*    dont remove model.setBaseIndex in jbInit() */
          try {
              // hankelSVD fills an n by m Hankel matrix with n+m-1 points, taking the top row and
              // then the right column. For 6 points setmaxNbComplex gave n=4 and m=3, so the top
              // row takes points 0 to 2 and the right column points 3 to 5. It then stores the
              // real parts of the first m singular values.
              model.hankelSVD();
          }catch(Exception e){
              buttonRunSVD.setBackground(Color.green);
          }
          
      // write eigenvalues in textAreaEigenValue
           double[] eigenvalues = model.getSVD();
           String s2 = "";
           // Writes one value per line with a trailing newline. buttonHankel reads the list back
           // in this form, so it holds m lines, for example 3 lines for 6 points.
           for (int j = 0; j< model.getmvalue();j++){
                            s2 = s2 + eigenvalues[j] + "\n";
           }
           textAreaEigenValue.setText(s2);

     // graph the SVD graph
          ggSVD.newGraph("SVD","n","svd");
          ggSVD.setSymbol(true);
          ggSVD.setLine(true);
          ggSVD.setColor(0);

          // Plots each singular value against its index.
          for (int i=0;i<model.getmvalue();i++){
              ggSVD.add(i,eigenvalues[i]);
          }
          ggSVD.showGraph();

       // panelswitch
	    panelMatrix.setVisible(false);
            panelSVD.setVisible(true);
}

       // provideFid by reading fids in GUI fields
            private void provideFid() {

                // real
                int lineCount = textAreaFIDReal.getLineCount()-1;
                // setmaxNbComplex also derives n and m from the count. For 6 values n=4 and m=3;
                // for 7 values n=4 and m=4.
                model.setmaxNbComplex(lineCount);
                String sr = textAreaFIDReal.getText();
                String s1r = "";
                int newlineAtr = 0;
                int startingFromr = 0;
                int ipr = 0;
                // lineCount equals the number of newlines, so the loop below fills exactly this
                // many slots. Any text after the last newline is ignored. A blank or non-numeric
                // line makes Double.valueOf throw NumberFormatException.
                double[] tmpr = new double[model.getmaxNbComplex()];
                do {
                    newlineAtr = sr.indexOf("\n",startingFromr);
                    if (newlineAtr == -1) break;
                    s1r = sr.substring(startingFromr, newlineAtr);
                    tmpr[ipr] = Double.valueOf(s1r);
                    startingFromr = newlineAtr+1;
                    ipr++;
                    } while (true);
                // The model keeps this array itself, and createFID later overwrites it in place.
                model.setfidRe(tmpr);
                
                // imaginary
                String si = textAreaFIDImag.getText();
                String s1i = "";
                int newlineAti = 0;
                int startingFromi = 0;
                int ipi = 0;
                // The imaginary array is sized by the real line count. Missing imaginary lines
                // stay 0.0, and extra imaginary lines overflow the array.
                double[] tmpi = new double[model.getmaxNbComplex()];
                do {
                    newlineAti = si.indexOf("\n",startingFromi);
                    if (newlineAti == -1) break;
                    s1i = si.substring(startingFromi, newlineAti);
                    tmpi[ipi] = Double.valueOf(s1i);
                    startingFromi = newlineAti+1;
                    ipi++;
                    } while (true);
                model.setfidIm(tmpi);
            }

            /**
             * Keeps the first nbSVD listed values and zeroes the rest, then rebuilds the signal
             * from the truncated decomposition.
             */
            private void buttonHankel() {
        // recover the number of data to keep from textFieldSVD
            int nbSVD = Integer.parseInt(textFieldSVD.getText());
            
          // building data for the SVD
            int mvalue = model.getmvalue();
        
            // Slots that are not filled stay 0.0. With m=3, the text "9.1\n2.0\n0.3\n" and
            // nbSVD=2, the array becomes [9.1, 2.0, 0.0].
            double[] usedSVD = new double[mvalue];

            // Values are parsed from the text area, not from the model, so any edits the user made
            // to the listed values take effect.
            String s = textAreaEigenValue.getText();
            String s1 = "";
            int newlineAt = 0;
            int startingFrom = 0;
            for (int i=0; i <nbSVD; i++)
                {
                    newlineAt = s.indexOf("\n",startingFrom);
                    // Stops when the lines run out, so an nbSVD larger than m reads only the m
                    // listed values.
                    if (newlineAt == -1) break;
                    s1 = s.substring(startingFrom, newlineAt);
                    usedSVD[i] = Double.valueOf(s1);
                    startingFrom = newlineAt+1;            
                }
        
            // set the right eigenvalues
                model.setSVD(usedSVD);

          // write eigenvalues in textAreaEigenValue (and control that the correct values was passed in previous step)
           double[] eigenvalues = model.getSVD();
           String s2 = "";
           for (int j = 0; j< model.getmvalue();j++){
                            s2 = s2 + eigenvalues[j] + "\n";
           }
           // The list now shows the zeroed entries, for example 0.0 as the third line in the
           // example above.
           textAreaEigenValue.setText(s2);

         // build the new FID
            try{
                // createFID multiplies U, an n by m diagonal of the kept values, and the conjugate
                // transpose of V. It then averages each anti-diagonal back into one point. For n=4
                // and m=3, point 2 is the mean of entries (2,0), (1,1) and (0,2), and point 5 is
                // entry (3,2) alone.
                model.createFID();
                String sfidre = "";
                String sfidim = "";
                double[] fr = model.getfidRe();
                double[] fi = model.getfidIm();
                int max = model.getmaxNbComplex();
                // Writes each point followed by "\n", so the result can be passed through Run SVD
                // again.
                for(int i=0;i<max;i++){
                    sfidre = sfidre + fr[i] + "\n";
                    sfidim = sfidim + fi[i] + "\n";
                }
                textAreaFIDReal.setText(sfidre);
                textAreaFIDImag.setText(sfidim);

            // panelswitch
                panelSVD.setVisible(false);
                panelMatrix.setVisible(true);

            } catch(Exception e){
                textAreaEigenValue.setBackground(Color.green);
            }
            }
        }
}
