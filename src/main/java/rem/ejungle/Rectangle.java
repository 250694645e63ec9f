package rem.ejungle;

/**
 * A box of cells from (x1, y1) to (x2, y2), both inclusive; on the wrapped field x1 may exceed x2.
 */
public class Rectangle {
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    @Override
    public String toString() {
        return "(" + x1 + ", " + y1 + ")-(" + x2 + ", " + y2 + ")";
    }
}
