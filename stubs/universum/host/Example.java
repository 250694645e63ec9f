package universum.host;

import java.util.ArrayList;
import java.util.List;

import rem.ejungle.Mamont;
import rem.ejungle.Tarakan;
import universum.bi.Being;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.UserGameInfo;

/**
 * Stand-in for the game engine's host: lays out a small World, starts Mamonts and Tarakans, and
 * plays the turns (the first argument, 5 by default), printing every being's action.
 */
public class Example {
    public static void main(String[] args) {
        int turns = args.length > 0 ? Integer.parseInt(args[0]) : 5;
        World world = new World();
        List<Being> beings = new ArrayList<>();
        // x, y, energy: three Mamonts that form a birth group, and a poorer one on rich food.
        int[][] mamonts = {{10, 10, 300}, {13, 11, 400}, {15, 14, 500}, {60, 60, 100}};
        world.setFood(60, 60, 80, 100, 1);
        for (int[] m : mamonts) {
            Mamont mamont = new Mamont();
            world.add(mamont, m[0], m[1], m[2]);
            beings.add(mamont);
        }
        // x, y, energy: one ready to give birth, one on food, and two that have to look for it.
        float[][] tarakans = {{30, 30, 1.3f}, {40, 40, 0.5f}, {45, 40, 0.5f}, {80, 20, 0.5f}};
        world.setFood(40, 40, 1, 2, 0.1f);
        world.setFood(47, 41, 1, 2, 0.1f);
        for (float[] t : tarakans) {
            Tarakan tarakan = new Tarakan();
            world.add(tarakan, (int)t[0], (int)t[1], t[2]);
            beings.add(tarakan);
        }
        // Each being class keeps its plan in statics, so reinit is called once a class.
        beings.get(0).reinit(new UserGameInfo());
        beings.get(mamonts.length).reinit(new UserGameInfo());
        for (Being being : beings) {
            being.processEvent(world, new Event(EventKind.BEING_BORN, being.getParams()));
        }
        for (int turn = 0; turn < turns; ++turn) {
            for (Being being : beings) {
                Event action = being.makeTurn(world);
                System.out.println("turn " + turn + " " + being.getName() + " #" + world.getId(being)
                        + " at " + world.getLocation(being) + " energy " + world.getEnergy(being) + ": "
                        + (action == null ? "no action" : action));
                if (action != null) world.apply(being, action);
            }
            world.nextTurn();
        }
    }
}
