package marg.model;

/**
 * The allowed range of one number of a variable's value.
 */
public class ValueLimit {

    /** Which number of the value the limit applies to */
    private int position;
    private double lowest;
    private double highest;

    public ValueLimit(int position, double lowest, double highest) {
        this.position = position;
        this.lowest = lowest;
        this.highest = highest;
    }

    public int getPosition() {
        return position;
    }

    public double getLowest() {
        return lowest;
    }

    public double getHighest() {
        return highest;
    }

    @Override
    public String toString() {
        return "number " + position + " in [" + lowest + ", " + highest + "]";
    }
}
