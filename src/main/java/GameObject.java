public class GameObject {

	long tag;
	Renderable renderable;
}
