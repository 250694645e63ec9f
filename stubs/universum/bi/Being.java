package universum.bi;

/**
 * Stand-in for the game engine's API: a being class that the engine loads and plays.
 */
public interface Being {
    void reinit(UserGameInfo userGameInfo);

    String getName();

    String getOwnerName();

    BeingParams getParams();

    void processEvent(BeingInterface bi, Event event);

    Event makeTurn(BeingInterface bi);
}
