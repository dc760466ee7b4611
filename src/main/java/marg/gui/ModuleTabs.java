/*
 * Builds a Swing panel for one external module, with fixed Control, Variables and Status tabs plus
 * one tab for each added ModulePlugin, all sharing one XMLClientHandler. The first connect
 * subscribes the panel to rawData and varData events. propertyChange then sends raw text to the
 * Control tab's log, and variable updates to a VariableTree bound to jTree1, after which the
 * Status list is repainted. Right-click menus let the user change a variable, add it to Status,
 * limit it, or pass it on for monitoring. A background thread calls doUpdate on the plugins each
 * second until stopPlugins ends it.
 */
package marg.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import marg.gui.dialogs.AddStatusLimitDialog;
import marg.gui.dialogs.MonitorVariableDialog;
import marg.gui.plugin.ModulePlugin;
import marg.gui.plugin.SMRPlugin;
import marg.handlers.XMLClientHandler;
import marg.model.ModuleVariable;
import marg.model.MonitoredVariable;
import marg.model.StatusVariable;
import marg.model.ValueLimit;
import marg.model.XMLClient;
import marg.model.plugin.RawDataPlugin;
import marg.model.plugin.VarDataPlugin;
import marg.util.Log;

/**
 *
 * Is the panel that contains the RHD port connection and RHD component info.
 * it uses the XMLClientHandler to connect to the RHD Port
 * 
 */
public class ModuleTabs extends JPanel implements RobotModule, PropertyChangeListener {
    
    /** The interval in between updates of the module plugins */
    private static final long PLUGIN_UPDATE_INTERVAL = 1000;
    /** Copied on each change, so plugins can be added or removed while the update thread goes through them */
    private List<ModulePlugin> modPlugins = new CopyOnWriteArrayList<ModulePlugin>();
    /**
     * Read by the update thread on every loop pass. startPluginUpdateThread sets it and
     * stopPlugins clears it, and addModulePlugin checks it to decide whether a new thread is
     * needed.
     */
    private volatile boolean pluginUpdateThreadRunning = false;
    /** The one update thread that may run; an older one ends when it sees it is no longer this */
    private volatile Thread pluginUpdateThread;
    /**
     * Only connect reads or writes this flag. It keeps the listener registration and tree creation
     * to one time for each panel.
     */
    private boolean hasSubscribed = false;
   
    /**
     * Created once in initXMLClient during construction and never replaced. The same instance is
     * handed to every plugin, so commands from the panel and from the plugins go through one
     * handler.
     */
    XMLClientHandler handler;
    /**
     * Null until the first connect call. newVarData writes into it, so it must exist before any
     * varData event is delivered.
     */
    VariableTree tree;

    
    /** Creates new form ModuleTabs */
    public ModuleTabs(String name) {
        // Passes an empty host, port 0 and no auto-connect, so both connection fields start blank
        // and the user must fill them in before pressing Connect.
        this(name, "", 0, false);
    }
    
    /** Creates new form ModuleTabs */
    public ModuleTabs(String name, String host, int port, boolean autoConnect) {
        // Must run first, because every later line writes into components that this call creates.
        initComponents();
        // Replaces the list's model with a DefaultListModel, because the Status menu handler,
        // statusVariableExists and isStatusVariablesCorrect all cast getModel() to that type.
        jList1.setModel(new DefaultListModel());
        // The component name is later used as the module name and as the name passed to
        // VariableTree in connect.
        this.setName(name);
        this.hostTF.setText(host);
        // Port 0 means no port, so the field stays empty. For example, ModuleTabs("x") leaves it
        // blank, and connect then reaches the NumberFormatException branch until a number is
        // typed.
        if(port != 0){
            this.portTF.setText(String.valueOf(port));
        }
        
        // The handler must exist before autoConnect calls connect, and before any plugin is added
        // and given the handler.
        initXMLClient();
        // Started even with no plugins. In that case it wakes each interval and loops over an
        // empty list.
        startPluginUpdateThread();
        // Auto-connect runs on the thread that builds the panel, after the handler and the update
        // thread already exist.
        if(autoConnect){
            connect();
        }
    }
    
    
    /**
     * Initializes the XMLClient, which takes care of the connection to the
     * external module as well as of the parsing of the XML protocol.
     * Also initializes the different XMLParserPlugins.
     */
    private void initXMLClient(){
        // Each panel gets its own XMLClient, so two ModuleTabs never share a connection.
        handler = new XMLClientHandler(new XMLClient());
        handler.getXMLParser().addParsePlugin(new RawDataPlugin());
        handler.getXMLParser().addParsePlugin(new VarDataPlugin());
    }
    
    
    /**
     * Adds a ModulePlugin to this {@link ModuleTabs}.
     * The new ModulePlugin will also be assigned the {@link XMLClientHandler}
     * of this {@link ModuleTabs} and a new Tab will be created in the tab pane,
     * with the name and gui of the ModulePlugin.
     * @param modPlugin The new ModulePlugin
     */
    public void addModulePlugin(ModulePlugin modPlugin){
        // Added to the list first so the next update pass includes it. A pass that is already
        // iterating keeps its old snapshot of the CopyOnWriteArrayList and skips the new plugin
        // until the following pass.
        modPlugins.add(modPlugin);
        JPanel pluginPanel = modPlugin.getJPanel();
        // JTabbedPane.add(Component) takes the tab title from the component's name, so this name
        // becomes the tab label.
        pluginPanel.setName(modPlugin.getPluginName());
        ModuleTabs.this.tabsPN.add(pluginPanel);
        // The handler is set before startPlugin is called, so it is already in place when the
        // plugin starts.
        modPlugin.setXMLClientHandler(handler);
        modPlugin.startPlugin();
        // The update thread ends in stopPlugins, so a plugin added after it starts it again.
        if(!pluginUpdateThreadRunning){
            startPluginUpdateThread();
        }
    }
    
    
     //<editor-fold defaultstate="collapsed" desc=" GUI Component property change Handlers ">
    
    private void jConnectBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jConnectBtnActionPerformed
        // The Connect button and the constructor's autoConnect path both use connect.
        connect();
    }//GEN-LAST:event_jConnectBtnActionPerformed

    private void cmdBTActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdBTActionPerformed
        // The combo box is editable, so the selected item is the typed text. The cast to String
        // relies on that.
        String cmd = (String) jCmdComboBox.getSelectedItem();
        System.out.println("Cmd: " + cmd);
        // Skips null, the empty string and exactly one space. A command of two spaces is still
        // sent.
        if(cmd != null && !cmd.equals("") && !cmd.equals(" ")){
            handler.sendCmd(cmd);
            // The echo goes into the same area as incoming raw data, prefixed with "-> " on a new
            // line. It is therefore included in the line trimming done by newRawData.
            jTextArea2.append("\n-> "+ cmd);
            DefaultComboBoxModel model = (DefaultComboBoxModel) this.jCmdComboBox.getModel();
            // getIndexOf compares by equals, so each command text is stored once. A new command
            // goes to the top, and a repeated one keeps its earlier position.
            int index = model.getIndexOf(cmd);
            if(index == -1){
                model.insertElementAt(cmd, 0);
            }
            
            // Clearing the editor fires an action with the command "comboBoxChanged", not
            // "comboBoxEdited". jCmdComboBoxActionPerformed therefore ignores it, and the command
            // is not sent again.
            jCmdComboBox.setSelectedItem("");
        }
    }//GEN-LAST:event_cmdBTActionPerformed

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    	// Sends the same command that connect sends after a successful connection, and refreshes
    	// every variable.
    	handler.sendCmd("var allcopy");
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jTree1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTree1MouseClicked
    	
        // Only right clicks are handled here. Left-click selection is left to the JTree itself.
        if (SwingUtilities.isRightMouseButton(evt)) {
            // Select the popped-on row
            TreePath rightClickedPath = jTree1.getClosestPathForLocation(evt.getX(), evt.getY());
            if(rightClickedPath != null){
                jTree1.setSelectionPath(rightClickedPath);
                // The menu items read the selection later, which is why the right-clicked row is
                // selected first.
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getSelectionPath().getLastPathComponent();
                // Only leaves that hold a ModuleVariable get the menu. Group nodes, and the "No
                // Connection" root whose user object is a String, get nothing.
                if(node.isLeaf() && node.getUserObject() instanceof ModuleVariable){
                    // Hide "Add to Status" when the variable is already in the Status list
                    ModuleVariable modVar = (ModuleVariable) node.getUserObject();
                    // Matching is by variable name, so hiding the item is what stops the menu from
                    // adding the same variable twice.
                    if(statusVariableExists(modVar)){
                        this.jMenuAddToStatusTab.setVisible(false);
                    } else {
                        this.jMenuAddToStatusTab.setVisible(true);
                    }
                    // One popup is reused for every row. Its items act on the tree's current
                    // selection, not on anything passed to them.
                    jPopupMenuVariables.show(jTree1, evt.getX(), evt.getY());
                    Log.GlobalLogger.fine("VarTree: Right-Clicked on " + modVar);
                }
            }
        }
    }//GEN-LAST:event_jTree1MouseClicked

    private void jMenuChangeValueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuChangeValueActionPerformed
        // Depends on the selection made in jTree1MouseClicked just before the popup opened.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getSelectionPath().getLastPathComponent();
        if(node.getUserObject() instanceof ModuleVariable){
            modifyModuleVariable((ModuleVariable)node.getUserObject());
        }    
    }//GEN-LAST:event_jMenuChangeValueActionPerformed

    private void jCmdComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCmdComboBoxActionPerformed
        // An editable JComboBox fires "comboBoxEdited" when Enter is pressed in its editor, so
        // Enter sends the command. Plain selection changes are ignored.
        if(evt.getActionCommand().equals("comboBoxEdited")){
            // Passing null works because cmdBTActionPerformed never reads its event argument.
            cmdBTActionPerformed(null);
        }
    }//GEN-LAST:event_jCmdComboBoxActionPerformed

    private void jMenuAddToStatusTabActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuAddToStatusTabActionPerformed
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getSelectionPath().getLastPathComponent();
        if(node.isLeaf() && node.getUserObject() instanceof ModuleVariable){
            ModuleVariable modVar = (ModuleVariable) node.getUserObject();
            // Each Status entry wraps the ModuleVariable that is in the tree node at the moment of
            // the click.
            StatusVariable statusVar = new StatusVariable(modVar);
            // Adding to the DefaultListModel is enough for the list to show the new entry. Later
            // updates only need a repaint.
            model.addElement(statusVar);
        }  
    }//GEN-LAST:event_jMenuAddToStatusTabActionPerformed

    private void jList1MouseClicked(MouseEvent evt) {//GEN-FIRST:event_jList1MouseClicked
        if(SwingUtilities.isRightMouseButton(evt)){
            Object obj = jList1.getSelectedValue();
            // The list allows one selection at a time. The popup only opens when an item is
            // selected, and its action uses that selected item.
            if(obj != null){
                this.jPopupMenuStatus.show(jList1, evt.getX(), evt.getY());
            }
        }
    }//GEN-LAST:event_jList1MouseClicked

    private void jMenuAddLimitActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuAddLimitActionPerformed
        Object obj = jList1.getSelectedValue();
        if(obj != null){
            // The cast holds because jMenuAddToStatusTabActionPerformed only ever puts
            // StatusVariable objects in this model.
            StatusVariable statVar = (StatusVariable) obj;
            // The dialog is modal, so setVisible blocks until it closes. wasApproved can be read
            // straight after.
            AddStatusLimitDialog dialog = new AddStatusLimitDialog(null, true, statVar);
            dialog.setLocation(250, 200);
            dialog.setTitle("Add Value Limit");
            dialog.setVisible(true);
            if(dialog.wasApproved()){
                ValueLimit limit = dialog.getValueLimit();
                // After this, isStatusVariablesCorrect and getModuleStatusColor judge the variable
                // against the new limit.
                statVar.setLimit(limit);
            }
        }
    }//GEN-LAST:event_jMenuAddLimitActionPerformed

    private void jMenuMonitorVariableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuMonitorVariableActionPerformed
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) jTree1.getSelectionPath().getLastPathComponent();
        if(node.getUserObject() instanceof ModuleVariable){
            // Also modal, so the result is read only after the user closes the dialog.
            MonitorVariableDialog dialog = new MonitorVariableDialog(null, true, (ModuleVariable) node.getUserObject());
            dialog.setLocation(200, 200);
            dialog.setVisible(true);
            if(dialog.wasApproved()){
                MonitoredVariable monitoredVar = dialog.getMonitoredVar();
                // An approved dialog can still return no variable. Only a non-null result is
                // passed on.
                if(monitoredVar != null){
                    // Monitored variables are held by the shared MainGUIHandler instance, not by
                    // this panel.
                    MainGUIHandler.getInstance().addMonitoredVariable(monitoredVar);
                }                
            }
        }
    }//GEN-LAST:event_jMenuMonitorVariableActionPerformed
    //</editor-fold>
    
    
    private boolean statusVariableExists(ModuleVariable modVar){
        // A linear scan comparing names. Two different ModuleVariable objects with equal names
        // count as the same variable, and an empty list returns false.
        boolean found = false;
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        // toArray gives a fixed copy, so the loop is unaffected by additions made to the model
        // while it runs.
        Object objs[] = model.toArray();
        for(Object obj : objs){
            StatusVariable statVar = (StatusVariable) obj;
            if(statVar.getModuleVar().getVarName().equals(modVar.getVarName())){
                found = true;
                break;
            }
        }
        return found;
    }
    
    
    /**
     * Used to determine if all variables in the Status List are correct.
     * <p>
     * If all variables have correct status, i.e. inside their 
     * specified {@link ValueLimit}s, returns true.
     * @return true if all status variables are correct, false otherwise
     */
    private boolean isStatusVariablesCorrect(){
        // Starts true, so an empty Status list counts as correct. A connected module with no
        // status variables shows green.
        boolean isCorrect = true;
        DefaultListModel model = (DefaultListModel) jList1.getModel();
        Object objs[] = model.toArray();
        for(Object obj : objs){
            StatusVariable statVar = (StatusVariable) obj;
            if(!statVar.isStatusCorrect()){
                isCorrect = false;
                break;
            }
        }
        return isCorrect;
    }
    
    
    /**
     * An event has occured on the connection (e.g. new Raw Data)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Any property name other than these two is ignored.
        if(evt.getPropertyName().equals("rawData")){
            newRawData(evt);
        } else if(evt.getPropertyName().equals("varData")){
            newVarData(evt);
        }
        
    }
    
    
    /**
     * Creates a dialog to display to modify the value of a leaf in the variable tree
     * @param modVar 
     */
    private void modifyModuleVariable(ModuleVariable modVar){
        // With null selection values, showInputDialog shows a text field filled with the current
        // value and titled with the variable name.
        String newValue = (String) JOptionPane.showInputDialog(this, "Please enter the new value:", modVar.getVarName(),
                JOptionPane.QUESTION_MESSAGE, null, null, "" + modVar.getValue());
        // Cancel returns null and an empty answer is skipped. Anything else is sent by name
        // through the handler; the tree is not edited here.
        if(newValue != null && !newValue.equals("")){
            handler.setVariable(modVar.getVarName(), newValue);
        }
    }
   
    /**
     * Main method, just for testing
     * @param args
     */
    public static void main(String[] args){
        // A standalone window of 800 by 600 that holds a single panel.
        JFrame frame = new JFrame("Title");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(800, 600);
        // Built with no host or port, so the connection fields must be filled in by hand.
        ModuleTabs modTabs = new ModuleTabs("RHD Test");
        // Adds one plugin tab after the three fixed tabs and restarts nothing, because the
        // constructor has already started the update thread.
        modTabs.addModulePlugin(new SMRPlugin());
        frame.getContentPane().add(modTabs);
        frame.setVisible(true);
    }
    
    
    /**
     * Checks to see if the module is connected to the external module.
     * <p>
     * If it is connected the color will be determined by
     * status of the Status variables if {@link #isStatusVariablesCorrect()}.
     * @return 
     */
    public Color getModuleStatusColor(){
        // Red means not connected, green means connected with every status variable correct, and
        // yellow means connected with at least one variable out of its limit. For example, if one
        // of three variables fails isStatusCorrect, the result is yellow.
        Color returnColor = Color.RED; // We Assume that its Red color, i.e. not connected
        boolean isConnected = handler.isConnected();
        if(isConnected){
            //Set the color depending on the status variables.
            if(this.isStatusVariablesCorrect()){
                returnColor = Color.GREEN;
            } else {
                returnColor = Color.YELLOW;
            }
        } 
        return returnColor;
    }

    public String getModuleName() {
        // This is the Swing component name set in the constructor.
        return this.getName();
    }
    
    /**
     * Called on Raw Data Event in the RHD connection
     * Sets the new Raw Data in the Raw Data Panel.
     * 
     * @param evt 
     */
    private void newRawData(PropertyChangeEvent evt){
        // The rawData payload is expected to be a String.
        String newRawData = (String) evt.getNewValue();
        
        //Once more than 1000 lines are shown, drop the first 500
        if(jTextArea2.getLineCount() > 1000){
            try {
                // The start offset of line index 500 is the first character that is kept.
                int cutOffset = this.jTextArea2.getLineStartOffset(500);
                // The end offset of the last line is the document's length, so the kept text runs
                // to the very end.
                int endOffset = this.jTextArea2.getLineEndOffset(jTextArea2.getLineCount() - 1);
                // setText replaces all the content with the kept tail.
                this.jTextArea2.setText(this.jTextArea2.getText(cutOffset, (endOffset - cutOffset)));
            } catch (BadLocationException ex) {
                Log.GlobalLogger.info("RawData, Bad Location offset: " + ex.offsetRequested());
            }
        }
        // Appended as received, with no newline added, so line breaks come only from the data
        // itself and from the command echo.
        jTextArea2.append(newRawData);  
        //Scrolls the Caret so that last line is shown.
        try {
            // Moving the caret to the start of the last line makes the scroll pane show the bottom
            // of the log.
            int offset = jTextArea2.getLineStartOffset(jTextArea2.getLineCount()-1);
            jTextArea2.setCaretPosition(offset);   
        } catch (BadLocationException ex) {
            Logger.getLogger(ModuleTabs.class.getName()).log(Level.SEVERE, null, ex);
        }  
    }
    
    
    /**
     * Is Executed when there is a event on the connection for VarData.
     * @param evt 
     */
    private void newVarData(PropertyChangeEvent evt){
        // The varData payload is expected to be a ModuleVariable.
        ModuleVariable var = (ModuleVariable) evt.getNewValue();
        
        // The structure is updated before the view is refreshed, so the redraw shows the new
        // variable.
        tree.updateVarTreeStructure(var);
        tree.updateVarTreeView();
        // The Status list model itself is not changed. A repaint redraws the cells from the
        // StatusVariable objects it already holds.
        this.updateStatusListView();
    }
    
    
    /**
     * Updates the Status Tab list view
     */
    private void updateStatusListView(){
        this.jList1.repaint();
    }

    
    
    /**
     * This is the same handler that addModulePlugin gives to each plugin.
     */
    public XMLClientHandler getXMLClientHandler(){
        return handler;
    }
    
    /**
     * Connection Button Action Method
     */
    private void connect(){
        boolean isConnected = false;
        try {
            // Integer.parseInt fails on an empty or non-numeric port. isConnected then stays
            // false, but the subscription step below still runs.
            isConnected = this.handler.connect(this.hostTF.getText(), Integer.parseInt(this.portTF.getText()));
        } catch (NumberFormatException ex) {
            Log.GlobalLogger.warning("Could not connect, the port is no number - " + ex);
        }
            // Subscription and tree creation happen at most once per ModuleTabs, whether or not
            // the connection succeeded. Later Connect clicks therefore never register this panel a
            // second time, so each rawData or varData event is delivered once. The tree that
            // newVarData writes to is created in the same step as the subscription, and both come
            // before "var allcopy" is sent, so they exist before any varData event can arrive.
            if(!hasSubscribed){
                handler.addPropertiesChangeListener(this, "rawData", "varData");
                tree = new VariableTree(jTree1, this.getName());
                hasSubscribed = true;
            }
            // A failed connection sends nothing, so the tree is filled only after a successful
            // connect.
            if(isConnected){
                //Init the variables in the RHD
                handler.sendCmd("var allcopy");
            }
    }
    
    /**
     * Removes a ModulePlugin from this instance
     * @param modPlugin 
     */
    public void removeModulePlugin(ModulePlugin modPlugin){
        // Removes the tab, takes the plugin off the update list, then stops it. The update thread
        // keeps running even when the list becomes empty.
        this.tabsPN.remove(modPlugin.getJPanel());
        this.modPlugins.remove(modPlugin);
        modPlugin.stopPlugin();
    }
    
    /**
     * Stops all plugins.
     * <p>
     * This is used when closing, or switching a Module tab, to make sure the
     * ModulePlugins are closed properly.
     */
    public void stopPlugins(){
        // Each plugin is stopped, its tab removed and it leaves the update list, and the update
        // thread ends. The Control, Variables and Status tabs are not affected.
        pluginUpdateThreadRunning = false;
        // Clearing the reference also ends the loop through its identity check. The thread notices
        // at its next check, so it may still finish the current pass and sleep up to one interval
        // first.
        pluginUpdateThread = null;
        // The loop runs over a snapshot of the CopyOnWriteArrayList, so the clear that follows
        // does not disturb it.
        for(ModulePlugin plugin : modPlugins){
            plugin.stopPlugin();
            this.tabsPN.remove(plugin.getJPanel());
        }
        modPlugins.clear();
    }
    
    
    /**
     * Starts the update thread, which periodically updates the
     * ModulePlugins by calling their doUpdate() method.
     */
    private void startPluginUpdateThread(){
        // Set before the thread exists, so the loop condition is already true when the thread runs
        // for the first time.
        this.pluginUpdateThreadRunning = true;
        // This thread starts from the constructor, before any connection exists, and again from
        // addModulePlugin after stopPlugins has ended it. Every
        // PLUGIN_UPDATE_INTERVAL milliseconds it calls doUpdate on each plugin currently in
        // modPlugins, in insertion order.
        Thread t = new Thread(new Runnable(){
            public void run(){
                // Both conditions are needed. For example, if stopPlugins and then addModulePlugin
                // run while an old thread sleeps, the flag is true again, but the old thread no
                // longer matches pluginUpdateThread and exits, so only one updater remains.
                while(pluginUpdateThreadRunning && pluginUpdateThread == Thread.currentThread()){
                    for(ModulePlugin plugin : modPlugins){
                        // doUpdate runs on this background thread, not on the Swing event thread.
                        plugin.doUpdate();
                    }
                    try {
                        // The sleep follows each pass, so the real period is the time a pass takes
                        // plus 1000 ms.
                        Thread.sleep(PLUGIN_UPDATE_INTERVAL);
                    } catch (InterruptedException ex) {
                        // An interrupt is only logged. The loop carries on and stops only through
                        // the two conditions above.
                        Logger.getLogger(ModuleTabs.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        // Assigned before start, so the new thread already sees itself as pluginUpdateThread on
        // its first check and does not exit at once.
        pluginUpdateThread = t;
        t.start();
    }
    
    
    
    
    
    
    
    
    
    
    
    
    

    //<editor-fold defaultstate="collapsed" desc=" GUI ">
    private JButton cmdBT;
    private JPanel controlTB;
    private JTextField hostTF;
    private JButton jButton2;
    private JComboBox jCmdComboBox;
    private JButton jConnectBtn;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * Holds only StatusVariable objects in the DefaultListModel that the constructor installs.
     */
    private JList jList1;
    private JMenuItem jMenuAddLimit;
    /**
     * Its visibility is reset on each right-click in the tree, depending on whether the variable
     * is already in Status.
     */
    private JMenuItem jMenuAddToStatusTab;
    private JMenuItem jMenuChangeValue;
    private JMenuItem jMenuMonitorVariable;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPopupMenu jPopupMenuStatus;
    private JPopupMenu jPopupMenuVariables;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    /**
     * The raw data log. Both incoming rawData text and the echoes of sent commands go here.
     */
    private JTextArea jTextArea2;
    /**
     * Shows a "No Connection" root until connect creates a VariableTree over it.
     */
    private JTree jTree1;
    private JTextField portTF;
    /**
     * Holds the Control, Variables and Status tabs at indexes 0 to 2, followed by one tab for each
     * added plugin.
     */
    private JTabbedPane tabsPN;
    private JPanel variablesTB;
    /**
     * Builds every component, menu and layout. It must run before any other method touches these
     * fields.
     */
    private void initComponents() {
        // The two popups are not attached to any component. The mouse handlers show them by hand.
        jPopupMenuVariables = new JPopupMenu();
        jMenuChangeValue = new JMenuItem();
        jMenuAddToStatusTab = new JMenuItem();
        jMenuMonitorVariable = new JMenuItem();
        jPopupMenuStatus = new JPopupMenu();
        jMenuAddLimit = new JMenuItem();
        tabsPN = new JTabbedPane();
        controlTB = new JPanel();
        jScrollPane3 = new JScrollPane();
        jTextArea2 = new JTextArea();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        hostTF = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        portTF = new JTextField();
        jConnectBtn = new JButton();
        jLabel5 = new JLabel();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        cmdBT = new JButton();
        jCmdComboBox = new JComboBox();
        jLabel6 = new JLabel();
        variablesTB = new JPanel();
        jPanel3 = new JPanel();
        jLabel8 = new JLabel();
        jLabel7 = new JLabel();
        jButton2 = new JButton();
        jLabel11 = new JLabel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTree1 = new JTree();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jPanel7 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jList1 = new JList();

        jMenuChangeValue.setText("Change Value");
        // Each menu item and button only forwards to its named handler method.
        jMenuChangeValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuChangeValueActionPerformed(evt);
            }
        });
        jPopupMenuVariables.add(jMenuChangeValue);

        jMenuAddToStatusTab.setText("Add to Status");
        jMenuAddToStatusTab.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuAddToStatusTabActionPerformed(evt);
            }
        });
        jPopupMenuVariables.add(jMenuAddToStatusTab);

        jMenuMonitorVariable.setText("Monitor Variable");
        jMenuMonitorVariable.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuMonitorVariableActionPerformed(evt);
            }
        });
        jPopupMenuVariables.add(jMenuMonitorVariable);

        jMenuAddLimit.setText("Change Limit Value");
        jMenuAddLimit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuAddLimitActionPerformed(evt);
            }
        });
        jPopupMenuStatus.add(jMenuAddLimit);

        // The outer panel and tab backgrounds use one shade, and the inner bordered panels use a
        // lighter one.
        setBackground(new Color(180, 180, 233));

        tabsPN.setBackground(new Color(180, 180, 233));
        tabsPN.setBorder(BorderFactory.createEtchedBorder());

        controlTB.setBackground(new Color(180, 180, 233));

        jScrollPane3.setBackground(new Color(233, 233, 237));
        jScrollPane3.setBorder(BorderFactory.createTitledBorder(null, "Raw data", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("DejaVu Sans", 1, 12)));

        jTextArea2.setBackground(new Color(253, 253, 253));
        // Twenty columns and five rows set only the preferred size. The layout stretches the area
        // to the space available.
        jTextArea2.setColumns(20);
        jTextArea2.setRows(5);
        jScrollPane3.setViewportView(jTextArea2);

        jPanel1.setBackground(new Color(233, 233, 237));
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setBackground(new Color(233, 233, 237));
        jLabel1.setFont(new Font("DejaVu Sans", 1, 12));
        jLabel1.setText("Connection");

        hostTF.setMinimumSize(new Dimension(120, 20));

        jLabel3.setText("Host:");

        jLabel4.setText("Port:");

        jConnectBtn.setText("Connect");
        jConnectBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jConnectBtnActionPerformed(evt);
            }
        });

        // Font style 2 is Font.ITALIC and style 1 is Font.BOLD, so the hint lines are italic and
        // the headings bold.
        jLabel5.setFont(new Font("DejaVu Sans", 2, 10));
        jLabel5.setText("Write the host and port nr of the module you wish to connect to.");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // In the connection row, the host field grows from 359 pixels while the port field (87)
        // and the Connect button (89) keep fixed widths.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(hostTF, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(portTF, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jConnectBtn, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel1)
                    .addComponent(jLabel5))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(8, 8, 8)
                .addComponent(jLabel5)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(hostTF, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jConnectBtn)
                    .addComponent(portTF, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addGap(28, 28, 28))
        );

        jPanel2.setBackground(new Color(233, 233, 237));
        jPanel2.setBorder(BorderFactory.createEtchedBorder());

        jLabel2.setFont(new Font("DejaVu Sans", 1, 12));
        jLabel2.setText("Send Command");

        cmdBT.setText("Send");
        cmdBT.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdBTActionPerformed(evt);
            }
        });

        // Being editable allows free typing, and it is what makes Enter fire the "comboBoxEdited"
        // action that sends the command.
        jCmdComboBox.setEditable(true);
        jCmdComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCmdComboBoxActionPerformed(evt);
            }
        });

        jLabel6.setFont(new Font("DejaVu Sans", 2, 10));
        jLabel6.setText("Write the command you wish to send to the module. Press enter to send.");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The command box grows from 526 pixels and the Send button stays 71 wide.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jCmdComboBox, 0, 526, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cmdBT, GroupLayout.PREFERRED_SIZE, 71, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel6))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(cmdBT)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jCmdComboBox, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        GroupLayout controlTBLayout = new GroupLayout(controlTB);
        controlTB.setLayout(controlTBLayout);
        controlTBLayout.setHorizontalGroup(controlTBLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(controlTBLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(controlTBLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel2, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 627, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The connection panel is fixed at 103 pixels high and the command panel keeps its
        // preferred height. The raw data area takes all the remaining height, from a preferred
        // 219.
        controlTBLayout.setVerticalGroup(controlTBLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(controlTBLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane3, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Added as the first tab, so plugin tabs added later always come after the three fixed
        // tabs.
        tabsPN.addTab("Control", controlTB);

        variablesTB.setBackground(new Color(180, 180, 233));

        jPanel3.setBackground(new Color(233, 233, 237));
        jPanel3.setBorder(BorderFactory.createEtchedBorder());

        jLabel8.setFont(new Font("DejaVu Sans", 2, 10));
        jLabel8.setText("This is a list of all the variable in this module");

        jLabel7.setFont(new Font("DejaVu Sans", 1, 12));
        jLabel7.setText("Variable Tree");

        jButton2.setText("Update");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel11.setFont(new Font("DejaVu Sans", 2, 10));
        jLabel11.setText("Update all variables:");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 429, Short.MAX_VALUE)
                        .addComponent(jLabel11))
                    .addGroup(jPanel3Layout.createSequentialGroup()
                        .addComponent(jLabel8)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 266, Short.MAX_VALUE)
                        .addComponent(jButton2, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel11))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jButton2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel4.setBackground(new Color(233, 233, 237));
        jPanel4.setBorder(BorderFactory.createEtchedBorder());

        // The placeholder root holds a String, so the right-click handler shows no menu for it.
        DefaultMutableTreeNode treeNode1 = new DefaultMutableTreeNode("No Connection");
        jTree1.setModel(new DefaultTreeModel(treeNode1));
        // mouseClicked fires only after a press and release at the same spot. A drag does not open
        // the popup.
        jTree1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTree1MouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTree1);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout variablesTBLayout = new GroupLayout(variablesTB);
        variablesTB.setLayout(variablesTBLayout);
        variablesTBLayout.setHorizontalGroup(variablesTBLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(variablesTBLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(variablesTBLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        variablesTBLayout.setVerticalGroup(variablesTBLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(variablesTBLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The second fixed tab holds the tree and its Update button.
        tabsPN.addTab("Variables", variablesTB);

        jPanel5.setBackground(new Color(180, 180, 233));

        jPanel6.setBackground(new Color(233, 233, 237));
        jPanel6.setBorder(BorderFactory.createEtchedBorder());

        jLabel9.setFont(new Font("DejaVu Sans", 1, 12));
        jLabel9.setText("Status Variables");

        jLabel10.setFont(new Font("DejaVu Sans", 2, 10));
        jLabel10.setText("This is a list of the monitored status variables in this module");

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel9)
                    .addComponent(jLabel10))
                .addContainerGap(331, Short.MAX_VALUE))
        );
        jPanel6Layout.setVerticalGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel9)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel10)
                .addContainerGap(15, Short.MAX_VALUE))
        );

        jPanel7.setBackground(new Color(233, 233, 237));
        jPanel7.setBorder(BorderFactory.createEtchedBorder());

        // Single selection ensures getSelectedValue refers to the one variable that the limit
        // dialog will edit.
        jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jList1MouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(jList1);

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 603, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(jPanel7Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addContainerGap())
        );

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel6, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        // The third fixed tab, whose list feeds the status color.
        tabsPN.addTab("Status", jPanel5);

        // The tab pane fills the whole panel and grows from a preferred size of 656 by 476.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabsPN, GroupLayout.DEFAULT_SIZE, 656, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(tabsPN, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
        );
    }

    //</editor-fold>
    
}
