package marg.model;

/**
 * One variable of a module, as received in a <code>&lt;var&gt;</code> element,
 * e.g. <code>&lt;var name="rhd.linesensor" value="1 53 51 53"/&gt;</code>.
 * <p>
 * The value is the value text; the numbers in it are read by position.
 * On rhd variables number 0 is the update flag.
 */
public class ModuleVariable {

    private String varName;
    private String value;

    public ModuleVariable(String varName, String value) {
        this.varName = varName;
        this.value = value;
    }

    public String getVarName() {
        return varName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the parts of the value, by position, as they were received.
     */
    public String[] getValueParts() {
        return value.trim().split("\\s+");
    }

    /**
     * Returns the numbers of the value, by position.
     * A part of the value that is no number is NaN.
     */
    public double[] getNumbers() {
        String[] parts = getValueParts();
        double[] numbers = new double[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                numbers[i] = Double.parseDouble(parts[i]);
            } catch (NumberFormatException ex) {
                numbers[i] = Double.NaN;
            }
        }
        return numbers;
    }

    @Override
    public String toString() {
        return varName + " = " + value;
    }
}
