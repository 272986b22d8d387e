package quanovo;

import javax.swing.SwingUtilities;

public class Application1 {

    //Main method: show the frame on the event thread
    public static void main(String[] args) {
        // Swing is single-threaded, so the frame is built and shown on the event dispatch thread,
        // never on main.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Frame1().setVisible(true);
            }
        });
    }
}
