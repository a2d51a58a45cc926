package unnamed;

/**
 * Two independent per-uid checks; this interface does not relate their results.
 */
interface UidFilter
{
	boolean isUidAllowed(int uid);
	boolean isUidExcluded(int uid);
}
