/*
 * A LinearLayout that draws its children first and then, while the public drawSubmit flag is true,
 * paints a dark band across its vertical middle with "Submitting..." centred in white; setting the
 * flag does not redraw the view by itself.
 */
package bla.score.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root of the score board layout. While drawSubmit is true it draws a "Submitting..." banner
 * over its children.
 */
public class SubmitLayOut extends LinearLayout {

	public boolean drawSubmit;

	private Paint paint = new Paint();

	public SubmitLayOut(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text size is 24 scaled by screen density: at density 2 the text is 48 px, so the
		// band drawn below is 96 px tall, from cy - 48 to cy + 48.
		paint.setTextSize(24 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first so that the band and text land on top of them.
		super.dispatchDraw(canvas);
		if (drawSubmit) {
			float cy = getHeight() / 2f;
			float h = paint.getTextSize() * 2;
			paint.setColor(0xcc000000);
			canvas.drawRect(0, cy - h / 2, getWidth(), cy + h / 2, paint);
			paint.setColor(Color.WHITE);
			// The baseline sits a third of the text size below the centre line, which puts the
			// glyphs roughly in the middle of the band.
			canvas.drawText("Submitting...", getWidth() / 2f, cy + paint.getTextSize() / 3, paint);
		}
	}
}
