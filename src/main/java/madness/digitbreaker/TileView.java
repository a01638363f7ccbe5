/*
 * A LinearLayout that draws the game board on top of its children. buildView derives a square tile
 * size and grid from the view's measured size, renders one cached bitmap per tile key, and creates
 * the Cell grid that GameActivity fills and edits. dispatchDraw then paints each cell whose num is
 * not -1 with the bitmap for its colorKey. buildView must run after layout because it divides the
 * view's width and height, and onSizeChanged repeats it once a grid exists.
 */
package madness.digitbreaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import bla.score.board.R;

import java.util.HashMap;

public class TileView extends LinearLayout {

    /**
     * Matches the cap of five tile numbers that GameActivity deals.
     */
    public static final int NUMBER_OF_COLORS = 5;    
    /**
     * COLOR1 to COLOR5 double as the bitmap keys for num 0 with variants 0 to 4.
     */
    public static final int COLOR1 = 0;
    public static final int COLOR2 = 1;
    public static final int COLOR3 = 2;
    public static final int COLOR4 = 3;
    public static final int COLOR5 = 4;    
    
    public static final int ANIMATION_ROTATE =0;
    public static final int ANIMATION_RESIZE =1;
    public static final int ANIMATION_MOVE =2;
    
    
    protected Paint paint = new Paint();
    /**
     * Set by buildView; mXOffset and mYOffset are the pixel position of the grid's top-left tile.
     */
    protected int columnsCount,rowsCount,tileWidth, tileHeight, mXOffset, mYOffset;
    /**
     * Bitmap per colorKey, filled by installTile at the current tile size.
     */
    protected HashMap<Integer, Bitmap> keyToBitmap= new HashMap<Integer, Bitmap>();
    protected Bitmap mBackGround;
    /**
     * Null until buildView runs; dispatchDraw draws no tiles while it is null.
     */
    protected Cell[][] cells;

    private int NEON_GREEN = 0xff00ff00;
    private int NEON_RED = 0xffff0000;
    private int NEON_BLUE = 0xff0000ff;
    private int NEON_YELLOW = 0xffcc33ff;
    private int NEON_PINK = 0xff00ffff;    
    private int NO_BUBBLE = 0xffe0e0e0;
    private int BKG_COLOR = 0xffffffff;
    
    private GradientDrawable mBlueDrawable;
    private GradientDrawable mRedDrawable;
    private GradientDrawable mGreenDrawable;
    private GradientDrawable mYellowDrawable;
    private GradientDrawable mPinkDrawable;
    private GradientDrawable mNoBubbleDrawable;
    
    
 public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
     
		// Each gradient runs from a color through white and back; its radius and bounds are set in
		// buildView, once the tile size is known.
		mBlueDrawable = createGradient(new int[] {
			NEON_BLUE, BKG_COLOR, NEON_BLUE });
		mRedDrawable = createGradient( new int[] {
				NEON_RED, BKG_COLOR, NEON_RED });
		mGreenDrawable = createGradient( new int[] {
				NEON_GREEN, BKG_COLOR, NEON_GREEN});
		mYellowDrawable = createGradient( new int[] {
				NEON_YELLOW, BKG_COLOR, NEON_YELLOW});
		mPinkDrawable = createGradient( new int[] {
				NEON_PINK, BKG_COLOR, NEON_PINK});
        
		mNoBubbleDrawable = createGradient( new int[] {
				NO_BUBBLE, BKG_COLOR, NO_BUBBLE});
		
        
    }

	private void init() {
	}
   
   @Override
   protected void dispatchDraw(Canvas canvas) {
	   
	   super.dispatchDraw(canvas); 
       paint.setMaskFilter(null);
       if(cells!=null)
       {
	       for(int row=0; row < rowsCount; ++row)
	       {
		       for(int col=0; col < columnsCount; ++col)
		       {
		    	   Cell cell = cells[row][col];
		    	   if(cell.num !=-1 ) // if not empty
		    	   {
		    		  // Tiles are placed by grid index and the stored offsets and tile size, not
		    		  // by the cell's own coordinates.
		    		  canvas.drawBitmap(keyToBitmap.get(cell.colorKey), mXOffset + tileWidth * col, mYOffset + tileHeight * row, paint);	    		   
		    	   }
		       }
	       }
       }
   }

	/**
	 * Maps a tile number to its gradient: 0-4 to the five colors, -1 to the empty-cell gradient,
	 * and any other value to blue.
	 */
	private GradientDrawable getDrawable(int num) {
		
		GradientDrawable bkg = null;
		switch (num) {
		case 0:
			bkg = mBlueDrawable;
			break;
		case 1:
			bkg = mRedDrawable;
			break;	
		case 2:
			bkg = mYellowDrawable;
			break;	
		case 3:
			bkg = mGreenDrawable;
			break;	
		case 4:
			bkg = mPinkDrawable;
			break;			
		case -1:
			bkg = mNoBubbleDrawable;
			break;				
		default:
			bkg = mBlueDrawable;
			break;
		}
		
		return bkg;
	}
   
 	public void buildView(int columnNo, int rowsNo)
 	{
 		columnsCount = columnNo;
 		rowsCount = rowsNo; 		
 		
		// Align horizontally
		tileHeight = getHeight() / rowsNo;
		// The column count passed in is replaced by as many row-height tiles as fit across the
		// width. Example: a 480 by 700 view with 7 rows gives tileHeight 100, 4 columns, tileWidth
		// 120 and offsets 0, and then a square side of 100.
		columnsCount = getWidth() / tileHeight;
		tileWidth = getWidth() / columnsCount;
		
		mXOffset = (getWidth() - (tileWidth * columnsCount)) / 2;

		mYOffset = (getHeight() - (tileHeight * rowsNo)) / 2;		
		
		// now set symmetric cell size		
		tileHeight = tileWidth = (tileWidth<tileHeight?tileWidth: tileHeight);

 		// Keys are num*10 plus a variant 0-4, matching the colorKey GameActivity assigns. The
 		// cache is emptied first, so a rebuild draws the tiles at the new size.
 		keyToBitmap.clear();
 		installTile(COLOR1, getContext().getResources().getDrawable(R.drawable.black1));
 		installTile(COLOR2, getContext().getResources().getDrawable(R.drawable.blue1));
 		installTile(COLOR3, getContext().getResources().getDrawable(R.drawable.green1));
 		installTile(COLOR4, getContext().getResources().getDrawable(R.drawable.yellow1));
 		installTile(COLOR5, getContext().getResources().getDrawable(R.drawable.red1));
 		
 		installTile(10, getContext().getResources().getDrawable(R.drawable.black2));
 		installTile(11, getContext().getResources().getDrawable(R.drawable.blue2));
 		installTile(12, getContext().getResources().getDrawable(R.drawable.green2));
 		installTile(13, getContext().getResources().getDrawable(R.drawable.yellow2));
 		installTile(14, getContext().getResources().getDrawable(R.drawable.red2));
  		
 		installTile(20, getContext().getResources().getDrawable(R.drawable.black3));
 		installTile(21, getContext().getResources().getDrawable(R.drawable.blue3));
 		installTile(22, getContext().getResources().getDrawable(R.drawable.green3));
 		installTile(23, getContext().getResources().getDrawable(R.drawable.yellow3));
 		installTile(24, getContext().getResources().getDrawable(R.drawable.red3));
 		
 		installTile(30, getContext().getResources().getDrawable(R.drawable.black4));
 		installTile(31, getContext().getResources().getDrawable(R.drawable.blue4));
 		installTile(32, getContext().getResources().getDrawable(R.drawable.green4));
 		installTile(33, getContext().getResources().getDrawable(R.drawable.yellow4));
 		installTile(34, getContext().getResources().getDrawable(R.drawable.red4)); 
 		
 		installTile(40, getContext().getResources().getDrawable(R.drawable.black5));
 		installTile(41, getContext().getResources().getDrawable(R.drawable.blue5));
 		installTile(42, getContext().getResources().getDrawable(R.drawable.green5));
 		installTile(43, getContext().getResources().getDrawable(R.drawable.yellow5));
 		installTile(44, getContext().getResources().getDrawable(R.drawable.red5)); 		

 		// A radius of side times the square root of 2, about 141 for a 100-pixel tile, extends
 		// from the tile's center past its corners.
 		int tileSide = tileWidth; 
 		
		mBlueDrawable.setGradientRadius((float) (tileSide * Math.sqrt(2)));
		mBlueDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
		mRedDrawable.setGradientRadius((float) (tileSide * Math.sqrt(2)));
		mRedDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));
		mGreenDrawable.setGradientRadius((float) (tileSide * Math.sqrt(2)));
		mGreenDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));	
		mYellowDrawable.setGradientRadius((float) (tileSide * Math.sqrt(2)));
		mYellowDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));	
		mPinkDrawable.setGradientRadius((float) (tileSide * Math.sqrt(2)));
		mPinkDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));	
		mNoBubbleDrawable.setGradientRadius((float) (tileSide * Math.sqrt(2)));
		mNoBubbleDrawable.setBounds(new Rect(0, 0, tileWidth, tileHeight));	
		
		// A rows-by-columns array of nulls, filled below. A rebuild replaces the whole grid and
		// drops earlier tile state.
		cells = new Cell[rowsCount][columnsCount];
		
		
		for(int i = 0;i < rowsCount; ++i)
		{
			for(int j = 0;j < columnsCount; ++j)
			{
				cells[i][j]= new Cell(mXOffset + tileWidth * j, 
						 mYOffset + tileHeight * i,
						 tileHeight, tileWidth);
				// Passes each cell its row-major index; for example, row 1, column 2 on a 4-column
				// grid gives 6.
				cells[i][j].setValue(i * columnsCount +j);
			}
		}
		init();		
	}	

   @Override
   protected void onSizeChanged(int w, int h, int oldw, int oldh) {
       // Rebuilds only after a first buildView has set the counts, and a rebuild reuses the
       // width-derived column count.
       if ((columnsCount!=0) && (rowsCount!=0)) {
       	buildView(columnsCount,rowsCount);
       }
   }

   public int getColumnsCount() {
		return columnsCount;
	}

	public int getRowsCount() {
		return rowsCount;
	}

	public Cell[][]getCells(){
		return cells;
	}
	
	/**
	 * Bitmaps are cached per key, so an existing key is kept until buildView empties the cache.
	 */
	public void installTile(int key, Drawable tile) {
		if(keyToBitmap.get(key)==null)
		{
			// Bitmaps are tileWidth by tileHeight, so tiles must be installed after the tile size
			// is final.
			Bitmap bitmap = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			tile.setBounds(0, 0, tileWidth, tileHeight);
			tile.draw(canvas);			
			keyToBitmap.put(key, bitmap); 	
		}
	}		

	public void loadBackGround(Drawable bkg) 
	{
		// Renders at the current view size, so it needs layout to have happened; a zero width or
		// height makes createBitmap throw.
		Bitmap bitmap =  Bitmap.createBitmap(getWidth(),
				getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		bkg.setBounds(0, 0, getWidth(), getHeight());
		bkg.draw(canvas);
		mBackGround = bitmap;		
	}
	
    /**
     * Builds a rectangle filled with a radial gradient over the given colors; callers set its
     * radius and bounds.
     */
    private GradientDrawable createGradient(int atom[]) {
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                    atom);

            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT );
                
         return gradient;       
    }	
}
