/**
 * Carries a single integer id and has no behaviour of its own.
 */
public class SortEntry {

	int id;
}
