package marg.gui;

import java.awt.Color;

/**
 * A module of the robot, as shown in the GUI.
 */
public interface RobotModule {

    /**
     * @return RED while not connected, GREEN when connected with every status
     * variable inside its limit, YELLOW otherwise
     */
    public Color getModuleStatusColor();

    public String getModuleName();
}
