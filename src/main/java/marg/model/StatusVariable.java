package marg.model;

/**
 * A variable in the Status list, with an optional {@link ValueLimit}.
 */
public class StatusVariable {

    private ModuleVariable moduleVar;
    private ValueLimit limit;

    public StatusVariable(ModuleVariable moduleVar) {
        this.moduleVar = moduleVar;
    }

    public ModuleVariable getModuleVar() {
        return moduleVar;
    }

    public void setLimit(ValueLimit limit) {
        this.limit = limit;
    }

    /**
     * @return true while there is no limit, or while the number that the
     * limit names lies inside it
     */
    public boolean isStatusCorrect() {
        if (limit == null) {
            return true;
        }
        double[] numbers = moduleVar.getNumbers();
        if (limit.getPosition() < 0 || limit.getPosition() >= numbers.length) {
            return false;
        }
        double number = numbers[limit.getPosition()];
        return number >= limit.getLowest() && number <= limit.getHighest();
    }

    @Override
    public String toString() {
        if (limit == null) {
            return moduleVar.toString();
        }
        return moduleVar + (isStatusCorrect() ? "   (inside " : "   (OUTSIDE ") + limit + ")";
    }
}
