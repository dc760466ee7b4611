/*
 * Drives the ModuleTabs panel against a JUnitMockServer on a separate fixed local port per test.
 * It finds Swing components by type through TestHelper.find and waits on asynchronous effects with
 * waitFor. connect starts the server with a canned answer, opens the panel on it and waits until
 * the variable tree is filled, so later steps can rely on a populated tree. The plugin tests use
 * CountingPlugin, whose doUpdate blocks on a latch, to hold the panel's plugin update thread at a
 * known point while plugins are added or stopped.
 */
package marg.gui;

import static marg.TestHelper.find;
import static marg.TestHelper.lastCmd;
import static marg.TestHelper.waitFor;
import static marg.TestHelper.waitForPort;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import marg.gui.plugin.ModulePlugin;
import marg.handlers.XMLClientHandler;
import marg.model.StatusVariable;
import marg.model.ValueLimit;
import marg.test.mockserver.JUnitMockServer;

public class ModuleTabsTest {

    /**
     * The top-level name parts of these two variables, core and rhd, become the root's two
     * children that connect waits for. The number at position 1 of rhd.irsensor, 169, is what the
     * status limit test checks.
     */
    private static final String ANSWER = "<var name=\"core.test.deep.struct.version\" typ=\"d\" value=\"2.04\"/>\n"
            + "<var name=\"rhd.irsensor\" typ=\"d\" size=\"7\" valid=\"true\" value=\"1 169 107 90 89 2 255\"></var>";

    private JUnitMockServer server;
    private ModuleTabs modTabs;

    /** A panel connected, as its Connect button connects it, to a server of its own. */
    private void connect(int port) throws Exception {
        server = new JUnitMockServer(port);
        server.setDummyAnswer(ANSWER);
        // The panel is built only after waitForPort returns, so its connection attempt does not
        // run before the server is up.
        waitForPort(port);
        // With true the constructor connects on its own and sends var allcopy, as the next wait
        // checks; SMRPluginTest passes false and clicks Connect instead.
        modTabs = new ModuleTabs("RHD", "localhost", port, true);
        assertTrue(waitFor(lastCmd(server, "var allcopy")));
        // The tree is filled after the answer arrives on another thread, so the test polls for
        // both top-level branches rather than checking once.
        assertTrue(waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return root().getChildCount() == 2;
            }
        }));
    }


    private JTree jTree() {
        // Takes the first JTree found in the panel; the tests assume the variable tree is that
        // one.
        return find(modTabs, JTree.class).get(0);
    }

    private DefaultMutableTreeNode root() {
        return (DefaultMutableTreeNode) jTree().getModel().getRoot();
    }

    /**
     * Matches by exact text and fails the test with an AssertionError when no button has it,
     * instead of returning null.
     */
    private JButton button(String text) {
        for (JButton button : find(modTabs, JButton.class)) {
            if (button.getText().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private JComboBox cmdComboBox() {
        return find(modTabs, JComboBox.class).get(0);
    }

    private String rawData() {
        return find(modTabs, JTextArea.class).get(0).getText();
    }

    /** A plugin that counts its updates; its first doUpdate waits until it is released. */
    private static class CountingPlugin implements ModulePlugin {
        /**
         * Count 1: doUpdate blocks until countDown is called, so tests that must not block release
         * the latch before adding the plugin.
         */
        final CountDownLatch release = new CountDownLatch(1);
        final AtomicInteger updates = new AtomicInteger();
        /**
         * Set by doUpdate so the stop test can join the thread that ran the update; volatile
         * because the test thread reads it.
         */
        volatile Thread updateThread;
        private final JPanel panel = new JPanel();

        public JPanel getJPanel() { return panel; }
        public String getPluginName() { return "Counting"; }
        public void setXMLClientHandler(XMLClientHandler handler) { }
        public void startPlugin() { }
        public void stopPlugin() { }

        public void doUpdate() {
            updateThread = Thread.currentThread();
            updates.incrementAndGet();
            try {
                release.await();
            } catch (InterruptedException ex) {
            }
        }

        Callable<Boolean> updatedMoreThan(final int count) {
            return new Callable<Boolean>() {
                public Boolean call() {
                    return updates.get() > count;
                }
            };
        }
    }

    private void clickMenu(String fieldName) throws Exception {
        // Reaches a private menu item of ModuleTabs by field name; a renamed field makes
        // getDeclaredField throw NoSuchFieldException, and the field must hold an AbstractButton.
        Field field = ModuleTabs.class.getDeclaredField(fieldName);
        field.setAccessible(true);
        ((AbstractButton) field.get(modTabs)).doClick();
    }

    @Test
    public void connectSendsVarAllcopyAndShowsTheAnswer() throws Exception {
        connect(24950);
        assertEquals("RHD", root().getUserObject());
        // Child 0 is core because core's variable comes first in ANSWER.
        assertEquals("core", ((DefaultMutableTreeNode) root().getChildAt(0)).getUserObject());
        assertTrue(rawData().contains("<var name=\"rhd.irsensor\" typ=\"d\" size=\"7\" valid=\"true\" value=\"1 169 107 90 89 2 255\"></var>"));
        assertEquals(Color.GREEN, modTabs.getModuleStatusColor());
    }

    @Test
    public void connectWhereNothingListensLeavesTheRootAlone() {
        // Port 24959 has no server, so the connect made by the constructor fails, leaving an empty
        // root and a RED status.
        modTabs = new ModuleTabs("Lost", "localhost", 24959, true);
        assertEquals("Lost", root().getUserObject());
        assertEquals(0, root().getChildCount());
        assertEquals(Color.RED, modTabs.getModuleStatusColor());
    }

    @Test
    public void sendCommandSendsOnceIntoHistoryAndSkipsEmpty() throws Exception {
        connect(24951);
        cmdComboBox().setSelectedItem("rhd speed");
        button("Send").doClick();
        assertTrue(waitFor(lastCmd(server, "rhd speed")));
        assertTrue(rawData().contains("\n-> rhd speed"));

        // Enter in the command field
        cmdComboBox().getEditor().setItem("var allcopy");
        // Fires the combo box's own action with the editor as source, as pressing Enter in the
        // field does.
        cmdComboBox().actionPerformed(new ActionEvent(cmdComboBox().getEditor(), ActionEvent.ACTION_PERFORMED, ""));
        assertTrue(waitFor(lastCmd(server, "var allcopy")));
        cmdComboBox().setSelectedItem("rhd speed");
        button("Send").doClick();
        assertTrue(waitFor(lastCmd(server, "rhd speed")));

        // Three sends of two distinct commands leave two entries, so a repeated command is not
        // added again.
        DefaultComboBoxModel history = (DefaultComboBoxModel) cmdComboBox().getModel();
        assertEquals(2, history.getSize());
        cmdComboBox().setSelectedItem("");
        button("Send").doClick();
        assertEquals(2, history.getSize());
        // Gives any send of the empty command time to reach the server before the test checks that
        // nothing new arrived.
        Thread.sleep(300);
        assertEquals("rhd speed", server.getLastReceivedCmd());
    }

    @Test
    public void updateSendsVarAllcopyAgain() throws Exception {
        connect(24952);
        // Makes the last command differ from var allcopy, so the wait below can only pass through
        // a command sent by Update.
        modTabs.getXMLClientHandler().sendCmd("rhd speed");
        assertTrue(waitFor(lastCmd(server, "rhd speed")));
        button("Update").doClick();
        assertTrue(waitFor(lastCmd(server, "var allcopy")));
    }

    @Test
    public void statusVariableOutsideItsLimitTurnsStatusYellow() throws Exception {
        connect(24953);
        // Child 1 is the rhd branch, and its child 0 is the rhd.irsensor leaf selected for the
        // status tab.
        DefaultMutableTreeNode rhd = (DefaultMutableTreeNode) root().getChildAt(1);
        jTree().setSelectionPath(new TreePath(new Object[]{root(), rhd, rhd.getChildAt(0)}));
        clickMenu("jMenuAddToStatusTab");
        DefaultListModel statusList = (DefaultListModel) find(modTabs, JList.class).get(0).getModel();
        assertEquals(1, statusList.getSize());
        StatusVariable statusVar = (StatusVariable) statusList.get(0);
        assertEquals("rhd.irsensor", statusVar.getModuleVar().getVarName());

        // Position 1 holds 169: inside 0 to 200 the status is GREEN, and outside 0 to 100 it turns
        // YELLOW at once.
        statusVar.setLimit(new ValueLimit(1, 0, 200));
        assertEquals(Color.GREEN, modTabs.getModuleStatusColor());
        statusVar.setLimit(new ValueLimit(1, 0, 100));
        assertEquals(Color.YELLOW, modTabs.getModuleStatusColor());
        assertFalse(statusVar.isStatusCorrect());
    }

    @Test
    public void pluginAddedWhileThePluginsUpdateIsUpdatedToo() throws Exception {
        // No server is involved here; only the plugin update loop is exercised.
        modTabs = new ModuleTabs("RHD");
        CountingPlugin first = new CountingPlugin();
        modTabs.addModulePlugin(first);
        assertTrue(waitFor(first.updatedMoreThan(0)));
        // second is added while first's doUpdate is still blocked, and it must still be updated
        // once first is released.
        CountingPlugin second = new CountingPlugin();
        second.release.countDown();
        modTabs.addModulePlugin(second);
        first.release.countDown();
        assertTrue(waitFor(second.updatedMoreThan(0)));
    }

    @Test
    public void stopPluginsEndsTheUpdateThreadAndAPluginAddedLaterStartsIt() throws Exception {
        modTabs = new ModuleTabs("RHD");
        CountingPlugin stopped = new CountingPlugin();
        stopped.release.countDown();
        modTabs.addModulePlugin(stopped);
        assertTrue(waitFor(stopped.updatedMoreThan(0)));

        modTabs.stopPlugins();
        // The join has a three-second timeout; the thread must have ended after stopPlugins.
        stopped.updateThread.join(3000);
        assertFalse(stopped.updateThread.isAlive());
        int stoppedUpdates = stopped.updates.get();

        CountingPlugin added = new CountingPlugin();
        added.release.countDown();
        modTabs.addModulePlugin(added);
        // More than one update shows that a new update loop keeps running, while the stopped
        // plugin's count stays unchanged.
        assertTrue(waitFor(added.updatedMoreThan(1)));
        assertEquals(stoppedUpdates, stopped.updates.get());
    }
}
