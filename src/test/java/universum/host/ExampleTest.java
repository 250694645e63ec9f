/*
 * Runs Example for its default five turns and checks that it prints a line for each being each
 * turn, and that some expected actions appear anywhere in the output.
 */
package universum.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ExampleTest {
    @Test
    public void playsFiveTurnsOfBothBeings() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out));
        try {
            Example.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String text = out.toString();
        // Five turns of eight beings, four Mamonts and four Tarakans, give 40 lines.
        assertEquals(5 * 8, text.split("\n").length);
        // Each line shows the energy before that turn's action is applied: Mamont #3 eats all 80
        // food on turn 0 and so shows 180, and Tarakan #5 eats 0.15 and shows 0.65.
        String[] expected = {
                "turn 0 Mamont #0 at Location[x=10, y=10] energy 300.0: ACTION_MOVE_TO Location[x=5, y=4]",
                "turn 1 Mamont #0 at Location[x=5, y=4] energy 300.0: ACTION_GIVE 2 120.0",
                "turn 1 Mamont #2 at Location[x=5, y=4] energy 500.0: ACTION_BORN",
                "turn 0 Mamont #3 at Location[x=60, y=60] energy 100.0: ACTION_EAT 100.0",
                "turn 1 Mamont #3 at Location[x=60, y=60] energy 180.0: ACTION_MOVE_TO",
                "turn 0 Tarakan #4 at Location[x=30, y=30] energy 1.3: ACTION_BORN",
                "turn 1 Tarakan #5 at Location[x=40, y=40] energy 0.65: ACTION_EAT 0.15",
                "turn 0 Tarakan #7 at Location[x=80, y=20] energy 0.5: ACTION_MOVE_TO",
        };
        for (String line : expected) {
            assertTrue(line, text.contains(line));
        }
    }
}
