/**
 * A client script; also reads named files and sprite files.
 */
public class ArchiveText extends LinkedNode {

	/**
	 * A sprite file: a short count, maxWidth and maxHeight, a palette (a count byte, then that
	 * many medium colours for slots 0 on), then per sprite its offsetX, offsetY, width and height
	 * as shorts and width * height bytes of palette slots. Fills the statics that
	 * ImageFormat.createSprites reads.
	 */
	static void decodeSprites(byte[] data) {
		Buffer buffer = new Buffer(data);
		int count = SpriteData.count = buffer.readShort();
		SpriteData.maxWidth = buffer.readShort();
		SpriteData.maxHeight = buffer.readShort();
		HitSplatDef.palette = new int[256];
		for (int i = 0, colours = buffer.readByte(); i < colours; ++i) {
			HitSplatDef.palette[i] = buffer.readMedium();
		}

		SpriteData.offsetsX = new int[count];
		SpriteData.offsetsY = new int[count];
		SpriteSizes.widths = new int[count];
		SpriteData.heights = new int[count];
		PixelData.pixels = new byte[count][];
		for (int i = 0; i < count; ++i) {
			SpriteData.offsetsX[i] = buffer.readShort();
			SpriteData.offsetsY[i] = buffer.readShort();
			SpriteSizes.widths[i] = buffer.readShort();
			SpriteData.heights[i] = buffer.readShort();
			PixelData.pixels[i] = new byte[SpriteSizes.widths[i] * SpriteData.heights[i]];
			System.arraycopy(data, buffer.position, PixelData.pixels[i], 0, PixelData.pixels[i].length);
			buffer.position += PixelData.pixels[i].length;
		}
	}

	/**
	 * The file named file in the group named group (an unnamed file's name is ""), or null.
	 */
	static byte[] readText(CacheEntryData archive, String group, String file) {
		return archive.getFile(group, file);
	}

	/**
	 * The scripts archive (4). A script is group id, file 0: a Short instruction count, then each
	 * instruction as a Short opcode and its operand, a String for PUSH_STRING and an Int for every
	 * other opcode. An argument opcode's operand is the argument's index; a handler opcode's
	 * operand 1 has its handler read the focused widget, any other the hovered one.
	 */
	static CacheHandle archive;
	static NodeCache scripts = new NodeCache();
	static final int PUSH_INT = 0;
	static final int PUSH_STRING = 1;
	static final int PUSH_INT_ARG = 2;
	static final int PUSH_STRING_ARG = 3;
	static final int RETURN = 4;

	int[] instructions;
	int[] intOperands;
	String[] stringOperands;

	/**
	 * Returns null while the script is not in the cache.
	 */
	static ArchiveText loadScript(int id) {
		ArchiveText script = (ArchiveText) scripts.get(id);
		byte[] data;
		if (script == null && (data = archive.takeFile(id, 0)) != null) {
			scripts.put(script = decode(data), id);
		}

		return script;
	}

	static ArchiveText decode(byte[] data) {
		Buffer buffer = new Buffer(data);
		int count = buffer.readShort();
		ArchiveText script = new ArchiveText();
		script.instructions = new int[count];
		script.intOperands = new int[count];
		script.stringOperands = new String[count];
		for (int i = 0; i < count; ++i) {
			if ((script.instructions[i] = buffer.readShort()) == PUSH_STRING) {
				script.stringOperands[i] = buffer.readString();
			} else {
				script.intOperands[i] = buffer.readInt();
			}
		}

		return script;
	}

	/**
	 * Runs the script on empty stacks up to its return, leaving on the stacks what it leaves. Every
	 * opcode but the five of its own goes to the handlers in turn until one answers 1.
	 */
	static void run(ArchiveText script, int[] intArgs, String[] stringArgs, CacheIndex focused, CacheIndex hovered) {
		WidgetRegistry.focusedWidget = focused;
		WidgetHolder.hoveredWidget = hovered;
		ScriptContext.intStackPointer = 0;
		PixelData.stringStackPointer = 0;
		for (int pc = 0; ; ++pc) {
			int opcode = script.instructions[pc];
			int operand = script.intOperands[pc];
			if (opcode == PUSH_INT) {
				ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = operand;
			} else if (opcode == PUSH_STRING) {
				ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = script.stringOperands[pc];
			} else if (opcode == PUSH_INT_ARG) {
				ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = intArgs[operand];
			} else if (opcode == PUSH_STRING_ARG) {
				ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = stringArgs[operand];
			} else if (opcode == RETURN) {
				return;
			} else {
				boolean active = operand == 1;
				int result = SceneOps.handleWidgetLayoutOp(opcode, script, active);
				if (result == 2) {
					result = ScriptOpcodes.handleScriptOpcode(opcode, script, active);
				}

				if (result == 2) {
					result = WidgetFlags.handleEnumOpcode(opcode, script, active);
				}

				if (result == 2) {
					result = WidgetScriptHandler.handleSocialOpcode(opcode, script, active);
				}

				if (result == 2) {
					result = EntryOrder.handleCameraOpcode(opcode, script, active);
				}

				if (result == 2) {
					result = WidgetScriptHandler.adjustStackForOpcode(opcode, script, active);
				}

				if (result != 1) {
					throw new IllegalStateException("unknown script opcode " + opcode);
				}
			}
		}
	}

	/**
	 * Reads the RUN_SCRIPT server packet (id 11, length short first) and runs its script. Payload:
	 * Int script id, Int uid of the focused widget, Int uid of the hovered widget (-1: none), a Byte
	 * count of Int arguments and those Ints, a Byte count of String arguments and those Strings.
	 * The packet is dropped while the script is not in the cache.
	 */
	static void readRunScript(Buffer buffer) {
		int id = buffer.readInt();
		CacheIndex focused = WidgetLookup.getWidgetByUID(buffer.readInt());
		CacheIndex hovered = WidgetLookup.getWidgetByUID(buffer.readInt());
		int[] intArgs = new int[buffer.readByte()];
		for (int i = 0; i < intArgs.length; ++i) {
			intArgs[i] = buffer.readInt();
		}

		String[] stringArgs = new String[buffer.readByte()];
		for (int i = 0; i < stringArgs.length; ++i) {
			stringArgs[i] = buffer.readString();
		}

		ArchiveText script = loadScript(id);
		if (script != null) {
			run(script, intArgs, stringArgs, focused, hovered);
		}
	}
}
