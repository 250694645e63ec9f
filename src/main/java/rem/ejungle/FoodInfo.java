/*
 * Last recorded food amount, capacity and growth rate of one cell.
 */
package rem.ejungle;

public class FoodInfo {
	public float count;
	public float maxCount;
	public float growthRate;
}
