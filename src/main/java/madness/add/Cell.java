/*
 * Holds one board tile: its bounding box l, t, r, b and centre x, y in view coordinates, plus the
 * game state num, color and pressed that BoardActivity reads and writes directly as public fields.
 * Either constructor derives the box, and contains hit-tests touches against it; the remaining
 * members are plain getters and setters for rendering details.
 */
package madness.add;

public class Cell  {
	public boolean targeted=false;
	public static final int RENDER_TYPE_TEXT = 0;
	public static final int RENDER_TYPE_BITMAP = 1;
	public static final int RENDER_TYPE_PAINT = 2;
	private int renderType = RENDER_TYPE_TEXT;
	private float textSize;
	private int textColor;
	private String hiddenTextValue;
	private String visibleTextValue;	

	
	private boolean failed;
	
	public int color;
	public boolean playAnimation = false;
	public boolean isPlayingAnimation=false;
	
	public int x, y;
	
	public float l,t,r,b;
	
	/**
	 * 1 to 9 while the tile is live, 0 once BoardActivity has cleared it.
	 */
	public int num;
	public boolean pressed;
	public int order; 
	private int value;
	private int radius;
	private int loc;
	private boolean visible;
	public int animationKey;
	
	
	/**
	 * Square box centred on x, y: x=50, y=40 and radius 10 give l=40, t=30, r=60, b=50.
	 */
	public Cell(int x, int y, int radius){
		this.x = x;
		this.y = y;		
		this.l = x-radius;
		this.t = y-radius;
		this.r = x+radius;
		this.b = y+radius;		 		
		this.radius = radius;
	}
	
	/**
	 * Height comes before width; the centre uses integer division, so left 0 and width 45 put x at
	 * 22.
	 */
	public Cell(int left, int top, int height, int width){
		this.x = width/2 + left;
		this.y = height/2 + top;
		this.l = left;
		this.t = top;
		this.r = left+width;
		this.b = top + height;
	}

	
	public int getNum() {
		return num;
	}

	public int getLoc() {
		return loc;
	}
		
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	public String toString() {
		return "loc : " + loc +  "  num : " + num;
	}
	
		
	
	/**
	 * Edges are inclusive, so a point on a border shared by two boxes matches both.
	 */
	public boolean contains(float x, float y){
		return (x >= l && x <= r && y >=t && y <=b);
	}
	
	public void setFailed(boolean failed) {
		this.failed=failed;
		
	}
	
	public boolean isFailed(){
		return this.failed;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getRenderType() {
		return renderType;
	}

	public void setRenderType(int renderType) {
		this.renderType = renderType;
	}


	/**
	 * Reads the same field as getVisibleTextValue, and setTextValue writes that field too.
	 */
	public String getTextValue() {
		return visibleTextValue;
	}

	public void setTextValue(String textValue) {
		this.visibleTextValue = textValue;
	}

	public String getHiddenTextValue() {
		return hiddenTextValue;
	}

	public void setHiddenTextValue(String hiddenTextValue) {
		this.hiddenTextValue = hiddenTextValue;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public String getVisibleTextValue() {
		return visibleTextValue;
	}

	public void setVisibleTextValue(String visibleTextValue) {
		this.visibleTextValue = visibleTextValue;
	}



}
