/*
 * Distance and movement helpers for a grid that wraps at both edges, where each axis gap is taken
 * the short way round and distance is the larger of the two gaps. Step counts divide that distance
 * by the integer part of the speed, rounding up. getNextLocation advances each axis by at most
 * that much, and getNextRectangle widens the result to the cells that cost no extra steps.
 * getCommonLocation searches the whole grid for a meeting cell, and every method reads WIDTH and
 * HEIGHT, which Mamont.reinit reassigns.
 */
package rem.ejungle;

import universum.bi.Constants;
import universum.bi.Location;

public class Field {
    private Field() {
    }

    public static int WIDTH = Constants.getWidth();
    public static int HEIGHT = Constants.getHeight();

    /**
     * Wrapped Chebyshev distance, e.g. width 100 with x 5 and 95 gives dx = min(90, 10) = 10.
     */
    public static int getDistance(int x1, int y1, int x2, int y2) {
        int dx = Math.abs(x1 - x2);
        dx = Math.min(dx, WIDTH - dx);
        int dy = Math.abs(y1 - y2);
        dy = Math.min(dy, HEIGHT - dy);
        return Math.max(dx, dy);
    }

    public static int getNumSteps(int x1, int y1, int x2, int y2, float speed) {
        int sp = (int)speed;
        // Ceiling division: distance 25 at speed 10 gives (25 + 9) / 10 = 3 steps.
        return (getDistance(x1, y1, x2, y2) + sp - 1) / sp;
    }

    public static Location getNextLocation(int x1, int y1, int x2, int y2, float speed) {
        int sp = (int)speed;
        int rx, ry, dx, dy;
        // Forward gap modulo WIDTH; moving forward happens only when it is strictly shorter, so an
        // exact half-way tie moves backward. E.g. WIDTH 100, x1 95, x2 5: dx 10, so rx = (95 + 10)
        // % 100 = 5 at speed 10.
        dx = x2 - x1; if (dx < 0) dx += WIDTH;
        if (dx < WIDTH - dx) {
            rx = (x1 + Math.min(sp, dx)) % WIDTH;
        }
        else {
            rx = (x1 - Math.min(sp, WIDTH - dx) + WIDTH) % WIDTH;
        }
        dy = y2 - y1; if (dy < 0) dy += HEIGHT;
        if (dy < HEIGHT - dy) {
            ry = (y1 + Math.min(sp, dy)) % HEIGHT;
        }
        else {
            ry = (y1 - Math.min(sp, HEIGHT - dy) + HEIGHT) % HEIGHT;
        }
        return new Location(rx, ry);
    }

    /**
     * Grows each side of the greedy next cell one cell at a time and stops at the first cell that
     * is more than speed from the start on that axis, or that needs more steps to the target. The
     * y sides are tested at column x1 only.
     */
    public static Rectangle getNextRectangle(int x1, int y1, int x2, int y2, float speed) {
        int sp = (int)speed;
        Location loc = getNextLocation(x1, y1, x2, y2, speed);
        Rectangle res = new Rectangle();
        res.x1 = res.x2 = loc.getX();
        res.y1 = res.y2 = loc.getY();
        // Remaining steps from the greedy cell; every widened cell must not exceed this.
        int steps = getNumSteps(res.x1, res.y1, x2, y2, speed);
        while (true) {
        	res.x1 = (res.x1 - 1 + WIDTH) % WIDTH;
        	int dx = Math.abs(res.x1 - x1); 
            dx = Math.min(dx, WIDTH - dx);
            if (dx > sp || getNumSteps(res.x1, res.y1, x2, y2, speed) > steps) {
            	// Step back off the rejected cell so the edge stays on the last accepted one.
            	res.x1 = (res.x1 + 1) % WIDTH;
            	break;
            }
        }
        while (true) {
        	res.x2 = (res.x2 + 1) % WIDTH;
        	int dx = Math.abs(res.x2 - x1); 
            dx = Math.min(dx, WIDTH - dx);
            if (dx > sp || getNumSteps(res.x2, res.y1, x2, y2, speed) > steps) {
            	res.x2 = (res.x2 - 1 + WIDTH) % WIDTH;
            	break;
            }
        }
        while (true) {
        	res.y1 = (res.y1 - 1 + HEIGHT) % HEIGHT;
        	int dy = Math.abs(res.y1 - y1);
            dy = Math.min(dy, HEIGHT - dy);
            if (dy > sp || getNumSteps(res.x1, res.y1, x2, y2, speed) > steps) {
            	res.y1 = (res.y1 + 1) % HEIGHT;
            	break;
            }
        }
        while (true) {
        	res.y2 = (res.y2 + 1) % HEIGHT;
        	int dy = Math.abs(res.y2 - y1); 
            dy = Math.min(dy, HEIGHT - dy);
            if (dy > sp || getNumSteps(res.x1, res.y2, x2, y2, speed) > steps) {
            	res.y2 = (res.y2 - 1 + HEIGHT) % HEIGHT;
            	break;
            }
        }
        return res;
    }

    /**
     * Exhaustive search minimising the largest step count any given point needs; strict < keeps
     * the first such cell in x-then-y order, and empty arrays yield (0,0).
     */
    public static Location getCommonLocation(int[] x, int[] y, float speed) {
        Location res = null;
        int min = Integer.MAX_VALUE;
        for (int rx = 0; rx < WIDTH; ++rx) {
            for (int ry = 0; ry < HEIGHT; ++ry) {
                int max = 0;
                for (int i = 0; i < x.length; ++i) {
                    max = Math.max(max, getNumSteps(x[i], y[i], rx, ry, speed));
                }
                if (max < min) {
                    min = max;
                    res = new Location(rx, ry);
                }
            }
        }
        return res;
    }

    /**
     * Each data row is x1, y1, x2, y2, speed.
     */
    public static void main(String[] args) {
        int[] data = {
                0, 0, 100, 100, 10,
                0, 0, 0, 100, 10,
                50, 50, 30, 20, 10,
                50, 50, 50, 50, 10,
        };
        System.out.println("WIDTH=" + WIDTH + " HEIGHT=" + HEIGHT);
        for (int i = 0; i < data.length; i += 5) {
            int x1 = data[i];
            int y1 = data[i + 1];
            int x2 = data[i + 2];
            int y2 = data[i + 3];
            float speed = data[i + 4];
            System.out.println("x1=" + x1 + " y1=" + y1 + " x2=" + x2 + " y2=" + y2 + " speed=" + speed);
            System.out.println("getDistance=" + getDistance(x1, y1, x2, y2));
            System.out.println("getNumSteps=" + getNumSteps(x1, y1, x2, y2, speed));
            System.out.println("getNextLocation=" + getNextLocation(x1, y1, x2, y2, speed));
            System.out.println("getNextRectangle=" + getNextRectangle(x1, y1, x2, y2, speed));
            System.out.println();
        }
    }
}
