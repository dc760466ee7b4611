/*
 * Asks which position of a ModuleVariable's value to monitor. OK only records approval and closes
 * the dialog, and the entered text is not checked at that point. getMonitoredVar checks it later
 * against the variable's current value. A caller should test wasApproved and then still handle a
 * null result from getMonitoredVar.
 */
package marg.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import marg.model.ModuleVariable;
import marg.model.MonitoredVariable;

/**
 * Asks which number of a variable's value to monitor.
 */
public class MonitorVariableDialog extends JDialog {

    private boolean approved = false;
    private ModuleVariable moduleVar;

    /** Creates new form MonitorVariableDialog */
    public MonitorVariableDialog(Frame parent, boolean modal, ModuleVariable moduleVar) {
        super(parent, modal);
        // Must be assigned before initComponents, which builds the top label from
        // moduleVar.toString(). That label shows the value as it was when the dialog opened and is
        // not refreshed.
        this.moduleVar = moduleVar;
        initComponents();
        setTitle("Monitor " + moduleVar.getVarName());
        pack();
    }

    private void initComponents() {
        jTextFieldPosition = new JTextField("0", 8);
        JButton jButtonOK = new JButton("OK");
        JButton jButtonCancel = new JButton("Cancel");

        JPanel fields = new JPanel();
        fields.add(new JLabel("Position of the number to monitor:"));
        fields.add(jTextFieldPosition);

        JPanel buttons = new JPanel();
        buttons.add(jButtonOK);
        buttons.add(jButtonCancel);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(new JLabel(moduleVar.toString()), BorderLayout.NORTH);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // No validation here, so approved can be true while getMonitoredVar returns null.
                approved = true;
                dispose();
            }
        });
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
    }

    /**
     * @return true only after OK was pressed
     */
    public boolean wasApproved() {
        return approved;
    }

    /**
     * @return the monitored variable, or null when the position entered is
     * not one of the numbers of the variable's value
     */
    public MonitoredVariable getMonitoredVar() {
        try {
            int position = Integer.parseInt(jTextFieldPosition.getText().trim());
            double[] numbers = moduleVar.getNumbers();
            // Bounds and NaN check against the value at call time. With value "1 53 51 53" there
            // are four numbers, so 3 is accepted and 4 or -1 is rejected. A part that is not a
            // number becomes NaN and is rejected as well.
            if (position >= 0 && position < numbers.length && !Double.isNaN(numbers[position])) {
                return new MonitoredVariable(moduleVar, position);
            }
        } catch (NumberFormatException ex) {
        }
        // Reached when the text is not an integer or the position is rejected.
        return null;
    }

    private JTextField jTextFieldPosition;
}
