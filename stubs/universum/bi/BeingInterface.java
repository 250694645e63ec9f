package universum.bi;

import java.util.List;

/**
 * Stand-in for the game engine's API: what the engine tells a being about the world.
 */
public interface BeingInterface {
    int getTurnsCount();

    Location getLocation(Being being);

    float getEnergy(Being being);

    /** The cells around the being. */
    List<PointInfo> getNeighbourInfo(Being being);

    /** The being's own cell. */
    PointInfo getPointInfo(Being being);

    Integer getId(Being being);

    int getOwner(Being being, int id);

    float getMass(Being being, int id);
}
