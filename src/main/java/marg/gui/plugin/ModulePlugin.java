package marg.gui.plugin;

import javax.swing.JPanel;

import marg.handlers.XMLClientHandler;

/**
 * A plugin of a module, shown in a tab of its own in the module's panel.
 */
public interface ModulePlugin {

    public JPanel getJPanel();

    /** The title of the plugin's tab */
    public String getPluginName();

    public void setXMLClientHandler(XMLClientHandler handler);

    public void startPlugin();

    /** Called once a second while the plugin is added */
    public void doUpdate();

    public void stopPlugin();
}
