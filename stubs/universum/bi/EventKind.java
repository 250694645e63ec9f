package universum.bi;

/**
 * Stand-in for the game engine's API: the kinds of events and actions.
 */
public enum EventKind {
    BEING_BORN, BEING_DEAD, ACTION_EAT, ACTION_MOVE_TO, ACTION_BORN, ACTION_GIVE, ACTION_ATTACK
}
