package universum.bi;

/**
 * Stand-in for the game engine's API: what a being sees of one cell, its food and the ids of the
 * beings on it.
 */
public record PointInfo(Location location, float count, float maxCount, float growthRate, Integer[] entities) {
    public Location getLocation() {
        return location;
    }

    public float getCount(Being being) {
        return count;
    }

    public float getMaxCount(Being being) {
        return maxCount;
    }

    public float getGrowthRate(Being being) {
        return growthRate;
    }

    /** The stand-in ignores the filter and gives every being on the cell. */
    public Integer[] getEntities(Being being, Object filter) {
        return entities;
    }
}
