/*
 * Drives Tarakans on a 100 x 100 World as the host does, checking birth, eating, stepping toward
 * food, following food that grew out of sight, the log lines when no move is planned or planning
 * fails, and planning on a larger field.
 */
package rem.ejungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.UserGameInfo;
import universum.host.World;

public class TarakanTest {
    private final World world = new World();

    /** Places Tarakans, each row x, y, energy, and starts them as the host does. */
    private Tarakan[] start(float[]... rows) {
        Tarakan[] res = new Tarakan[rows.length];
        for (int i = 0; i < rows.length; ++i) {
            res[i] = new Tarakan();
            world.add(res[i], (int)rows[i][0], (int)rows[i][1], rows[i][2]);
        }
        res[0].reinit(new UserGameInfo());
        for (Tarakan t : res) {
            born(t);
        }
        return res;
    }

    private void born(Tarakan t) {
        t.processEvent(world, new Event(EventKind.BEING_BORN, t.getParams()));
    }

    @Test
    public void givesBirthEatsAndStepsTowardFood() {
        world.setFood(40, 40, 0.1f, 1, 0);
        world.setFood(71, 70, 0.1f, 1, 0);
        Tarakan[] t = start(new float[] {10, 10, 1.3f}, new float[] {40, 40, 0.5f}, new float[] {40, 40, 0.5f},
                new float[] {70, 70, 0.5f});
        // At 1.3 energy t[0] gives birth to a child of mass 1.5 and speed 1.
        assertEquals(new Event(EventKind.ACTION_BORN, new BeingParams(1.5f, 1)), t[0].makeTurn(world));
        List<EventKind> kinds = new ArrayList<>();
        for (int i = 1; i <= 2; ++i) {
            Event e = t[i].makeTurn(world);
            kinds.add(e.kind());
            if (e.kind() == EventKind.ACTION_EAT) {
                // Only 0.1 food lies there, yet the bite asked for is 0.15; nothing is applied in
                // this test.
                assertEquals(0.15f, e.amount(), 0);
            } else {
                assertEquals(1, Field.getDistance(40, 40, e.location().getX(), e.location().getY()));
            }
        }
        // The two on the one food cell must split: one eats, the other steps to a neighbour.
        assertTrue(kinds.contains(EventKind.ACTION_EAT) && kinds.contains(EventKind.ACTION_MOVE_TO));
        assertEquals(new Event(EventKind.ACTION_MOVE_TO, new Location(71, 70)), t[3].makeTurn(world));
    }

    @Test
    public void withNothingAnywhereEatsInPlaceThenFollowsTheGrowthOutOfSight() {
        world.setFood(40, 40, 0, 1, 0.5f);
        int n = 34;
        float[][] rows = new float[n * n][];
        // Tarakans every third cell see the whole field.
        for (int i = 0; i < n * n; ++i) {
            rows[i] = new float[] {i / n * 3, i % n * 3, 0.5f};
        }
        Tarakan[] t = start(rows);
        for (Tarakan tarakan : t) {
            Event e = tarakan.makeTurn(world);
            assertEquals(new Event(EventKind.ACTION_EAT, 1e7f), e);
            // World eats nothing here, so (40, 40) keeps 0 food, and all end on (0, 0), whose view
            // spans 99 to 1 on each axis.
            world.apply(tarakan, new Event(EventKind.ACTION_MOVE_TO, new Location(0, 0)));
        }
        // From (0, 0), (40, 40) lies 40 off on both axes, so one diagonal step of speed 1 leads to
        // (1, 1).
        world.nextTurn();
        // Out of sight, (40, 40) is now thought to hold 0.5 food.
        assertEquals(new Event(EventKind.ACTION_MOVE_TO, new Location(1, 1)), t[0].makeTurn(world));
    }

    @Test
    public void logsWhenNoMoveIsPlannedAndWhenPlanningFails() {
        Tarakan[] t = start(new float[] {10, 10, 0.5f});
        Tarakan unborn = new Tarakan();
        world.add(unborn, 20, 20, 0.5f);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = System.err;
        // Stderr goes to a buffer so the log can be compared exactly; the finally puts the old
        // stream back.
        System.setErr(new PrintStream(err, true));
        try {
            assertNull(unborn.makeTurn(world));
            assertNotNull(t[0].makeTurn(world));
            // The two calls must log exactly one "res == null" line, ended by the separator that
            // println writes.
            assertEquals("res == null" + System.lineSeparator(), err.toString());
            // A being the world does not know breaks planning for all.
            born(new Tarakan());
            // The stray Tarakan got a birth event but was never added, so World's getLocation
            // gives null for it, and on the next turn t[0] returns null.
            world.nextTurn();
            assertNull(t[0].makeTurn(world));
        } finally {
            System.setErr(old);
        }
        // The logged failure must name Location.getX(), the call that a null location breaks.
        assertTrue(err.toString().contains("Location.getX()"));
    }

    @Test
    public void plansASecondGameOnALargerField() {
        start(new float[] {10, 10, 0.5f})[0].makeTurn(world);
        Constants.setSize(120, 120);
        try {
            World larger = new World();
            Tarakan t = new Tarakan();
            // (110, 110) fits only a World built after setSize, since World sizes its arrays when
            // it is constructed.
            larger.add(t, 110, 110, 0.5f);
            t.reinit(new UserGameInfo());
            born(t);
            assertEquals(EventKind.ACTION_MOVE_TO, t.makeTurn(larger).kind());
        } finally {
            // Only the size is restored, as start reinits before each later use.
            Constants.setSize(100, 100);
        }
    }
}
