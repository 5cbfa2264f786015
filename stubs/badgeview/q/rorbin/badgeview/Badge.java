/*
 * Stand-in for q.rorbin badgeview, which no registry serves: a count badge bound to a view.
 * Written from the app's calls.
 */
package q.rorbin.badgeview;

public interface Badge {

	/** Shows the number over the target; 0 (or less) hides the badge. */
	Badge setBadgeNumber(int badgeNumber);

	/** When not exact, numbers over 99 show as "99+". */
	Badge setExactMode(boolean isExact);

	Badge setShowShadow(boolean showShadow);
}
