package marg.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import marg.model.MonitoredVariable;

/**
 * The one handler of the main GUI.
 * <p>
 * It shows the monitored variables in a "Monitored Variables" window, opened
 * with the first one and refreshed once a second.
 */
public class MainGUIHandler {

    private static MainGUIHandler instance;
    private DefaultListModel monitoredVars = new DefaultListModel();
    private JFrame monitorFrame;

    private MainGUIHandler() {
    }

    public static synchronized MainGUIHandler getInstance() {
        if (instance == null) {
            instance = new MainGUIHandler();
        }
        return instance;
    }

    public void addMonitoredVariable(MonitoredVariable monitoredVar) {
        monitoredVars.addElement(monitoredVar);
        if (monitorFrame == null) {
            final JList list = new JList(monitoredVars);
            monitorFrame = new JFrame("Monitored Variables");
            monitorFrame.getContentPane().add(new JScrollPane(list));
            monitorFrame.setSize(350, 200);
            new Timer(1000, new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    list.repaint();
                }
            }).start();
        }
        monitorFrame.setVisible(true);
    }
}
