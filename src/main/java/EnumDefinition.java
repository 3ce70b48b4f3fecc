public class EnumDefinition extends LinkedNode {

	int inputType;
	int outputType;
	String defaultString = "null";
	int defaultInt;
	int count;
	int[] keys = new int[0];
	int[] intValues = new int[0];
	String[] stringValues = new String[0];

	int getCount() {
		return this.count;
	}
}
