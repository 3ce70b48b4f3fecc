/**
 * A whole-region block of world map data; also reads updates of players outside the local list.
 */
public class FacingReader extends PacketWriter {

	int originX;
	int originY;
	int originZ;

	static boolean readFacingUpdate(SecureBuffer buffer, int index) {
		return false;
	}

	static void readRegionUpdate(SecureBuffer buffer, int index) {
	}

	void load(CacheHandle archive) {
	}

	boolean isReady() {
		return false;
	}

	void refresh() {
	}
}
