package rem.ejungle;

import universum.bi.Being;

/**
 * Snapshot of one of our beings, refreshed each turn by findActions.
 */
public class AnimalInfo {
	public float mass;
	public float speed;
	public float energy;
    public int x;
    public int y;
    public Being being;
}
