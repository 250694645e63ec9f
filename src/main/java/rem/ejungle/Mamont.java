/*
 * Bot strategy for one player, where each creature is its own Mamont instance but all planning
 * state is static and shared. In a new turn, the first instance to call makeTurn takes a class
 * lock, refreshes every tracked creature's position and energy, records seen cells, and fills one
 * action map for the group. Each instance then reads its own entry. Stages run in fixed priority,
 * breeding, eating, exploring, attacking, and each skips creatures already assigned. reinit must
 * run before any event, since it creates the shared collections.
 */
package rem.ejungle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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

public class Mamont implements Being {
    // константы
    private static final float EPS = 1e-7f;             // точность
    private static final float MASS = 1000f;            // масса организма
    private static final float SPEED = 10f;             // скорость организма
    private static final float FOOD_EAT = 30f;          // порог пищи в клетке, при котором стоит есть
    private static final float MIN_ENERGY = 0.18f;      // минимально достаточная доля энергии (от массы)

    // статические данные
    
    private static int width;
    private static int height;

    // данные инициализации

    private static int curTurn;                         // текущий ход

    // наши живые организмы
    private static List<AnimalInfo> alive;

    // действия на текущий ход
    private static Map<Being, Event> actions;           // [организм]

    // данные по пищевым ресурсам
    private static FoodInfo[][] food;                   // [x][y]

    // инициализация

    public void reinit(UserGameInfo userGameInfo) {
        width = Constants.getWidth();
        height = Constants.getHeight();
        // Field must wrap with the same size used here.
        Field.WIDTH = width;
        Field.HEIGHT = height;
        alive = new ArrayList<AnimalInfo>();
        curTurn = -1;
        // A null cell means never seen or marked; exploration treats null as unexplored.
        food = new FoodInfo[width][height];
        actions = new HashMap<Being, Event>();
        // Cleared so the best growth cell is searched again once the grid is fully seen.
        bestFood = null;
    }

    public String getName() {
        return "Mamont";
    }

    public String getOwnerName() {
        return "player: " + getName();
    }

    public BeingParams getParams() {
        return new BeingParams(MASS, SPEED);
    }

    // основной алгоритм

    public void processEvent(BeingInterface bi, Event event) {
        switch (event.kind()) {
        case BEING_BORN:
            {
				AnimalInfo ai = new AnimalInfo();
				ai.being = this;
                alive.add(ai);
            }
            break;
        case BEING_DEAD:
            {
				int i;
                // Linear search by identity for this instance's entry; nothing is removed if it is
                // absent.
                for (i = 0; i < alive.size() && alive.get(i).being != this; ++i);
                if (i < alive.size()) alive.remove(i);
            }
            break;
        }
    }

    public Event makeTurn(BeingInterface bi) {
        synchronized (Mamont.class) {
            int turn = bi.getTurnsCount();
            // Only the first caller in a turn plans for everyone; later callers just read the map.
            if (turn != curTurn) {
                curTurn = turn;
                findActions(bi);
            }
        }
        Event res = actions.get(this);
        if (res == null) {
        	// Creatures with no planned action fall back to eating with a huge requested amount.
        	res = new Event(EventKind.ACTION_EAT, 10000000f);         //  ничего не делаем
        }
        return res;
    }

    // операции

    private static  Random rnd = new Random();

    private static void findActions(BeingInterface bi) {
		try {
	        // Drop last turn's plans so the stages' containsKey checks see this turn only.
	        actions.clear();
	        // данные по всем мамонтам
	    	for (AnimalInfo ai : alive) {
	            // данные мамонта
	            Location loc = bi.getLocation(ai.being);
	            ai.x = loc.getX();
	            ai.y = loc.getY();
		        ai.energy = bi.getEnergy(ai.being);
		        // данные по пищевым ресурсам
		        ArrayList<PointInfo> points = new ArrayList<PointInfo>(bi.getNeighbourInfo(ai.being));
		        // Adding the own cell guarantees each creature's cell has an entry, which findEats
		        // reads without a null check.
		        points.add(bi.getPointInfo(ai.being));
		        for (PointInfo pi : points) {
	                int x = pi.getLocation().getX();
	                int y = pi.getLocation().getY();
	                if (food[x][y] == null) food[x][y] = new FoodInfo();
	                food[x][y].maxCount = pi.getMaxCount(ai.being);
	                food[x][y].growthRate = pi.getGrowthRate(ai.being);
	                food[x][y].count = pi.getCount(ai.being);
	            }
	        }
	    	// операции
		    findBorns(bi);              // найдем рожаемых мамонтов
		    findEats(bi);               // найдем, где достаточно пищи
		    findMoves(bi);              // найдем, для каждого мамонта ход
		    findAttacks(bi);            // отправим кого нибудь убивать
        }
        catch (RuntimeException e) {
        	throw e;
		}
    }

    private static void findBorns(BeingInterface bi) {
        // сортируем мамонтов в порядке увеличения энергии
        Collections.sort(alive, new Comparator<AnimalInfo>() {
            public int compare(AnimalInfo a, AnimalInfo b) {
                return a.energy < b.energy ? -1 : a.energy > b.energy ? 1 : 0;
            }
        });
        int i = alive.size() - 1;
        while (true) {
            // пытаемся образовать множество
            int j = i;
            float sum = 0;
            for (; j >= 0; --j) {
                sum += alive.get(j).energy;
                // Group j..i qualifies once total energy exceeds 800 plus 180 kept by each of the
                // i - j donors; e.g. 600 alone fails, but 500 + 600 = 1100 > 980 passes.
                if (sum > (i - j) * MIN_ENERGY * MASS + MASS * 0.8f + EPS) break;
            }
            // No qualifying group remains among the poorer creatures.
            if (j == -1) break;
            // множество j .. i
            // найдем хороший квадратик
            int[] x = new int[i - j + 1];
            int[] y = new int[i - j + 1];
            for (int k = j; k <= i; ++k) {
                x[k - j] = alive.get(k).x;
                y[k - j] = alive.get(k).y;
            }
            // Meeting cell is where the slowest-to-arrive member gets soonest.
            Location loc = Field.getCommonLocation(x, y, SPEED);
            // все уже там ?
            boolean allThere = true;
            for (int k = j; k <= i; ++k) {
                if (alive.get(k).x != loc.getX() || alive.get(k).y != loc.getY()) {
                    allThere = false;
                    break;
                }
            }
            if (!allThere) {
                // бежим к месту встречи
                for (int k = j; k <= i; ++k) {
                    Rectangle rect = Field.getNextRectangle(alive.get(k).x, alive.get(k).y, loc.getX(), loc.getY(), SPEED);
                    // Each member takes the cell in its rectangle bordering the most unseen cells,
                    // and that area is marked so other movers prefer new ground.
                    Location nextLoc = getLocationInRectangle(rect);
                    createFood(nextLoc.getX(), nextLoc.getY());
                    actions.put(alive.get(k).being, new Event(EventKind.ACTION_MOVE_TO, nextLoc));
                }
            }
            else {
                // собираемся рожать !
                Integer id = bi.getId(alive.get(i).being);
                for (int k = j; k < i; ++k) {
                    // Each donor keeps exactly MIN_ENERGY * MASS = 180 energy.
                    float give = alive.get(k).energy - MIN_ENERGY * MASS;
                    actions.put(alive.get(k).being, new Event(EventKind.ACTION_GIVE, id, give));
                }
                actions.put(alive.get(i).being, new Event(EventKind.ACTION_BORN, new BeingParams(MASS, SPEED)));
            }
            i = j - 1;
        }
    }

    private static void findEats(BeingInterface bi) {
        // едим где стоим
		for (AnimalInfo ai : alive) {
			Being being = ai.being;
			if (actions.containsKey(being)) continue;
            int x = ai.x;
            int y = ai.y;
            // Lowering the recorded count stops a crowd overeating one cell: count 150 feeds two
            // creatures (150 → 50 → 0), not a third.
            if (food[x][y].count > FOOD_EAT) {
                float bite = 100f;
                actions.put(being, new Event(EventKind.ACTION_EAT, bite));
                food[x][y].count = Math.max(0f, food[x][y].count - bite);
            }
        }
        // идем в соседнюю клетку, где есть еда
        loop:
        for (AnimalInfo ai : alive) {
			Being being = ai.being;
			if (actions.containsKey(being)) continue;
            int x = ai.x;
            int y = ai.y;
            // Takes the first 3x3 cell with enough food; counts aren't reduced, so several
            // creatures may pick the same cell.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    int nx = (x + dx + width) % width;
                    int ny = (y + dy + height) % height;
                    if (food[nx][ny].count > FOOD_EAT) {
                        actions.put(being, new Event(EventKind.ACTION_MOVE_TO, new Location(nx, ny)));
                        continue loop;
                    }
                }
            }
        }

    }

    private static void findMoves(BeingInterface bi) {
        // идем туда, где больше неизведанных клеток
		for (AnimalInfo ai : alive) {
			Being being = ai.being;
			if (actions.containsKey(being)) continue;
            int x = ai.x;
            int y = ai.y;
            // лучший столбик
            int sp = (int)SPEED;
            // A one-element start suffices: any cell's unseen count beats -1, so best[1] is read
            // only after best holds a real result.
            int[] best = new int[] {-1};
            int rx = -1, ry = -1;
            for (int dx = -sp; dx <= sp; dx++) {
                for (int dy = -sp; dy <= sp; dy++) {
                    int nx = (x + dx + width) % width;
                    int ny = (y + dy + height) % height;
                    int[] cur = getFood(nx, ny);
                    // Most unseen neighbours first, then most seen cells around; the first cell
                    // scanned wins full ties.
                    if (cur[0] > best[0] || cur[0] == best[0] && cur[1] > best[1]) {
                        best = cur;
                        rx = nx;
                        ry = ny;
                    }
                }
            }
            // Candidates lie within one move on each axis, so the cell is reached this turn;
            // marking it steers later creatures elsewhere.
            if (best[0] > 0) {
                actions.put(being, new Event(EventKind.ACTION_MOVE_TO, new Location(rx, ry)));
                createFood(rx, ry);
            }
            else {
                // идем к ближайшей неизведанной клетке
                Location loc = getNearestNullFood(x, y);
                // идем к лучшей еде !
                if (loc == null) loc = bestFood;
                // A creature already on the target gets no move and is left to findAttacks.
                if (ai.x != loc.getX() || ai.y != loc.getY()) {
                    loc = Field.getNextLocation(x, y, loc.getX(), loc.getY(), SPEED);
                    actions.put(being, new Event(EventKind.ACTION_MOVE_TO, loc));
                }
            }
        }
    }

    private static void findAttacks(BeingInterface bi) {
        // Poorest idle creature, first one on ties; it only eats.
        AnimalInfo minEn = null;
		for (AnimalInfo ai : alive) {
			if (actions.containsKey(ai.being)) continue;
			if (minEn == null || ai.energy < minEn.energy) {
				minEn = ai;
			}
        }
        if (minEn == null) return;
        // организм с наименьшей энергией ест
        actions.put(minEn.being, new Event(EventKind.ACTION_EAT, 10000000f));
        // остальные атакуют
        Set<Integer> killed = new HashSet<Integer>();
        for (AnimalInfo ai : alive) {
			Being being = ai.being;
			if (actions.containsKey(being)) continue;
            Integer[] ids = bi.getPointInfo(being).getEntities(being, null);
            float maxMass = -1f;
            int enemy = 0;
            for (int id : ids) {
                if (killed.contains(id)) continue;
                if (bi.getOwner(being, id) == bi.getOwner(being, bi.getId(being))) continue;
                float needEnergy = 180f;
                // Attack only if energy stays at least 180 after subtracting 10 plus 5% of the
                // target's mass; a 1000-mass target needs 240.
                if (ai.energy - 10 - 0.05f * bi.getMass(being, id) < needEnergy) continue;
                if (bi.getMass(being, id) > maxMass) {
                    maxMass = bi.getMass(being, id);
                    enemy = id;
                }
            }
            if (maxMass < 0f) {
                actions.put(being, new Event(EventKind.ACTION_EAT, 10000000f));
            }
            else {
                // Other attackers this turn skip a target already chosen.
                killed.add(enemy);
                actions.put(being, new Event(EventKind.ACTION_ATTACK, enemy, null));
            }
        }
    }

    // еда
    // [0] - сколько неизведанных клеток рядом (3x3)
    // [1] - сколько изведанных клеток (5x5)

    private static int[] getFood(int x, int y) {
        // res[1] counts seen cells in the 5x5 block (0..25), res[0] unseen cells only in the inner
        // 3x3 (0..9).
        int[] res = new int[2];
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                int nx = (x + dx + width) % width;
                int ny = (y + dy + height) % height;
                if (food[nx][ny] != null) {
                    res[1]++;
                }
                else if (Math.abs(dx) <= 1 && Math.abs(dy) <= 1) {
                    res[0]++;
                }
            }
        }
        return res;
    }

    /**
     * Exhaustive scan for the unseen cell fewest steps away; strict < keeps the first in x-then-y
     * order.
     */
    private static Location getNearestNullFood(int x, int y) {
        int rx = x, ry = y, steps = Integer.MAX_VALUE;
        boolean hasNullFood = false;
        for (int fx = 0; fx < width; ++fx) {
            for (int fy = 0; fy < height; ++fy) {
                if (food[fx][fy] != null) continue;
                hasNullFood = true;
                int cur = Field.getNumSteps(x, y, fx, fy, SPEED);
                if (cur < steps) {
                    steps = cur;
                    rx = fx;
                    ry = fy;
                }
            }
        }
        // With the grid fully seen, the highest growth-rate cell is chosen once and kept until
        // reinit.
        if (!hasNullFood && bestFood == null) {
            float gr = -1;
            for (int i = 0; i < width; ++i) {
                for (int j = 0; j < height; ++j) {
                    if (food[i][j].growthRate > gr) {
                        gr = food[i][j].growthRate;
                        bestFood = new Location(i, j);
                    }
                }
            }
        }
        // null tells findMoves to head for bestFood.
        return hasNullFood ? new Location(rx, ry) : null;
    }

    private static Location bestFood;

    /**
     * Marks the 3x3 block as explored by giving unseen cells empty entries (count 0), leaving
     * existing readings untouched.
     */
    private static void createFood(int x, int y) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                int nx = (x + dx + width) % width;
                int ny = (y + dy + height) % height;
                if (food[nx][ny] == null) food[nx][ny] = new FoodInfo();
            }
        }
    }

    /**
     * Returns the rectangle cell bordering the most unseen cells, the first scanned on ties.
     */
    private static Location getLocationInRectangle(Rectangle rect) {
        int rx = rnd.nextInt(2) == 1 ? rect.x1 : rect.x2;
        int ry = rnd.nextInt(2) == 1 ? rect.y1 : rect.y2;
        int best = -1;
        for (int x = rect.x1; ; x = (x + 1) % width) {
            for (int y = rect.y1; ; y = (y + 1) % height) {
                int[] a = getFood(x, y);
                if (a[0] > best) {
                    best = a[0];
                    rx = x;
                    ry = y;
                }
                // Loops end on reaching the far edge, so ranges that wrap (y1 > y2 or x1 > x2) are
                // walked correctly.
                if (y == rect.y2) break;
            }
            if (x == rect.x2) break;
        }
        return new Location(rx, ry);
    }
}
