public class EnumLoader {

	static EnumDefinition loadEnum(int id) {
		return new EnumDefinition();
	}
}
