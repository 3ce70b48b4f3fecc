/**
 * An underlay's colour on the world map, from config group 1. Opcodes: 1 rgbColor (medium),
 * 2 paletteIndex (short), 3 colourKey (medium), 4 hue, saturation and lightness (bytes); 0 ends.
 */
public class OverlayDefinition extends LinkedNode {

	static CacheHandle archive;

	int rgbColor = -1;
	int paletteIndex = -1;
	int colourKey;
	int hue;
	int saturation;
	int lightness;

	void decode(Buffer buffer) {
		while (true) {
			int opcode = buffer.readByte();
			switch (opcode) {
				case 0:
					return;
				case 1:
					this.rgbColor = buffer.readMedium();
					break;
				case 2:
					this.paletteIndex = buffer.readShort();
					break;
				case 3:
					this.colourKey = buffer.readMedium();
					break;
				case 4:
					this.hue = buffer.readByte();
					this.saturation = buffer.readByte();
					this.lightness = buffer.readByte();
			}
		}
	}
}
