/*
 * Tests that drive the FID window through its own controls on the Swing event thread, using a new
 * frame for each test and disposing it afterwards. Helpers build two-component FIDs, write them
 * into the real and imaginary text areas, press buttons and read the columns back as numbers. The
 * tests check opening, clearing, the singular-value listing, denoising by the Hankel step and
 * saving.
 */
package quanovo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Frame1Test {

    /**
     * JUnit makes a new directory for each test, so the open and save tests never see each other's
     * files.
     */
    @TempDir
    File dir;

    Frame1 frame;

    /**
     * invokeAndWait blocks until the frame exists, so every test body can read frame directly.
     */
    @BeforeEach
    void show() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame = new Frame1();
            frame.setVisible(true);
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }

    // the FID a1 exp((-d1 + i w1) k) + a2 exp((-d2 + i w2) k), k < count, written in the two columns
    static double[][] fid(int count, double a1, double d1, double w1, double a2, double d2, double w2) {
        // Row 0 holds the real parts and row 1 the imaginary parts, matching the two text areas;
        // at k = 0 the result is (a1 + a2, 0).
        double[][] f = new double[2][count];
        for (int k = 0; k < count; k++) {
            f[0][k] = a1 * Math.exp(-d1 * k) * Math.cos(w1 * k) + a2 * Math.exp(-d2 * k) * Math.cos(w2 * k);
            f[1][k] = a1 * Math.exp(-d1 * k) * Math.sin(w1 * k) + a2 * Math.exp(-d2 * k) * Math.sin(w2 * k);
        }
        return f;
    }

    /**
     * The text is built off the event thread and set on it, and every value ends in a newline.
     */
    void setFid(double[][] f) throws Exception {
        StringBuilder re = new StringBuilder(), im = new StringBuilder();
        for (int k = 0; k < f[0].length; k++) {
            re.append(f[0][k]).append('\n');
            im.append(f[1][k]).append('\n');
        }
        SwingUtilities.invokeAndWait(() -> {
            frame.textAreaFIDReal.setText(re.toString());
            frame.textAreaFIDImag.setText(im.toString());
        });
    }

    /**
     * split drops trailing empty strings, so a final newline adds no element; an empty text gives
     * one empty string, and parseDouble throws on it.
     */
    static double[] column(String text) {
        return Arrays.stream(text.split("\n")).mapToDouble(Double::parseDouble).toArray();
    }

    /**
     * This is the Euclidean norm of f - g over both rows, and it runs over f's lengths, so g must
     * be at least as long.
     */
    static double distance(double[][] f, double[][] g) {
        double sum = 0;
        for (int c = 0; c < 2; c++) {
            for (int k = 0; k < f[c].length; k++) {
                sum += (f[c][k] - g[c][k]) * (f[c][k] - g[c][k]);
            }
        }
        return Math.sqrt(sum);
    }

    double[][] shownFid() {
        return new double[][] {column(frame.textAreaFIDReal.getText()), column(frame.textAreaFIDImag.getText())};
    }

    /**
     * click returns only after the button's listeners have run, so the next assertion sees their
     * effect.
     */
    void click(javax.swing.AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(() -> button.doClick());
    }

    // clicks the menu item, then picks the file in the chooser once it shows
    void choose(javax.swing.JMenuItem item, File file) throws Exception {
        // click blocks until the menu action returns, so another thread must wait for the dialog
        // and queue the selection.
        new Thread(() -> {
            while (!frame.fc.isShowing()) {
                Thread.onSpinWait();
            }
            SwingUtilities.invokeLater(() -> {
                frame.fc.setSelectedFile(file);
                frame.fc.approveSelection();
            });
        }).start();
        click(item);
    }

    @Test
    void openFillsTheColumns() throws Exception {
        File file = new File(dir, "fid.txt");
        // Only lines with two numbers are expected back: the blank line and the lone "7.0" leave
        // no row.
        Files.write(file.toPath(), List.of("1.5 -2.0", "", "3.25 4.0", "7.0", "-5.0 6.125"));
        choose(frame.menuItemOpen, file);
        assertEquals("1.5\n3.25\n-5.0\n", frame.textAreaFIDReal.getText());
        assertEquals("-2.0\n4.0\n6.125\n", frame.textAreaFIDImag.getText());
    }

    @Test
    void clearEmptiesTheColumns() throws Exception {
        setFid(fid(4, 1, 0.1, 0.5, 0, 0, 0));
        click(frame.buttonClearFID);
        assertEquals("", frame.textAreaFIDReal.getText());
        assertEquals("", frame.textAreaFIDImag.getText());
    }

    @Test
    void runSvdListsAndPlotsTheSingularValues() throws Exception {
        // For a single damped term in 16 points, 8 values are expected. The first is over 100 and
        // the rest are under 1e-9 of it, so the matrix has rank one.
        setFid(fid(16, 100, 0.05, 0.7, 0, 0, 0));
        click(frame.buttonRunSVD);
        double[] values = column(frame.textAreaEigenValue.getText());
        assertEquals(8, values.length);
        assertTrue(values[0] > 100);
        for (int i = 1; i < values.length; i++) {
            assertTrue(values[i] <= values[i - 1]);
            assertTrue(Math.abs(values[i]) < 1e-9 * values[0]);
        }
        assertTrue(frame.panelSVD.isShowing());
        assertTrue(Arrays.stream(frame.panelEigenValue.getComponents())
                .anyMatch(c -> c instanceof Graph && c.isShowing()));
    }

    @Test
    void hankelKeepsTheLargeValuesAndDenoises() throws Exception {
        // The noise uses seed 7 and standard deviation 5, so each run adds the same values.
        double[][] clean = fid(32, 100, 0.05, 0.7, 60, 0.1, -1.9);
        double[][] noisy = new double[2][32];
        Random random = new Random(7);
        for (int c = 0; c < 2; c++) {
            for (int k = 0; k < 32; k++) {
                noisy[c][k] = clean[c][k] + 5 * random.nextGaussian();
            }
        }
        setFid(noisy);
        click(frame.buttonRunSVD);
        // Two values are kept, one for each component of the clean FID. The result must be at
        // least 20% closer to the clean FID than the noisy input is.
        SwingUtilities.invokeAndWait(() -> frame.textFieldSVD.setText("2"));
        click(frame.buttonHankel);
        double[][] denoised = shownFid();
        assertEquals(32, denoised[0].length);
        assertTrue(distance(denoised, clean) < 0.8 * distance(noisy, clean));
        assertTrue(frame.panelMatrix.isShowing());
    }

    @Test
    void hankelOfAnOddCountGivesANoiseFreeFidBack() throws Exception {
        // With 15 points and one component, keeping one value must rebuild the input to within
        // 1e-9.
        double[][] input = fid(15, 100, 0.05, 0.7, 0, 0, 0);
        setFid(input);
        click(frame.buttonRunSVD);
        SwingUtilities.invokeAndWait(() -> frame.textFieldSVD.setText("1"));
        click(frame.buttonHankel);
        assertTrue(distance(shownFid(), input) < 1e-9);
    }

    @Test
    void saveWritesTheRoundedFid() throws Exception {
        // The expected file traces each value rounded: 1.4 → 1, -2.6 → -3, 3.5 → 4, 0.2 → 0, 7.7 →
        // 8 and -0.4 → 0, with one "real imaginary" pair per line.
        setFid(new double[][] {{1.4, -2.6, 3.5}, {0.2, 7.7, -0.4}});
        click(frame.buttonRunSVD);
        File file = new File(dir, "saved.txt");
        choose(frame.menuItemSave, file);
        assertEquals(List.of("1 0", "-3 8", "4 0"), Files.readAllLines(file.toPath()));
        // a FID shown but not yet run through the SVD is saved too
        setFid(new double[][] {{2.5}, {-1.6}});
        choose(frame.menuItemSave, file);
        assertEquals(List.of("3 -2"), Files.readAllLines(file.toPath()));
    }
}
