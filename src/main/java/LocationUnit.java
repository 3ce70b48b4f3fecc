/**
 * An 8x8-tile block of world map data.
 */
public class LocationUnit extends PacketWriter {

	int originX;
	int originZ;
	int originY;

	static void clearRange(int count) {
	}

	int getRegionX() {
		return 0;
	}

	int getRegionY() {
		return 0;
	}

	int getTileX() {
		return 0;
	}

	int getTileY() {
		return 0;
	}

	int getOffsetY() {
		return 0;
	}

	int getOffsetZ() {
		return 0;
	}

	void load(CacheHandle archive) {
	}

	boolean isReady() {
		return false;
	}

	void refresh() {
	}
}
