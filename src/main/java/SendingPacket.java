/**
 * Client packet types. A size of -1 means the sender writes a length byte first, -2 a length short.
 */
public class SendingPacket {

	/**
	 * Ids count up from 0 in declaration order, and no two constants share an id.
	 */
	static final SendingPacket PLAYER_OP_ATTACK = new SendingPacket(0, 3);
	static final SendingPacket PLAYER_OP_TWO = new SendingPacket(1, 3);
	static final SendingPacket PLAYER_OP_THREE = new SendingPacket(2, 3);
	static final SendingPacket PLAYER_OP_FOUR = new SendingPacket(3, 3);
	static final SendingPacket ENTER_AMOUNT_PACKET = new SendingPacket(4, 4);
	/**
	 * Text entry, clan creation and clan channel joins send a length byte before their payload.
	 * Private messages (id 8) send a length short instead.
	 */
	static final SendingPacket ENTER_TEXT_PACKET = new SendingPacket(5, -1);
	static final SendingPacket CREATE_CLAN = new SendingPacket(6, -1);
	static final SendingPacket SET_GE_ITEM = new SendingPacket(7, 2);
	static final SendingPacket SEND_PRIVATE_MESSAGE_PACKET = new SendingPacket(8, -2);
	static final SendingPacket JOIN_CLAN_CHANNEL = new SendingPacket(9, -1);
	static final SendingPacket RESIZE_PACKET = new SendingPacket(10, 5);

	final int id;
	final int size;

	/**
	 * Unlike ServerPacket, nothing here registers the type in a lookup table, so code reaches each
	 * type only through these constants.
	 */
	SendingPacket(int id, int size) {
		this.id = id;
		this.size = size;
	}
}
