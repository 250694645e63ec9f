package universum.bi;

/**
 * Stand-in for the game engine's API: the mass and speed of a being.
 */
public record BeingParams(float mass, float speed) {
}
