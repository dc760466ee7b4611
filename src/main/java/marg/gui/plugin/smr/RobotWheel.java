package marg.gui.plugin.smr;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * A drawn wheel, a circle with spokes, that turns by the angle it is given.
 */
public class RobotWheel extends JPanel {

    private static final int SPOKES = 6;
    /** The wheel's angle in degrees */
    private volatile double angle = 0;

    public RobotWheel() {
        setBackground(Color.WHITE);
    }

    /**
     * Turns the wheel by the given angle and repaints it.
     */
    public void moveWheel(double degrees) {
        angle = (angle + degrees) % 360;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int radius = Math.min(getWidth(), getHeight()) / 2 - 5;
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        g2.setColor(Color.DARK_GRAY);
        g2.fillOval(cx - radius, cy - radius, 2 * radius, 2 * radius);
        g2.setColor(Color.LIGHT_GRAY);
        g2.fillOval(cx - radius + 6, cy - radius + 6, 2 * radius - 12, 2 * radius - 12);
        g2.setColor(Color.DARK_GRAY);
        for (int i = 0; i < SPOKES; i++) {
            double a = Math.toRadians(angle + i * 360.0 / SPOKES);
            g2.drawLine(cx, cy, cx + (int) (Math.cos(a) * radius), cy + (int) (Math.sin(a) * radius));
        }
    }
}
