public class NameUtil {

	/**
	 * A name as the lists keep it: underscores as spaces, no leading, trailing or doubled spaces.
	 */
	static String normalizeName(String name) {
		return name.replace('_', ' ').trim().replaceAll(" +", " ");
	}
}
