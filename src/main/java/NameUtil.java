public class NameUtil {

	static String normalizeName(String name) {
		return name;
	}
}
