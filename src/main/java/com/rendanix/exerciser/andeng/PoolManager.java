/*
 * Registry of MyPool instances by string key, with key constants for a balloon pool and six box
 * colours gathered in BOX_KEYS.
 */
package com.rendanix.exerciser.andeng;

import java.util.HashMap;

public class PoolManager {
	public static final String BALOON = "baloon";

	public static final String BOX_RED = "BOX_RED";
	public static final String BOX_GREEN = "BOX_GREEN";
	public static final String BOX_YELLOW = "BOX_YELLOW";
	public static final String BOX_BLUE = "BOX_BLUE";
	public static final String BOX_ORANGE = "BOX_ORANGE";
	public static final String BOX_GRAY = "BOX_GRAY";
	public static final String[] BOX_KEYS = { BOX_RED, BOX_GREEN, BOX_YELLOW, BOX_BLUE, BOX_ORANGE, BOX_GRAY };

	private HashMap<String, MyPool> pools = new HashMap<String, MyPool>();

	public void addPool(String key, MyPool pool){
		// Adding under an existing key replaces that pool.
		pools.put(key, pool);
	}

	public MyPool getPool(String key) {
		// Gives null for a key with no pool.
		return pools.get(key);
	}

}
