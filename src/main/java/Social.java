/**
 * Holds a static SocialList instance, created when the class first initialises.
 */
public class Social {

	static SocialList socialList = new SocialList();
}
