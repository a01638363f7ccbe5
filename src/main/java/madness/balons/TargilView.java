/*
 * Draws the current problem as text centred on its x,y, with a blue stroked circle around it, on
 * top of the layout's children. The activity sets currentTargil, moves its y and calls invalidate;
 * while currentTargil is null nothing extra is drawn.
 */
package madness.balons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TargilView extends LinearLayout {

    private Paint paint = new Paint();

    public Targil currentTargil;

    public TargilView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TargilView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (currentTargil != null) {
            // write targil
            String str = new StringBuilder().append(currentTargil.number1)
                    .append(currentTargil.operator.toString()).append(currentTargil.number2)
                    .toString();
            // The measured width centres the text horizontally and also sets the circle radius.
            float width = paint.measureText(str, 0, str.length());
            Rect r = new Rect();
            paint.getTextBounds(str, 0, str.length(), r);
            // Shifts the baseline down by half the text height so the text sits vertically centred
            // on y.
            canvas.drawText(str, currentTargil.x - width / 2, currentTargil.y
                    + (Math.abs(r.height()) / 2), paint);
            // The radius equals the full text width. For example, text 60 pixels wide gets a
            // circle 120 pixels across.
            canvas.drawCircle(currentTargil.x, currentTargil.y, (int) width, paint);
        }
    }

    private void init() {
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        // Paint text size is in raw pixels, so the text is not scaled by screen density.
        paint.setTextSize(20);
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(2);
    }
}
