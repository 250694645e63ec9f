package universum.bi;

/**
 * Stand-in for the game engine's API: the field is 100 x 100 cells unless the host sets another
 * size before a game.
 */
public class Constants {
    private static int width = 100;
    private static int height = 100;

    private Constants() {
    }

    public static int getWidth() {
        return width;
    }

    public static int getHeight() {
        return height;
    }

    /** Called by the host before a game. */
    public static void setSize(int width, int height) {
        Constants.width = width;
        Constants.height = height;
    }
}
