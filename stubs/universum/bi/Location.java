package universum.bi;

/**
 * Stand-in for the game engine's API: a cell of the field.
 */
public record Location(int x, int y) {
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
