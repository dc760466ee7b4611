package marg.gui.plugin;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

import marg.gui.plugin.smr.WheelControl;
import marg.handlers.XMLClientHandler;
import marg.model.ModuleVariable;

/**
 * The wheels of the SMR: a {@link WheelControl} for the left and one for the
 * right wheel.
 * <p>
 * Number 1 of rhd.encl / rhd.encr is the left / right encoder count, and
 * number 1 of rhd.speedl / rhd.speedr that wheel's speed (number 0 is the
 * update flag).
 */
public class SMRPlugin implements ModulePlugin, PropertyChangeListener {

    private XMLClientHandler handler;
    private JPanel jPanel = new JPanel(new GridLayout(1, 2));
    private WheelControl leftWheel = new WheelControl(this, WheelControl.Wheel.LEFT);
    private WheelControl rightWheel = new WheelControl(this, WheelControl.Wheel.RIGHT);
    /** The latest encoder counts, null until one is received */
    private volatile Integer leftEncoder;
    private volatile Integer rightEncoder;

    public SMRPlugin() {
        jPanel.add(leftWheel);
        jPanel.add(rightWheel);
    }

    public JPanel getJPanel() {
        return jPanel;
    }

    public String getPluginName() {
        return "SMR";
    }

    public XMLClientHandler getXMLClientHandler() {
        return handler;
    }

    public void setXMLClientHandler(XMLClientHandler handler) {
        this.handler = handler;
    }

    public void startPlugin() {
        handler.addPropertiesChangeListener(this, "varData");
    }

    /**
     * Hands each wheel its latest encoder count, so that the difference the
     * wheel takes between two calls is counts per second.
     */
    public void doUpdate() {
        if (leftEncoder != null) {
            leftWheel.newEncoderValue(leftEncoder);
        }
        if (rightEncoder != null) {
            rightWheel.newEncoderValue(rightEncoder);
        }
    }

    public void stopPlugin() {
        leftWheel.stopUpdateThread();
        rightWheel.stopUpdateThread();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        ModuleVariable var = (ModuleVariable) evt.getNewValue();
        String name = var.getVarName();
        if (name.equals("rhd.encl")) {
            leftEncoder = (int) var.getNumbers()[1];
        } else if (name.equals("rhd.encr")) {
            rightEncoder = (int) var.getNumbers()[1];
        } else if (name.equals("rhd.speedl")) {
            leftWheel.setSpeedLabel((int) var.getNumbers()[1]);
        } else if (name.equals("rhd.speedr")) {
            rightWheel.setSpeedLabel((int) var.getNumbers()[1]);
        }
    }
}
