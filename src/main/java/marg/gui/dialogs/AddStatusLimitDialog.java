/*
 * Asks for a ValueLimit for a status variable. The constructor builds the form and labels it with
 * the variable's name. OK parses the three fields into a ValueLimit. Cancel or closing the window
 * only disposes the dialog. After the dialog closes, the caller reads wasApproved and then
 * getValueLimit. getValueLimit is null unless wasApproved is true, because the limit is only
 * assigned by a parse that succeeds, and approval follows that assignment.
 */
package marg.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import marg.model.StatusVariable;
import marg.model.ValueLimit;

/**
 * Asks for the {@link ValueLimit} of a status variable: which number of its
 * value, and the lowest and the highest allowed value.
 */
public class AddStatusLimitDialog extends JDialog {

    /**
     * Stays false after Cancel, after closing the window and after an OK whose fields fail to
     * parse.
     */
    private boolean approved = false;
    private ValueLimit valueLimit;

    /** Creates new form AddStatusLimitDialog */
    public AddStatusLimitDialog(Frame parent, boolean modal, StatusVariable statusVar) {
        super(parent, modal);
        // Must run before jLabelVariable is used, because the fields declared at the end of the
        // class are null until initComponents assigns them.
        initComponents();
        jLabelVariable.setText(statusVar.getModuleVar().getVarName());
        pack();
    }

    private void initComponents() {
        jLabelVariable = new JLabel();
        jLabelError = new JLabel(" ");
        // Position defaults to 0, the first number of the value.
        jTextFieldPosition = new JTextField("0", 8);
        jTextFieldLowest = new JTextField(8);
        jTextFieldHighest = new JTextField(8);
        JButton jButtonOK = new JButton("OK");
        JButton jButtonCancel = new JButton("Cancel");

        JPanel fields = new JPanel(new GridLayout(3, 2, 5, 5));
        fields.add(new JLabel("Position:"));
        fields.add(jTextFieldPosition);
        fields.add(new JLabel("Lowest value:"));
        fields.add(jTextFieldLowest);
        fields.add(new JLabel("Highest value:"));
        fields.add(jTextFieldHighest);

        JPanel buttons = new JPanel();
        buttons.add(jLabelError);
        buttons.add(jButtonOK);
        buttons.add(jButtonCancel);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(jLabelVariable, BorderLayout.NORTH);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);

        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
    }

    private void jButtonOKActionPerformed(ActionEvent evt) {
        try {
            // Trimmed text is parsed in field order: position as int, then lowest and highest as
            // doubles. For example, " 2", "0.5" and "3" give "number 2 in [0.5, 3.0]". Text such
            // as "2.5" in the position field throws NumberFormatException.
            valueLimit = new ValueLimit(Integer.parseInt(jTextFieldPosition.getText().trim()),
                    Double.parseDouble(jTextFieldLowest.getText().trim()),
                    Double.parseDouble(jTextFieldHighest.getText().trim()));
        } catch (NumberFormatException ex) {
            // The dialog stays open until every field holds a number
            jLabelError.setText("Please enter numbers.");
            // Re-lays out the dialog so the longer error text fits.
            pack();
            return;
        }
        // Set only after valueLimit is assigned, so an approved dialog always holds a limit.
        approved = true;
        dispose();
    }

    /**
     * @return true only after OK was pressed
     */
    public boolean wasApproved() {
        return approved;
    }

    public ValueLimit getValueLimit() {
        return valueLimit;
    }

    private JLabel jLabelVariable;
    private JLabel jLabelError;
    private JTextField jTextFieldPosition;
    private JTextField jTextFieldLowest;
    private JTextField jTextFieldHighest;
}
