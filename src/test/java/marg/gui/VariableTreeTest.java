/*
 * Tests VariableTree on a plain JTree. Each update stores a ModuleVariable into the structure and
 * then refreshes the view, in that order. The tests check that every dot-separated name part
 * becomes a branch under the module root with the variable as leaf, that a repeated name reuses
 * its leaf, and that expansion survives refreshes.
 */
package marg.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

import marg.model.ModuleVariable;
import marg.model.MonitoredVariable;

public class VariableTreeTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test starts with an empty tree.
     */
    private JTree jTree = new JTree();
    private VariableTree tree = new VariableTree(jTree, "RHD");

    private void update(String name, String value) {
        tree.updateVarTreeStructure(new ModuleVariable(name, value));
        tree.updateVarTreeView();
    }

    private DefaultMutableTreeNode root() {
        return (DefaultMutableTreeNode) jTree.getModel().getRoot();
    }

    private DefaultMutableTreeNode child(DefaultMutableTreeNode node, int index) {
        return (DefaultMutableTreeNode) node.getChildAt(index);
    }

    @Test
    public void dottedNamesBecomeBranchesWithTheVariableAsLeaf() {
        update("core.test.deep.struct.version", "2.04");
        update("core.test.period", "0.01");

        assertEquals("RHD", root().getUserObject());
        assertEquals(1, root().getChildCount());
        // root, then core, then test. test has two children: the deep branch and the period leaf.
        DefaultMutableTreeNode test = child(child(root(), 0), 0);
        assertEquals("test", test.getUserObject());
        assertEquals(2, test.getChildCount());
        // test, then deep, then struct, then the version leaf.
        DefaultMutableTreeNode version = child(child(child(test, 0), 0), 0);
        assertTrue(version.isLeaf());
        assertEquals("core.test.deep.struct.version", ((ModuleVariable) version.getUserObject()).getVarName());
        assertEquals("core.test.period", ((ModuleVariable) child(test, 1).getUserObject()).getVarName());
    }

    @Test
    public void variableReceivedAgainUpdatesItsLeafInPlace() {
        update("rhd.irsensor", "1 169 107");
        DefaultMutableTreeNode rhd = child(root(), 0);
        ModuleVariable leafVar = (ModuleVariable) child(rhd, 0).getUserObject();
        // Holds the same ModuleVariable object as the leaf, so it sees later values only if the
        // leaf is updated in place.
        MonitoredVariable monitored = new MonitoredVariable(leafVar, 1);

        update("rhd.irsensor", "1 42 107");

        assertEquals(1, rhd.getChildCount());
        assertSame(leafVar, child(rhd, 0).getUserObject());
        assertEquals("1 42 107", leafVar.getValue());
        // Index 1 of "1 42 107" is 42, which shows the monitor reads the shared object after the
        // update.
        assertEquals("rhd.irsensor [1] = 42", monitored.toString());
    }

    @Test
    public void expandedBranchStaysExpandedWhileValuesStreamIn() {
        update("rhd.irsensor", "1 169 107");
        TreePath rhdPath = new TreePath(new Object[]{root(), child(root(), 0)});
        jTree.expandPath(rhdPath);

        update("rhd.irsensor", "1 42 107");
        update("rhd.linesensor", "1 53 51");
        update("core.version", "2.04");

        assertTrue(jTree.isExpanded(rhdPath));
        // The new linesensor leaf joins irsensor under rhd, while core.version goes to another
        // branch.
        assertEquals(2, child(root(), 0).getChildCount());
    }
}
