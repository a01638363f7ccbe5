/*
 * Holds one arithmetic problem, with its operands, operator, precomputed answer and screen
 * position. generateTargil builds random problems whose number range grows with both difficulty
 * and extra. An unknown type keeps the defaults: operands from 1 to 10 joined by PLUS.
 */
package madness.balons;

import java.util.Random;

public class Targil {

    public static final int EASY = 0;

    public static final int MEDIUM = 1;

    public static final int HARD = 2;

    public Operator operator;

    public int result;

    public int number1;

    public int number2;

    public int x;

    public int y;

    public static Targil generateTargil(int type, int extra) {

        int numberLimit = 10;
        int numberStart = 1;
        int operator = Operator.PLUS;

        // A fresh Random is created on every call.
        Random rnd = new Random();

        if (type == EASY) {
            numberLimit = numberLimit + extra;
            // nextInt(2) gives MINUS (0) or PLUS (1). With extra 3, operands are nextInt(13)+1, so
            // 1 to 13.
            operator = rnd.nextInt(2);
        } else if (type == MEDIUM) {
            // Operands run from 5 to 24+extra, with plus or minus.
            numberLimit = 10 + extra + 10;
            numberStart = 5;
            operator = rnd.nextInt(2);
        } else if (type == HARD) {
            // Operands run from 10 to 59+extra with any of the three operators. Multiplication
            // resets the range to 1 to 10, which keeps products at 100 or below.
            numberLimit = 50 + extra;
            numberStart = 10;
            operator = rnd.nextInt(3);

            if (operator == Operator.MULTIPLY) {
                numberLimit = 10;
                numberStart = 1;
            }
        }

        Targil t = new Targil();
        // nextInt throws unless numberLimit is positive, so extra must not bring it to zero or
        // below.
        t.number1 = rnd.nextInt(numberLimit) + numberStart;
        t.number2 = rnd.nextInt(numberLimit) + numberStart;
        t.operator = new Operator();
        t.operator.value = operator;

        if (operator == Operator.MINUS) {
            // Keep the result non-negative
            if (t.number1 < t.number2) {
                // For example, 3 - 8 is swapped to 8 - 3, which gives 5.
                int tmp1 = t.number1;
                t.number1 = t.number2;
                t.number2 = tmp1;
            }
            t.result = t.number1 - t.number2;
        } else if (operator == Operator.PLUS) {
            t.result = t.number1 + t.number2;
        } else if (operator == Operator.MULTIPLY) {
            t.result = t.number1 * t.number2;
        }

        return t;
    }
}
