package quanovo;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 *
 * Graph is the panel that plots the singular values
 */
public class Graph extends JPanel {

    // palette chosen by setColor
    private static final Color[] COLORS = {Color.blue, Color.red, Color.black, Color.green};

    private String title = "";
    private String xLabel = "";
    private String yLabel = "";
    private boolean symbol;
    private boolean line;
    private int color;
    private ArrayList<double[]> points = new ArrayList<double[]>();

    // sets the title and the axis labels and starts a new set of points
    public void newGraph(String title, String xLabel, String yLabel) {
        this.title = title;
        this.xLabel = xLabel;
        this.yLabel = yLabel;
        // A new list drops the previous graph's points; symbol, line and color stay as they were
        // set.
        points = new ArrayList<double[]>();
    }

    public void setSymbol(boolean x) {
        symbol = x;
    }

    public void setLine(boolean x) {
        line = x;
    }

    public void setColor(int x) {
        color = x;
    }

    public void add(double x, double y) {
        points.add(new double[] {x, y});
    }

    public void showGraph() {
        setVisible(true);
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        // plot area
        int left = 70, top = 25, width = getWidth() - left - 15, height = getHeight() - top - 35;

        // axes, title and labels
        g.setColor(Color.black);
        g.drawLine(left, top, left, top + height);
        g.drawLine(left, top + height, left + width, top + height);
        g.drawString(title, left + width / 2 - 10, 15);
        g.drawString(xLabel, left + width / 2, top + height + 30);
        g.drawString(yLabel, 5, top + height / 2);
        // With no points only the axes and labels are drawn, since the range below needs a first
        // point.
        if (points.isEmpty()) {
            return;
        }

        // range of the points
        double xMin = points.get(0)[0], xMax = xMin, yMin = points.get(0)[1], yMax = yMin;
        for (double[] p : points) {
            xMin = Math.min(xMin, p[0]);
            xMax = Math.max(xMax, p[0]);
            yMin = Math.min(yMin, p[1]);
            yMax = Math.max(yMax, p[1]);
        }
        // A single point or equal values would give a zero range; 1 avoids dividing by zero and
        // puts them on the axis.
        double xRange = xMax > xMin ? xMax - xMin : 1;
        double yRange = yMax > yMin ? yMax - yMin : 1;
        g.drawString(String.format("%.3g", yMax), 5, top + 5);
        g.drawString(String.format("%.3g", yMin), 5, top + height);
        g.drawString(String.format("%.3g", xMin), left, top + height + 15);
        g.drawString(String.format("%.3g", xMax), left + width - 30, top + height + 15);

        // points
        g.setColor(COLORS[color % COLORS.length]);
        int xPrevious = 0, yPrevious = 0;
        for (int i = 0; i < points.size(); i++) {
            int x = left + (int) Math.round((points.get(i)[0] - xMin) / xRange * width);
            // Screen y grows downward, so the value is taken from the bottom: yMin 0, yMax 10,
            // height 100, y 5 gives top + 50.
            int y = top + height - (int) Math.round((points.get(i)[1] - yMin) / yRange * height);
            if (symbol) {
                g.fillRect(x - 2, y - 2, 5, 5);
            }
            // Lines join points in the order they were added, not sorted by x.
            if (line && i > 0) {
                g.drawLine(xPrevious, yPrevious, x, y);
            }
            xPrevious = x;
            yPrevious = y;
        }
    }
}
