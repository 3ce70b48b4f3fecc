/**
 * Server packet types. A size of -1 means a length byte comes first, -2 a length short.
 */
public class ServerPacket {

	/**
	 * Each type by its id, for reading incoming opcodes.
	 */
	static final ServerPacket[] byId = new ServerPacket[256];
	/**
	 * These constants must stay below byId. Static fields initialise in textual order, so if byId
	 * came later, the constructor's write would meet a null array.
	 */
	static final ServerPacket SEND_OBJECT = new ServerPacket(0, 4);
	static final ServerPacket REMOVE_OBJECT = new ServerPacket(1, 2);
	static final ServerPacket UPDATE_GROUND_ITEM = new ServerPacket(2, 7);
	/**
	 * A fixed size is the whole payload length. For example, readPacket waits until 14 bytes are
	 * available before it reads a projectile.
	 */
	static final ServerPacket SEND_PROJECTILE = new ServerPacket(3, 14);
	static final ServerPacket REMOVE_GROUND_ITEM = new ServerPacket(4, 3);
	static final ServerPacket SOUND_EFFECT = new ServerPacket(5, 5);
	static final ServerPacket SEND_GROUND_ITEM = new ServerPacket(6, 5);
	static final ServerPacket PLAYER_ANIM_AREA = new ServerPacket(7, 14);
	static final ServerPacket STILL_GFX = new ServerPacket(8, 6);
	static final ServerPacket ANIMATE_OBJECT = new ServerPacket(9, 4);
	/**
	 * From here on the sizes are negative, so readPacket first reads a length short (or a byte for
	 * PLAY_SONG).
	 */
	static final ServerPacket PLAYER_INFO = new ServerPacket(10, -2);
	static final ServerPacket RUN_SCRIPT = new ServerPacket(11, -2);
	static final ServerPacket PLAY_SONG = new ServerPacket(12, -1);
	static final ServerPacket MARKER_SET_UPDATE = new ServerPacket(13, -2);
	static final ServerPacket LABEL_SET_UPDATE = new ServerPacket(14, -2);
	static final ServerPacket FRIEND_LIST_UPDATE = new ServerPacket(15, -2);
	static final ServerPacket CHANNEL_UPDATE = new ServerPacket(16, -2);

	final int id;
	final int size;

	ServerPacket(int id, int size) {
		this.id = id;
		this.size = size;
		// A duplicate id replaces the earlier type in byId. An id outside 0 to 255 throws during
		// class initialisation.
		byId[id] = this;
	}
}
