package marg.model;

/**
 * One number of a variable's value, watched in the Monitored Variables window.
 */
public class MonitoredVariable {

    private ModuleVariable moduleVar;
    private int position;

    public MonitoredVariable(ModuleVariable moduleVar, int position) {
        this.moduleVar = moduleVar;
        this.position = position;
    }

    /**
     * Shows the variable's name, the position and the current number there.
     */
    @Override
    public String toString() {
        String[] parts = moduleVar.getValueParts();
        return moduleVar.getVarName() + " [" + position + "] = " + (position < parts.length ? parts[position] : "-");
    }
}
