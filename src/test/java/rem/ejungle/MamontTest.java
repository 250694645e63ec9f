/*
 * Drives Mamonts on a 100 x 100 World, calling makeTurn and applying actions by hand as the host
 * does, to check gathering and giving, eating and moving to food, exploring, attacking a foreign
 * being and replanning on a larger field.
 */
package rem.ejungle;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;
import universum.host.World;

public class MamontTest {
    private final World world = new World();

    /** Places Mamonts, each row x, y, energy, and starts them as the host does. */
    private Mamont[] start(int[]... rows) {
        Mamont[] res = new Mamont[rows.length];
        for (int i = 0; i < rows.length; ++i) {
            res[i] = new Mamont();
            world.add(res[i], rows[i][0], rows[i][1], rows[i][2]);
        }
        // reinit goes to the first Mamont only, before any birth event, as Example does once for
        // each being class.
        res[0].reinit(new UserGameInfo());
        for (Mamont m : res) {
            m.processEvent(world, new Event(EventKind.BEING_BORN, m.getParams()));
        }
        return res;
    }

    @Test
    public void groupGathersOnOneCellThenGivesToTheRichestWhichGivesBirth() {
        Mamont[] m = start(new int[] {10, 10, 300}, new int[] {13, 11, 500}, new int[] {15, 14, 400});
        assertEquals(new BeingParams(1000, 10), m[0].getParams());
        // The meeting cell comes from an extra makeTurn call, so the loop also checks that a
        // second call in the same turn names the same cell.
        Location meeting = m[0].makeTurn(world).location();
        for (Mamont mamont : m) {
            Event e = mamont.makeTurn(world);
            assertEquals(new Event(EventKind.ACTION_MOVE_TO, meeting), e);
            world.apply(mamont, e);
        }
        world.nextTurn();
        // Ids follow add order, so id 1 is the 500-energy Mamont; World carries out no gives, and
        // each giver keeps 180 (300 - 120, 400 - 220).
        assertEquals(new Event(EventKind.ACTION_GIVE, 1, 120f), m[0].makeTurn(world));
        assertEquals(new Event(EventKind.ACTION_BORN, new BeingParams(1000, 10)), m[1].makeTurn(world));
        assertEquals(new Event(EventKind.ACTION_GIVE, 1, 220f), m[2].makeTurn(world));
    }

    @Test
    public void eatsRichFoodMovesToItNextDoorElseExploresAndForgetsTheDead() {
        world.setFood(20, 20, 50, 100, 1);
        world.setFood(41, 39, 50, 100, 1);
        Mamont[] m = start(new int[] {20, 20, 100}, new int[] {40, 40, 100}, new int[] {70, 70, 100});
        assertEquals(new Event(EventKind.ACTION_EAT, 100f), m[0].makeTurn(world));
        assertEquals(new Event(EventKind.ACTION_MOVE_TO, new Location(41, 39)), m[1].makeTurn(world));
        Event explore = m[2].makeTurn(world);
        assertEquals(EventKind.ACTION_MOVE_TO, explore.kind());
        // The explored cell must lie one step of speed 10 from (70, 70).
        int steps = Field.getNumSteps(70, 70, explore.location().getX(), explore.location().getY(), 10);
        assertEquals(1, steps);

        // After its death event m[0] still answers, now eating 1e7 instead of 100, while m[1]
        // keeps its course to (41, 39).
        m[0].processEvent(world, new Event(EventKind.BEING_DEAD, m[0].getParams()));
        world.nextTurn();
        assertEquals(new Event(EventKind.ACTION_EAT, 10000000f), m[0].makeTurn(world));
        assertEquals(new Event(EventKind.ACTION_MOVE_TO, new Location(41, 39)), m[1].makeTurn(world));
    }

    @Test
    public void withEverythingSeenHeadsForTheBestGrowthWhereTheWeakestEatsAndAnotherAttacks() {
        world.setFood(30, 30, 0, 100, 5);
        int n = 34;
        int[][] rows = new int[n * n + 1][];
        // Mamonts every third cell see the whole field.
        for (int i = 0; i < n * n; ++i) {
            // Cells 0 to 99 in steps of 3 give 3 x 3 views that touch, with -1 wrapping to 99.
            rows[i] = new int[] {i / n * 3, i % n * 3, 100};
        }
        rows[n * n] = new int[] {30, 30, 300};
        Mamont[] m = start(rows);
        Tarakan foreign = new Tarakan();
        int foreignId = world.add(foreign, 30, 30, 1);
        Mamont weak = m[10 * n + 10];
        assertEquals(new Location(30, 30), world.getLocation(weak));
        assertEquals(new Event(EventKind.ACTION_EAT, 10000000f), weak.makeTurn(world));
        assertEquals(new Event(EventKind.ACTION_ATTACK, foreignId, null), m[n * n].makeTurn(world));
        // Heading for the growth at (30, 30), 27 away on both axes from (3, 3), one step of 10
        // ends on (13, 13).
        assertEquals(new Event(EventKind.ACTION_MOVE_TO, new Location(13, 13)), m[n + 1].makeTurn(world));
    }

    @Test
    public void aSecondGameOnALargerFieldPlansOnTheLargerField() {
        assertEquals(10, Field.getDistance(0, 0, 90, 0));
        // After setSize and a reinit, 90 lies 30 away on the 120-wide field; the finally reinits
        // again at 100 x 100 because every later test calls Field statically.
        Constants.setSize(120, 120);
        try {
            new Mamont().reinit(new UserGameInfo());
            assertEquals(30, Field.getDistance(0, 0, 90, 0));
        } finally {
            Constants.setSize(100, 100);
            new Mamont().reinit(new UserGameInfo());
        }
    }
}
