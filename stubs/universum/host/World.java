/*
 * Keeps beings and food on a grid sized from Constants when the World is built; add hands out ids
 * in order and one owner id per owner name, apply moves a being or lets it eat at most the food on
 * its cell, and every PointInfo is built afresh from each being's current cell.
 */
package universum.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.Location;
import universum.bi.PointInfo;

/**
 * Stand-in for the game engine's world: a field that wraps at the edges, food in each cell, and
 * beings with an id, an owner, a cell, an energy and a mass. It answers the beings' questions and
 * carries out moves and eating; it has no other game rules.
 */
public class World implements BeingInterface {
    private static class Entity {
        int id;
        int owner;
        Location location;
        float energy;
        float mass;
    }

    private final int width = Constants.getWidth();
    private final int height = Constants.getHeight();
    private final float[][] count = new float[width][height];
    private final float[][] maxCount = new float[width][height];
    private final float[][] growthRate = new float[width][height];
    private final List<Entity> entities = new ArrayList<>();
    private final Map<Being, Entity> byBeing = new HashMap<>();
    private final Map<String, Integer> owners = new HashMap<>();
    private int turn;

    /** Places a being on (x, y) and returns its id; one owner id per getOwnerName(). */
    public int add(Being being, int x, int y, float energy) {
        Entity e = new Entity();
        e.id = entities.size();
        e.owner = owners.computeIfAbsent(being.getOwnerName(), name -> owners.size());
        e.location = new Location(x, y);
        e.energy = energy;
        e.mass = being.getParams().mass();
        entities.add(e);
        byBeing.put(being, e);
        return e.id;
    }

    public void setFood(int x, int y, float count, float maxCount, float growthRate) {
        this.count[x][y] = count;
        this.maxCount[x][y] = maxCount;
        this.growthRate[x][y] = growthRate;
    }

    /** Carries out ACTION_MOVE_TO and ACTION_EAT; other actions change nothing here. */
    public void apply(Being being, Event action) {
        Entity e = byBeing.get(being);
        switch (action.kind()) {
        case ACTION_MOVE_TO:
            e.location = action.location();
            break;
        case ACTION_EAT:
            int x = e.location.getX();
            int y = e.location.getY();
            float bite = Math.min(action.amount(), count[x][y]);
            count[x][y] -= bite;
            e.energy += bite;
            break;
        default:
            break;
        }
    }

    public void nextTurn() {
        ++turn;
    }

    @Override
    public int getTurnsCount() {
        return turn;
    }

    @Override
    public Location getLocation(Being being) {
        Entity e = byBeing.get(being);
        return e == null ? null : e.location;
    }

    @Override
    public float getEnergy(Being being) {
        return byBeing.get(being).energy;
    }

    @Override
    public List<PointInfo> getNeighbourInfo(Being being) {
        Location loc = getLocation(being);
        List<PointInfo> res = new ArrayList<>();
        for (int dx = -1; dx <= 1; ++dx) {
            for (int dy = -1; dy <= 1; ++dy) {
                if (dx != 0 || dy != 0) {
                    res.add(point((loc.getX() + dx + width) % width, (loc.getY() + dy + height) % height));
                }
            }
        }
        return res;
    }

    @Override
    public PointInfo getPointInfo(Being being) {
        Location loc = getLocation(being);
        return point(loc.getX(), loc.getY());
    }

    @Override
    public Integer getId(Being being) {
        return byBeing.get(being).id;
    }

    @Override
    public int getOwner(Being being, int id) {
        return entities.get(id).owner;
    }

    @Override
    public float getMass(Being being, int id) {
        return entities.get(id).mass;
    }

    private PointInfo point(int x, int y) {
        Location loc = new Location(x, y);
        List<Integer> ids = new ArrayList<>();
        for (Entity e : entities) {
            if (e.location.equals(loc)) ids.add(e.id);
        }
        return new PointInfo(loc, count[x][y], maxCount[x][y], growthRate[x][y], ids.toArray(new Integer[0]));
    }
}
