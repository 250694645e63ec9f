/*
 * Controls a group of beings that share one static plan per turn, so births, eating and moves are
 * decided together by whichever being acts first in that turn. Born and dead events keep a shared
 * set of living beings, and makeTurn starts planning when the turn counter changes, then hands
 * each being its own event from a shared map. Planning reads the food around every being, gives
 * births priority, lets beings eat on their own cell, and sends the rest one step along a
 * breadth-first search toward food or cells never seen. reinit must run before the first turn so
 * the grids exist.
 */
package rem.ejungle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.Set;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;

public class Tarakan implements Being {

    private static final float EPS = 1e-7f;
    private static final float SPEED = 1;
    /**
     * Last turn for which moves were planned; -1 after reinit so the next turn always plans.
     */
    private static int curMove;
    private static int width;
    private static int height;

    @Override
    public void reinit(UserGameInfo ugi) {
        width = Constants.getWidth();
        height = Constants.getHeight();
        food = new FoodInfo[width][height];
        alive = new HashSet<>();
        // Rebuilt at the new field's size by the first findMovesTo.
        targetLocs = null;
        // No real turn count equals -1, so the first makeTurn after a reset always plans.
        curMove = -1;
    }

    @Override
    public String getName() {
        return "Tarakan";
    }

    @Override
    public String getOwnerName() {
        return "someone: Tarakan";
    }

    @Override
    public BeingParams getParams() {
        return new BeingParams(MASS, SPEED);
    }

    @Override
    public void processEvent(BeingInterface bi, Event event) {
        switch (event.kind()) {
        case BEING_BORN:
            synchronized (Tarakan.class) {
                alive.add(this);
            }
            break;
        case BEING_DEAD:
            synchronized (Tarakan.class) {
                alive.remove(this);
            }
            break;
        }
    }

    @Override
    public Event makeTurn(BeingInterface bi) {
        // The first being to act in a turn plans the moves for all of them.
        synchronized (Tarakan.class) {
            int turn = bi.getTurnsCount();
            // Only the first caller in a turn sees a new count; the others reuse the moves it
            // stored.
            if (turn != curMove) {
                curMove = turn;
                findMoves(bi);
            }
        }
        Event res = moves.get(this);
        // A being missing from the plan, for example one not in alive or one left unplanned when
        // planning threw, gets a null event.
        if (res == null) {
            Logger.log("res == null");
        }
        return res;
    }

    private static final float MASS = 1.5f;
    /**
     * Food per cell, either as last seen or as estimated since; null means the cell has never been
     * seen, and the search treats it as a target.
     */
    private static FoodInfo[][] food;
    private static Set<Tarakan> alive;
    private static Map<Tarakan, Event> moves;
    private static Map<Tarakan, Location> location;
    private static Set<Location>[][] targetLocs;

    private static Random rnd = new Random();

    private static void findMoves(BeingInterface bi) {
        try {
            if (moves == null) {
                moves = new HashMap<>();
            } else {
                moves.clear();
            }
            if (location == null) {
                location = new HashMap<>();
            } else {
                location.clear();
            }

            // The order matters: collectFoodInfo fills location and the food at each being's cell,
            // which the later steps read, and each later step skips beings that already have an
            // event.
            collectFoodInfo(bi);
            findBorns(bi);
            findEats(bi);
            findMovesTo(bi);
        } catch (RuntimeException e) {
            Logger.log(e.getMessage());
        }
    }

    private static void collectFoodInfo(BeingInterface bi) {
        boolean[][] checked = new boolean[width][height];
        boolean[][] updated = new boolean[width][height];
        for (Tarakan tarakan: alive) {
            location.put(tarakan, bi.getLocation(tarakan));
            Location loc = bi.getLocation(tarakan);
            int x = loc.getX();
            int y = loc.getY();
            // Beings sharing a cell see the same neighbourhood, so each cell is queried only once.
            if (checked[x][y]) {
                continue;
            }
            checked[x][y] = true;
            List<PointInfo> neiPoints = new ArrayList<PointInfo>(bi.getNeighbourInfo(tarakan));
            // The being's own cell is added, which guarantees food at its location is non-null for
            // findEats.
            neiPoints.add(bi.getPointInfo(tarakan));
            for (PointInfo point: neiPoints) {
                loc = point.getLocation();
                x = loc.getX();
                y = loc.getY();
                if (food[x][y] == null) {
                    food[x][y] = new FoodInfo();
                }
                food[x][y].maxCount = point.getMaxCount(tarakan);
                food[x][y].growthRate = point.getGrowthRate(tarakan);
                food[x][y].count = point.getCount(tarakan);
                updated[x][y] = true;
            }
        }
        // Cells not seen this turn are estimated by their growth.
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                if (food[i][j] != null && !updated[i][j]) {
                    food[i][j].count += food[i][j].growthRate;
                    // Example: count 0.5, growth 0.2, max 0.6 gives 0.7, capped to 0.6.
                    food[i][j].count = Math.min(food[i][j].count, food[i][j].maxCount);
                }
            }
        }
    }

    private static void findBorns(BeingInterface bi) {
        for (Tarakan tarakan: alive) {
            if (bi.getEnergy(tarakan) > 1.2000002f) {
                // The child gets the same mass and speed as this class reports in getParams.
                moves.put(tarakan, new Event(EventKind.ACTION_BORN, new BeingParams(MASS, SPEED)));
            }
        }
    }

    private static void findEats(BeingInterface bi) {
        final float BITE = 0.15f;
        for (Tarakan tarakan: alive) {
            if (moves.containsKey(tarakan)) {
                continue;
            }
            Location loc = location.get(tarakan);
            int x = loc.getX();
            int y = loc.getY();
            // The estimate is reduced after each bite, so beings sharing a cell split it. With
            // count 0.2, the first bite leaves 0.05, the second leaves 0, and a third being does
            // not eat.
            if (food[x][y].count > EPS) {
                moves.put(tarakan, new Event(EventKind.ACTION_EAT, BITE));
                food[x][y].count -= BITE;
                food[x][y].count = Math.max(food[x][y].count, 0);
            }
        }
    }

    private static void findMovesTo(BeingInterface bi) {
        if (targetLocs == null) {
            targetLocs = new Set[width][height];
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    targetLocs[x][y] = new HashSet<>();
                }
            }
        } else {
            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    targetLocs[x][y].clear();
                }
            }
        }
        int[][] dist = new int[width][height];
        Queue<Location> queue = new LinkedList<>();
        // Stays false only when every cell has been seen and all are empty.
        boolean exist = false;
        // Unknown cells and cells with food are the sources of the search.
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                dist[x][y] = -1;
                if (food[x][y] == null || food[x][y].count > EPS) {
                    exist = true;
                    Location loc = new Location(x, y);
                    dist[x][y] = 0;
                    targetLocs[x][y].add(loc);
                    queue.offer(loc);
                }
            }
        }
        if (!exist) {
            for (Tarakan tarakan: alive) {
                if (moves.containsKey(tarakan)) {
                    continue;
                }
                // With nowhere to go, unplanned beings ask to eat a very large amount where they
                // stand.
                moves.put(tarakan, new Event(EventKind.ACTION_EAT, 1e7f));
            }
            return;
        }

        // Breadth-first search on the wrapped field; each cell remembers its neighbours one step closer to food.
        while (true) {
            Location loc = queue.poll();
            if (loc == null) {
                break;
            }
            int x = loc.getX();
            int y = loc.getY();
            // The 3x3 loop includes the cell itself, but its distance is never one more than its
            // own, so it never becomes its own target.
            for (int dx = -1; dx <= +1; ++dx) {
                for (int dy = -1; dy <= +1; ++dy) {
                    // Adding width before the modulo keeps -1 in range. With width 10, x=0 and
                    // dx=-1 gives 9.
                    int nx = (x+dx+width)%width;
                    int ny = (y+dy+height)%height;
                    if (dist[nx][ny] == -1) {
                        dist[nx][ny] = dist[x][y] + 1;
                        queue.offer(new Location(nx, ny));
                    }
                    // This also catches cells already reached at the same depth, so a cell keeps
                    // every neighbour one step closer. Example: with the only source at (0,0),
                    // cell (2,0) lists (1,9), (1,0) and (1,1).
                    if (dist[nx][ny] == dist[x][y] + 1) {
                        targetLocs[nx][ny].add(loc);
                    }
                }
            }
        }
        Location[][][] locs = new Location[width][height][];
        for (int i = 0; i < width; ++i) {
            for (int j = 0; j < height; ++j) {
                locs[i][j] = targetLocs[i][j].toArray(new Location[0]);
            }
        }
        for (Tarakan tarakan: alive) {
            if (moves.containsKey(tarakan)) {
                continue;
            }
            Location myLoc = location.get(tarakan);
            int x = myLoc.getX();
            int y = myLoc.getY();
            // Every cell has at least one target, because the wrapped field is connected and at
            // least one source exists, so nextInt always gets a positive bound. The random pick
            // spreads beings over routes of equal length.
            moves.put(tarakan, new Event(EventKind.ACTION_MOVE_TO, locs[x][y][rnd.nextInt(locs[x][y].length)]));
        }
    }
}
