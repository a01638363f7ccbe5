/*
 * Lays out a grid of square tiles inside a LinearLayout and draws a cached bitmap over each cell
 * whose num is nonzero, crossing out pressed cells with red diagonal lines. buildView must run
 * once the view has been laid out, because it divides getWidth and getHeight to size the tiles and
 * creates the cells. installTile should follow it, since it renders each drawable at the tile size
 * current at that moment and caches the result. dispatchDraw looks bitmaps up by cell.color +
 * cell.num, so the keys given to installTile must equal those sums.
 */
package madness.add;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import java.util.HashMap;

import madness.common.AnimateDrawable;

public class TileView extends LinearLayout {

    /**
     * Indexed [row][column]. It stays null until buildView runs, and dispatchDraw checks for that
     * before drawing anything.
     */
    protected Cell[][] cells;

    protected int columnsCount;

    protected int rowsCount;

    /**
     * After buildView, tileWidth and tileHeight hold the same value, because tiles are square.
     */
    protected int tileWidth;

    protected int tileHeight;

    /**
     * Margins that centre the grid in the view. They are added to every tile origin in both
     * buildView and dispatchDraw, so the two stay aligned.
     */
    protected int mXOffset;

    protected int mYOffset;

    protected Bitmap mBackGround;

    protected Paint paint = new Paint();

    /**
     * Pre-rendered tile images keyed by an int. dispatchDraw uses color + num as the key, so
     * different color/num pairs with the same sum share one bitmap.
     */
    protected HashMap<Integer, Bitmap> keyToBitmap = new HashMap<Integer, Bitmap>();

    /**
     * Animations keyed by the res argument of installAnimation. A later install under the same key
     * replaces the earlier one.
     */
    protected HashMap<Integer, AnimateDrawable> keyToAnimation = new HashMap<Integer, AnimateDrawable>();

    public static final int ANIMATION_ROTATE = 0;

    public static final int ANIMATION_RESIZE = 1;

    public static final int ANIMATION_MOVE = 2;

    public static final int FACE_TILE = 200;

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One paint serves both the bitmap draws and the red two-pixel stroke used for the
        // crossing lines.
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.RED);
        paint.setStyle(Style.STROKE);
    }

    private void init() {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn first, so tiles and crosses appear on top of them.
        super.dispatchDraw(canvas);

        if (cells != null) {

            for (int i = 0; i < rowsCount; i++) {
                for (int j = 0; j < columnsCount; j++) {
                    Cell cell = cells[i][j];
                    // Cells with num 0 stay empty: no bitmap is drawn and no cross either, even if
                    // the cell is pressed.
                    if (0 != cell.num) {
                        // For example, color 100 and num 3 give key 103. If no bitmap is cached
                        // under that key, the tile is skipped, but a pressed cell still gets its
                        // cross.
                        Bitmap b = keyToBitmap.get(cell.color + cell.num);
                        if (b != null) {
                            canvas.drawBitmap(b, mXOffset + j * tileWidth, mYOffset
                                    + i * tileHeight, paint);
                        }
                        // Pressed cells are crossed out
                        if (cell.pressed) {
                            // The cross uses the cell's own stored bounds rather than the grid
                            // arithmetic used for the bitmap.
                            canvas.drawLine(cell.l, cell.t, cell.r, cell.b, paint);
                            canvas.drawLine(cell.r, cell.t, cell.l, cell.b, paint);
                        }
                    }
                }
            }
        }
    }

    public void buildView(int columnsCount, int rowsCount) {
        this.columnsCount = columnsCount;
        this.rowsCount = rowsCount;

        // Integer division. For example, a 480x800 view with 4 columns and 5 rows gives 120 and
        // 160. The smaller value, 120, wins, so the offsets are (480-480)/2 = 0 and (800-600)/2 =
        // 100. Zero columns or rows throws ArithmeticException, and a view that has not been laid
        // out yet gives 0-sized tiles.
        tileWidth = this.getWidth() / columnsCount;
        tileHeight = this.getHeight() / rowsCount;

        // Square tiles of the smaller size, centered in the view
        tileHeight = tileHeight < tileWidth ? tileHeight : tileWidth;
        tileWidth = tileHeight;

        mXOffset = (this.getWidth() - tileWidth * columnsCount) / 2;
        mYOffset = (this.getHeight() - tileHeight * rowsCount) / 2;

        // Replaces any previous grid. Values are numbered row by row from 0, so with 4 columns the
        // cell at row 1, column 2 gets 6.
        cells = new Cell[rowsCount][columnsCount];
        for (int i = 0; i < rowsCount; i++) {
            for (int j = 0; j < columnsCount; j++) {
                cells[i][j] = new Cell(mXOffset + j * tileWidth, mYOffset + i * tileHeight,
                        tileHeight, tileWidth);
                cells[i][j].setValue((columnsCount * i) + (j));
            }
        }

        init();
    }

    public int getColumnsCount() {
        return columnsCount;
    }

    public int getRowsCount() {
        return rowsCount;
    }

    public Cell[][] getCells() {
        return cells;
    }

    public void installTile(int num, Drawable drawable) {
        // Only the first install for a key is rendered. Later drawables under that key are
        // ignored, and the bitmap keeps the tile size from its first install even if buildView
        // later changes the size.
        Bitmap b = keyToBitmap.get(num);
        if (b == null) {
            // Bitmap.createBitmap throws if the width or height is 0, so this needs buildView to
            // have run on a view that has been measured.
            b = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            drawable.setBounds(0, 0, tileWidth, tileHeight);
            drawable.draw(canvas);
            keyToBitmap.put(num, b);
        }
    }

    public void loadBackGround(Drawable bkg) {
        // Renders the drawable once at the view's current size. The same zero-size failure applies
        // if the view has not been laid out.
        Bitmap bckgr = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bckgr);
        bkg.setBounds(0, 0, getWidth(), getHeight());
        bkg.draw(canvas);
        mBackGround = bckgr;
    }

    public void installAnimation(int res, Drawable d, long duration, float fromX, float fromY,
            int animType, int repeatCount) {

        // The drawable gets tile-sized bounds placed at (fromX, fromY).
        d.setBounds((int) fromX, (int) fromY, (int) (fromX + tileWidth), (int) (fromY + tileHeight));

        Animation anim;

        switch (animType) {
            case ANIMATION_ROTATE:
                // One full turn about the tile's centre. tileWidth / 2 uses integer division, so
                // odd sizes lose half a pixel.
                anim = new RotateAnimation(0, 360, fromX + tileWidth / 2, fromY + tileHeight / 2);
                break;

            case ANIMATION_RESIZE:
                // Shrinks from full size to nothing about the absolute point (fromX, fromY).
                anim = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.ABSOLUTE, fromX,
                        ScaleAnimation.ABSOLUTE, fromY);
                break;

            case ANIMATION_MOVE:
                // Translates from no offset to an offset of (fromX, fromY) pixels, with all values
                // absolute.
                anim = new TranslateAnimation(ScaleAnimation.ABSOLUTE, 0, ScaleAnimation.ABSOLUTE,
                        fromX, ScaleAnimation.ABSOLUTE, 0, ScaleAnimation.ABSOLUTE, fromY);
                break;

            // Any other type falls back to the same shrink animation as ANIMATION_RESIZE.
            default:
                anim = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.ABSOLUTE, fromX,
                        ScaleAnimation.ABSOLUTE, fromY);
                break;
        }

        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(duration);
        anim.setRepeatCount(repeatCount);
        // The Animation is not started through a View here, so initialize is called explicitly
        // with the tile and view sizes before it is used.
        anim.initialize(tileWidth, tileHeight, getWidth(), getHeight());

        AnimateDrawable anim_bmp = new AnimateDrawable(d, anim);
        keyToAnimation.put(res, anim_bmp);
    }
}
