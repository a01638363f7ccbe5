/*
 * Holds one of three operator codes in value. toString gives a spaced symbol, or "?" for any other
 * code. equals and hashCode compare only that code.
 */
package com.rendanix.exerciser.andeng;

public class Operator {
	public static final int	MINUS		= 0;
	public static final int	PLUS		= 1;
	public static final int	MULTIPLY	= 2;

	int						value;

	public String toString() {
		switch (value) {
			case PLUS:
				return " + ";
			case MINUS:
				return " - ";
			case MULTIPLY:
				return " * ";
			default:
				return "?";
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Gives 31 + value, so equal codes hash alike.
		result = prime * result + value;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Operator other = (Operator) obj;
		if (value != other.value) return false;
		return true;
	}

}
