/*
 * Builds random arithmetic exercises whose operand range and operator depend on a difficulty level
 * and the current score, and stores the operands, operator and computed answer in public fields.
 * Equality and hashing use only the two operands and the operator, so result, x and y never affect
 * comparison.
 */
package com.rendanix.exerciser.andeng;

import java.util.Random;

public class Exercise {
	
	public static final int EASY = 0;
	public static final int MEDIUM = 1;
	public static final int HARD = 2;

	/**
	 * Any level other than the three constants keeps the defaults, giving an addition with
	 * operands 1 to 10; maxNumber must end up positive, or nextInt throws
	 * IllegalArgumentException, as a negative score can cause.
	 */
	public static Exercise generateTargil(int level, int currentScore) {
		Random rnd = new Random();
		int maxNumber = 10;
		int startFrom = 1;
		int operator = Operator.PLUS;
		if (level == EASY) {
			// For example, a score of 5 gives maxNumber 15, so operands run from 1 to 15.
			maxNumber += currentScore;
			// The drawn index is stored as the operator code and compared with Operator's
			// constants below.
			operator = rnd.nextInt(2);
		} else if (level == MEDIUM) {			
			// With score 0, operands are nextInt(20) + 5, so they fall between 5 and 24.
			maxNumber = currentScore + 20;
			startFrom = 5;
			operator = rnd.nextInt(2);
		} else if (level == HARD) {			
			maxNumber = currentScore + 50;
			startFrom = 10;
			operator = rnd.nextInt(3);
			// Multiplication ignores the score and uses operands 1 to 10, which caps the product
			// at 100.
			if (operator == Operator.MULTIPLY) {
				maxNumber = 10;
				startFrom = 1;
			}
		}
		
		Exercise targil = new Exercise();
		targil.number1 = rnd.nextInt(maxNumber) + startFrom;
		targil.number2 = rnd.nextInt(maxNumber) + startFrom;		
		targil.operator = new Operator();
		targil.operator.value = operator;
		if (operator == Operator.MINUS) {
			// no negative numbers
			if (targil.number1 < targil.number2) {
				int tmp = targil.number1;
				targil.number1 = targil.number2;
				targil.number2 = tmp;
			}
			targil.result = targil.number1 - targil.number2;
		} else if (operator == Operator.PLUS) {
			targil.result = targil.number1 + targil.number2;
		} else if (operator == Operator.MULTIPLY) {
			targil.result = targil.number1 * targil.number2;
		} 
		return targil;
	}

	public int number1;
	public int number2;
	public Operator operator;
	public int result;
	public int x;
	public int y;
	@Override
	public String toString() {
		return number1 + operator.toString() + number2;
	}
	/**
	 * The hash leaves out result, x and y, matching equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + number1;
		result = prime * result + number2;
		result = prime * result
				+ ((operator == null) ? 0 : operator.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Exercise other = (Exercise) obj;
		if (number1 != other.number1)
			return false;
		if (number2 != other.number2)
			return false;
		if (operator == null) {
			if (other.operator != null)
				return false;
		} else if (!operator.equals(other.operator))
			return false;
		return true;
	}
	
	
	
}
