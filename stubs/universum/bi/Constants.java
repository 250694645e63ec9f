package universum.bi;

/**
 * Stand-in for the game engine's API: the field is 100 x 100 cells.
 */
public class Constants {
    private Constants() {
    }

    public static int getWidth() {
        return 100;
    }

    public static int getHeight() {
        return 100;
    }
}
