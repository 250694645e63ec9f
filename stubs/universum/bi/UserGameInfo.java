package universum.bi;

/**
 * Stand-in for the game engine's API: the game information handed to reinit.
 */
public class UserGameInfo {
}
