/*
 * Tests StatusVariable's limit check on rhd.irsensor values. Without a limit a variable is
 * correct. A limit applies to the number at its position with both bounds included, and a position
 * that is out of range or not numeric makes it incorrect. toString follows the value as it
 * changes.
 */
package marg.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatusVariableTest {

    private StatusVariable statusVar(String value, int position, double lowest, double highest) {
        StatusVariable statusVar = new StatusVariable(new ModuleVariable("rhd.irsensor", value));
        statusVar.setLimit(new ValueLimit(position, lowest, highest));
        return statusVar;
    }

    @Test
    public void correctWithoutLimit() {
        assertTrue(new StatusVariable(new ModuleVariable("rhd.irsensor", "1 169 107")).isStatusCorrect());
    }

    @Test
    public void limitAppliesToTheNumberAtItsPositionBoundsIncluded() {
        // Position 1 is 169 and position 2 is 107, each equal to a bound and so still inside.
        assertTrue(statusVar("1 169 107", 1, 100, 169).isStatusCorrect());
        assertTrue(statusVar("1 169 107", 2, 107, 200).isStatusCorrect());
        assertFalse(statusVar("1 169 107", 1, 0, 168).isStatusCorrect());
        assertFalse(statusVar("1 169 107", 2, 108, 200).isStatusCorrect());
    }

    @Test
    public void incorrectWhenLimitNamesNoNumberOfTheValue() {
        // "1 169 107" has numbers only at positions 0 to 2, and "high" is not a number.
        assertFalse(statusVar("1 169 107", 3, 0, 1000).isStatusCorrect());
        assertFalse(statusVar("1 high", 1, 0, 1000).isStatusCorrect());
    }

    @Test
    public void toStringShowsWhetherInsideLimit() {
        StatusVariable statusVar = statusVar("1 169 107", 1, 0, 100);
        assertTrue(statusVar.toString().contains("rhd.irsensor = 1 169 107"));
        assertTrue(statusVar.toString().contains("OUTSIDE"));
        // The value is changed through the wrapped variable, and toString reflects it with no new
        // limit.
        statusVar.getModuleVar().setValue("1 50 107");
        assertTrue(statusVar.toString().contains("inside"));
    }
}
