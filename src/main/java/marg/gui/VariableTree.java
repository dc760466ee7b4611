package marg.gui;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import marg.model.ModuleVariable;

/**
 * The tree of a module's variables.
 * <p>
 * A variable's dotted name is a path of branches, e.g.
 * <code>core.test.deep.struct.version</code> is core &gt; test &gt; deep &gt; struct,
 * with the variable as a leaf whose user object is the {@link ModuleVariable}.
 */
public class VariableTree {

    private JTree jTree;
    private DefaultMutableTreeNode root;
    private DefaultTreeModel treeModel;
    /** The leaf changed by the last structure update */
    private DefaultMutableTreeNode updatedLeaf;

    /**
     * Replaces the tree's model with an empty one whose root is named after
     * the module.
     */
    public VariableTree(JTree jTree, String moduleName) {
        this.jTree = jTree;
        this.root = new DefaultMutableTreeNode(moduleName);
        this.treeModel = new DefaultTreeModel(root);
        jTree.setModel(treeModel);
    }

    /**
     * Adds the variable to the tree. A variable already in the tree under
     * the same name is not added again: its leaf's ModuleVariable takes the
     * new value.
     */
    public void updateVarTreeStructure(ModuleVariable var) {
        String[] names = var.getVarName().split("\\.");
        DefaultMutableTreeNode parent = root;
        for (int i = 0; i < names.length - 1; i++) {
            DefaultMutableTreeNode branch = findChild(parent, names[i]);
            if (branch == null) {
                branch = new DefaultMutableTreeNode(names[i]);
                insertNode(branch, parent);
            }
            parent = branch;
        }
        updatedLeaf = findChild(parent, var);
        if (updatedLeaf == null) {
            insertNode(new DefaultMutableTreeNode(var, false), parent);
        } else {
            ((ModuleVariable) updatedLeaf.getUserObject()).setValue(var.getValue());
        }
    }

    /**
     * Redraws the leaf changed by the last structure update. Expanded
     * branches stay expanded.
     */
    public void updateVarTreeView() {
        if (updatedLeaf != null) {
            treeModel.nodeChanged(updatedLeaf);
        }
    }

    private void insertNode(DefaultMutableTreeNode node, DefaultMutableTreeNode parent) {
        treeModel.insertNodeInto(node, parent, parent.getChildCount());
        if (parent == root) {
            jTree.expandPath(new TreePath(root));
        }
    }

    /**
     * Finds the child branch with the given name, or the child leaf that
     * holds a variable of the same name as the given ModuleVariable.
     */
    private DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, Object key) {
        Enumeration<?> children = parent.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            Object userObject = child.getUserObject();
            if (key instanceof ModuleVariable) {
                if (userObject instanceof ModuleVariable
                        && ((ModuleVariable) userObject).getVarName().equals(((ModuleVariable) key).getVarName())) {
                    return child;
                }
            } else if (key.equals(userObject)) {
                return child;
            }
        }
        return null;
    }
}
