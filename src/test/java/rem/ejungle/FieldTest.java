/*
 * Checks Field's static route planning on the 100 x 100 wrapped field at speed 10: distance, step
 * count, next cell, the box of next cells and a meeting cell, plus the routes that Field.main
 * prints.
 */
package rem.ejungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import universum.bi.Location;

public class FieldTest {
    @Test
    public void sampleRoutesPrintEveryRow() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            Field.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String text = out.toString();
        assertTrue(text.startsWith("WIDTH=100 HEIGHT=100"));
        // Gaps of 20 and 30 give distance 30 and three steps, a next cell of (40, 40), and a box
        // along y 40 whose cells all stay 20 from (30, 20).
        assertTrue(text.contains("x1=50 y1=50 x2=30 y2=20 speed=10.0\ngetDistance=30\ngetNumSteps=3\n"
                + "getNextLocation=Location[x=40, y=40]\ngetNextRectangle=(40, 40)-(50, 40)\n"));
        assertEquals(4, text.split("getNextRectangle=", -1).length - 1);
    }

    @Test
    public void distanceAndStepsTakeTheShorterWayRound() {
        // Going left across the edge, x is 10 away and y only 2, so the distance is the larger
        // gap, 10.
        assertEquals(10, Field.getDistance(0, 5, 90, 7));
        assertEquals(3, Field.getNumSteps(0, 0, 25, 0, 10));
        assertEquals(2, Field.getNumSteps(0, 0, 20, 0, 10));
    }

    @Test
    public void nextLocationWrapsAndTiesGoBackwards() {
        // x goes from 95 to 5 across the edge in one step of 10; y is 13 back from 3 to 90, so it
        // moves 10 back to 93. For 50 either way, the tie goes to 90.
        assertEquals(new Location(5, 93), Field.getNextLocation(95, 3, 5, 90, 10));
        assertEquals(new Location(90, 0), Field.getNextLocation(0, 0, 50, 0, 10));
    }

    @Test
    public void nextRectangleHoldsCellsNoFartherThanTheNextLocation() {
        Rectangle rect = Field.getNextRectangle(50, 50, 50, 20, 10);
        assertEquals("(40, 40)-(60, 40)", rect.toString());
        rect = Field.getNextRectangle(5, 50, 5, 20, 10);
        assertEquals(95, rect.x1);
        assertEquals(15, rect.x2);
    }

    @Test
    public void commonLocationMinimisesTheSlowestArrival() {
        assertEquals(new Location(0, 0), Field.getCommonLocation(new int[] {0}, new int[] {0}, 10));
        // The only cell one step from both lies across the edge.
        assertEquals(new Location(90, 0), Field.getCommonLocation(new int[] {0, 80}, new int[] {0, 5}, 10));
    }
}
