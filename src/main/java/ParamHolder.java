/**
 * Base for parameter definitions that look up a VarType per id through the subclass's getVarType.
 * getParam returns that type's default value, or null when the id has no type. decodeParam reads a
 * short id, then an int, long or string to match the type's Java class, or else instantiates that
 * class as a ParamCodec that reads itself. applyBrightness pushes brightness to the colour tables
 * and renderer, clears the definition cache and saves the setting.
 */
public abstract class ParamHolder extends ParamBase implements ParamLookup {

	protected ParamHolder(GameEdition edition, ParamScope scope, int size) {
		super(edition, scope, size);
	}

	protected abstract VarType getVarType(int id);

	public int getSize() {
		return super.size;
	}

	@Override
	public Object getParam(int id) {
		VarType varType = this.getVarType(id);
		return null != varType && varType.hasType() ? varType.getDefaultValue() : null;
	}

	public ParamValue decodeParam(Buffer buffer) {
		int id = buffer.readShort();
		VarType type = this.getVarType(id);
		ParamValue val = new ParamValue(id);
		Class<?> t = type.type.javaType;
		if (t == Integer.class) {
			val.value = buffer.readInt();
		} else if (Long.class == t) {
			val.value = buffer.readLong();
		} else if (String.class == t) {
			val.value = buffer.readString();
		} else
			try {
				ParamCodec codec = (ParamCodec) t.newInstance();
				codec.readFrom(buffer);
				val.value = codec;
			} catch (InstantiationException e) {
			} catch (IllegalAccessException e) {
			}

		return val;
	}
	static final void applyBrightness(double brightness) {
		ColorTables.setBrightness(brightness);
		((SpriteTextureProvider) ColorTables.activeRenderer).setBrightness(brightness);
		DefinitionStore.cache.clear();
		WidgetSettings.settings.brightness = brightness;
		LoginState.saveBrightness();
	}
}
