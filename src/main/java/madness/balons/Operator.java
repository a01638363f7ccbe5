/*
 * Wraps an int code for one of three arithmetic operators and turns it into text with spaces
 * around the symbol for a problem string; any other code prints "?".
 */
package madness.balons;

public class Operator {

    public static final int MINUS = 0;

    public static final int PLUS = 1;

    public static final int MULTIPLY = 2;

    int value;

    @Override
    public String toString() {
        String str;

        switch (value) {
            case MINUS:
                str = " - ";
                break;

            case PLUS:
                str = " + ";
                break;

            case MULTIPLY:
                str = " * ";
                break;

            default:
                str = "?";
        }

        return str;
    }
}
