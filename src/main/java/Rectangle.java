/**
 * Integer rectangle with half-open bounds: contains needs x at least originX and below originX +
 * width, and y likewise. clipInto copies this rectangle's extent into result, then per axis raises
 * the origin to the clip's origin if lower, cuts the size at the clip's far edge and clamps a
 * negative size to 0; x 5 width 20 clipped to x 10 width 10 gives x 10 width 10. The string
 * accessors all return null. resetClientState clears the connection state, viewport players and
 * local player, resets each npc's facing, and sets the first 100 region flags to true.
 */
public class Rectangle {
	public int originX;
	public int originY;
	public int width;
	public int height;

	public Rectangle(final int x, final int y, final int width, final int height) {
		this.setLocation(x, y);
		this.setSize(width, height);
	}

	public Rectangle(final int width, final int height) {
		this(0, 0, width, height);
	}

	public void setLocation(final int x, final int y) {
		originX = x;
		originY = y;
	}

	public void setSize(final int newWidth, final int newHeight) {
		this.width = newWidth;
		this.height = newHeight;
	}

	public boolean contains(final int x, final int y) {
		return x >= originX && x < width + originX && y >= originY && y < this.height + originY;
	}

	public void clipInto(final Rectangle clipBounds, final Rectangle result) {
		clipHorizontal(clipBounds, result);
		clipVertical(clipBounds, result);
	}

	void clipHorizontal(final Rectangle clipBounds, final Rectangle result) {
		result.originX = originX;
		result.width = width;

		if (originX < clipBounds.originX) {
			result.width -= clipBounds.originX - originX;
			result.originX = clipBounds.originX;
		}

		if (result.getRight() > clipBounds.getRight()) {
			result.width -= result.getRight() - clipBounds.getRight();
		}

		if (result.width < 0) {
			result.width = 0;
		}
	}

	void clipVertical(final Rectangle clipBounds, final Rectangle result) {
		result.originY = originY;
		result.height = height;

		if (originY < clipBounds.originY) {
			result.height -= clipBounds.originY - originY;
			result.originY = clipBounds.originY;
		}

		if (result.getBottom() > clipBounds.getBottom()) {
			result.height -= result.getBottom() - clipBounds.getBottom();
		}

		if (result.height < 0) {
			result.height = 0;
		}
	}

	int getRight() {
		return originX + width;
	}

	int getBottom() {
		return originY + height;
	}

	@Override
	public String toString() {
		return null;
	}
	public String getName() {
    	return null;
    }
	public String getHash() {
    	return null;
    }

    public String getKey() {
    	return null;
    }

    public String getTitle() {
    	return null;
    }
	static void resetClientState() {
		client.connection.reset();
		client.connection.buffer.position = 0;
		client.connection.pending = null;
		client.connection.queued = null;
		client.connection.extra = null;
		client.connection.lastSent = null;
		client.connection.packetLength = 0;
		client.connection.bitOffset = 0;
		client.packetFlags = 0;
		StateCleaner.clear();
		client.sceneFlag = 0;
		client.tickCounter = 0;

		int index;
		for (index = 0; index < 2048; ++index) {
			client.viewportPlayers[index] = null;
		}

		LocalPlayerRef.myPlayer = null;

		for (index = 0; index < client.npcs.length; ++index) {
			Npc npc = client.npcs[index];
			if (null != npc) {
				npc.facingEntityId = -1;
				npc.facingLocked = false;
			}
		}

		PlayerSettings.reset();
		LocationUnit.clearRange(30);

		for (index = 0; index < 100; ++index) {
			client.regionFlags[index] = true;
		}

		StateReset.reset();
	}
}
