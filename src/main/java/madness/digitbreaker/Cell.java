/*
 * Holds one on-screen game cell: its centre and bounding box, hit-testing by touch point, and
 * per-cell state such as value, visibility, failure, render mode, text and animation flags.
 * Geometry is fixed by one of two constructors, while everything else is set freely through public
 * fields and setters.
 */
package madness.digitbreaker;

public class Cell {

    /**
     * The three render modes accepted by setRenderType; a new cell starts as text.
     */
    public final static int RENDER_TYPE_TEXT = 0;

    public final static int RENDER_TYPE_BITMAP = 1;

    public final static int RENDER_TYPE_PAINT = 2;

    public int order;

    public int num;

    public int x;

    public int y;

    public float l;

    public float t;

    public float r;

    public float b;

    public int animationKey;

    public int colorKey;

    public boolean targeted = false;

    private int radius;

    private int loc;

    private boolean visible;

    private boolean failed;

    private int renderType = RENDER_TYPE_TEXT;

    private String visibleTextValue;

    private String hiddenTextValue;

    private int value;

    private float textSize;

    private int textColor;

    public boolean playAnimation = false;

    public boolean isPlayingAnimation = false;

    /**
     * Centre-and-radius form: Cell(100, 200, 35) gives l 65, t 165, r 135, b 235.
     */
    public Cell(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.l = x - radius;
        this.t = y - radius;
        r = x + radius;
        b = y + radius;
        this.radius = radius;
    }

    /**
     * Box form, taking height before width. The centre uses integer halves, so Cell(10, 20, 40,
     * 60) gives x 40, y 40, r 70, b 60, and an odd width rounds the centre left. Radius stays 0
     * here.
     */
    public Cell(int left, int top, int height, int width) {
        this.x = width / 2 + left;
        this.y = height / 2 + top;
        this.l = left;
        this.t = top;
        r = left + width;
        b = top + height;
    }

    public int getNum() {
        return num;
    }

    public int getLoc() {
        return loc;

    }

    public void setVisible(boolean v) {
        this.visible = v;
    }

    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public String toString() {
        return "loc : " + loc + "  num : " + num;
    }

    /**
     * Edges count as inside, so a touch exactly on the l, t, r or b line hits, and two cells
     * sharing an edge both report a hit there.
     */
    public boolean contains(float x, float y) {
        if (x >= l && x <= r) {
            if (y >= t && y <= b) {
                return true;
            }
        }
        return false;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isFailed() {
        return failed;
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
     * Reads the same field as getVisibleTextValue, and setTextValue writes it just as
     * setVisibleTextValue does.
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
