public class ParamTable extends LinkedNode {

	static NodeCache registry = new NodeCache();

	int[] values = new int[0];
}
