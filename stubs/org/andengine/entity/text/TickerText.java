// Stands in for the AndEngine engine: the options of a text that types itself out; only the
// options are used by the program (with a plain Text), so only they are here.
package org.andengine.entity.text;

import org.andengine.util.HorizontalAlign;

public class TickerText {
	public static class TickerTextOptions extends TextOptions {
		public TickerTextOptions(final HorizontalAlign pHorizontalAlign, final float pCharactersPerSecond) {
			super(pHorizontalAlign);
		}
	}
}
