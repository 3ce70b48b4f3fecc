/*
 * Tests for the script interpreter: each test encodes a script as opcode and operand pairs,
 * decodes it into the ArchiveText.scripts cache, runs it, then checks the int and string stacks,
 * the bytes written to client.connection, or other static client state. The stacks, the scripts
 * cache, the widget and definition caches, the social list and the connection are all static and
 * shared, so reset replaces or clears them before each test. TextureTest and ViewportFrameTest
 * also reuse run and ints to drive opcodes.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptInterpreterTest {

	/**
	 * Short aliases for the ArchiveText push and return opcodes, so scripts below read as opcode,
	 * operand pairs.
	 */
	static final int INT = ArchiveText.PUSH_INT, STRING = ArchiveText.PUSH_STRING, INT_ARG = ArchiveText.PUSH_INT_ARG,
			STRING_ARG = ArchiveText.PUSH_STRING_ARG, RETURN = ArchiveText.RETURN;

	/**
	 * A script file as the scripts archive stores it: pairs of opcode and operand.
	 */
	static byte[] script(Object... parts) {
		// A fixed 5000-byte buffer; the longest script here holds two 501-character texts, which
		// fits.
		Buffer buffer = new Buffer(5000);
		// The instruction count is half the number of parts, so parts must come in pairs: with an
		// odd count the loop reads parts[i + 1] past the end and throws.
		buffer.writeShort(parts.length / 2);
		for (int i = 0; i < parts.length; i += 2) {
			buffer.writeShort((Integer) parts[i]);
			// The operand's runtime type picks the encoding: a String is written as text, anything
			// else is cast to Integer and written as an int.
			if (parts[i + 1] instanceof String) {
				buffer.writeString((String) parts[i + 1]);
			} else {
				buffer.writeInt((Integer) parts[i + 1]);
			}
		}

		// Trims the array to the bytes actually written, as decode expects a whole file.
		return Arrays.copyOf(buffer.buffer, buffer.position);
	}

	/**
	 * Decodes the script file into the scripts' cache as loadScript would, and runs it.
	 */
	static void run(Object... parts) {
		// Clearing first makes id 1 the only script, so loadScript(1) must find this one.
		ArchiveText.scripts.clear();
		ArchiveText.scripts.put(ArchiveText.decode(script(parts)), 1);
		// Runs with no int or string arguments and null for the last two parameters.
		ArchiveText.run(ArchiveText.loadScript(1), new int[0], new String[0], null, null);
	}

	static int[] ints() {
		// Only the live part of the stack, up to its pointer, is returned.
		return Arrays.copyOf(ScriptStack.intStack, ScriptContext.intStackPointer);
	}

	static String[] strings() {
		return Arrays.copyOf(ScriptStack.stringStack, PixelData.stringStackPointer);
	}

	static int[] sent() {
		ServerConnection connection = client.connection;
		int[] bytes = new int[connection.buffer.position];
		for (int i = 0; i < bytes.length; ++i) {
			// Masking with 255 turns signed bytes into 0..255 so they compare with int literals
			// such as 210.
			bytes[i] = connection.buffer.buffer[i] & 255;
		}

		return bytes;
	}

	@BeforeEach
	void reset() {
		// A fresh connection each test means sent() sees only bytes written by that test.
		client.connection = new ServerConnection();
		Social.socialList = new SocialList();
		CacheHandle.current = null;
		ArchiveText.scripts.clear();
		WidgetLookup.widgets.clear();
		DefinitionCaches.primaryCache.clear();
	}

	@Test
	void runScriptPacketSendsPrivateMessageAndAmounts() {
		// Script 7 pushes string argument 0, "hi" and int argument 0 before 3116, then runs 3104
		// on "1234" and on "12a".
		ArchiveText.scripts.put(ArchiveText.decode(script(STRING_ARG, 0, STRING, "hi", INT_ARG, 0, 3116, 0, STRING, "1234",
				3104, 0, STRING, "12a", 3104, 0, 3103, 0, RETURN, 0)), 7);
		client.connection.cipherKey = 1;
		// The packet names script 7 and supplies int argument 3 and string argument "Bob", which
		// reappear in the sent bytes.
		ArchiveText.readRunScript(new Buffer(ByteScript.toBytes("Int:7 Int:-1 Int:-1 1 Int:3 1 \"Bob\"")));
		// Length short, the second text, the byte, the first text; then each amount as an Int.
		assertArrayEquals(new int[]{9, 0, 8, 'h', 'i', 0, 3, 'B', 'o', 'b', 0, 5, 0, 0, 4, 210, 5, 0, 0, 0, 0}, sent());
		assertTrue(ScriptStack.reloadRequested);
		// Every pushed value must have been popped again.
		assertEquals(0, ScriptContext.intStackPointer + PixelData.stringStackPointer);
	}

	@Test
	void textOverFiveHundredCharactersSendsNothing() {
		// 501 characters, one past 500; the long text is tried in both string positions and
		// neither sends.
		String text = "x".repeat(501);
		run(STRING, text, STRING, "ok", INT, 0, 3116, 0, STRING, "ok", STRING, text, INT, 0, 3116, 0, RETURN, 0);
		assertEquals(0, sent().length);
		assertEquals(0, ScriptContext.intStackPointer + PixelData.stringStackPointer);
	}

	@Test
	void enumLookupNeedsBothTypesToMatch() {
		EnumDefinition definition = new EnumDefinition();
		// Gives enum 5 the types 105 and 115, the default "none" and the entries 1 to "one" and 2
		// to "two"; it is stored under the id the script pushes.
		definition.decode(new Buffer(ByteScript.toBytes("1 105 2 115 3 \"none\" 5 Short:2 Int:1 \"one\" Int:2 \"two\" 0")));
		DefinitionCaches.primaryCache.put(definition, 5);
		run(INT, 105, INT, 115, INT, 5, INT, 2, 3408, 0, // match
				INT, 105, INT, 115, INT, 5, INT, 9, 3408, 0, // match, key missing: the default
				INT, 105, INT, 105, INT, 5, INT, 1, 3408, 0, // output type differs: int 0
				INT, 100, INT, 115, INT, 5, INT, 1, 3408, 0, // input type differs: "null"
				INT, 5, INT, 1, 3400, 0, INT, 5, 3411, 0, RETURN, 0);
		assertArrayEquals(new String[]{"two", "none", "null", "one"}, strings());
		// The int 0 is the lookup whose output type differs; "one" and 2 come from 3400 and 3411
		// on the same enum.
		assertArrayEquals(new int[]{0, 2}, ints());
	}

	@Test
	void friendsSortByTwoComparatorsAndIgnoredNamesAreRefused() {
		// Marked loaded up front, unlike serverFriendsListMakesTheListReady, where the list
		// becomes ready only through readFriends.
		Social.socialList.loadState = 2;
		run(STRING, "Cy", 3605, 0, STRING, "Al", 3605, 0, STRING, " Bo_ ", 3605, 0, STRING, "Di", 3605, 0,
				STRING, "Al", INT, 2, 3604, 0, STRING, "Bo", INT, 1, 3604, 0, STRING, "Cy", INT, 2, 3604, 0,
				STRING, "Di", INT, 1, 3604, 0, STRING, "Eve", 3607, 0, STRING, "Eve", 3605, 0, STRING, "Eve", 3609, 0,
				STRING, "Cy", 3609, 0, STRING, "Fay", 3609, 0, STRING, "Fay", 3606, 0, STRING, "Eve", 3623, 0,
				3628, 0, INT, 1, 3631, 0, INT, 0, 3629, 0, 3600, 0, INT, 0, 3601, 0, INT, 3, 3601, 0, INT, 3, 3603, 0,
				INT, 4, 3601, 0, RETURN, 0);
		// 3609 answers 0 for an ignored name and for a friend, 1 for a new friend; 3623 finds Eve.
		assertArrayEquals(new int[]{0, 0, 1, 1, 4, 2}, ints());
		assertArrayEquals(new String[]{"Di", "", "Al", "", "", ""}, strings());
		// " Bo_ " was stored under the name "Bo".
		assertEquals("Bo", Social.socialList.friends.get(1).getName());
	}

	@Test
	void channelListAnswersWithoutAndWithAChannel() {
		// With no channel joined the queries answer one empty string and two zeros.
		run(3611, 0, 3612, 0, INT, 0, 3626, 0, INT, 1, 3653, 0, RETURN, 0);
		assertArrayEquals(new String[]{""}, strings());
		assertArrayEquals(new int[]{0, 0}, ints());
		ChannelList.handleUpdate(new Buffer(ByteScript.toBytes("\"Chat\" \"Hi\" Long:40 1 Short:2  \"Ann\" Short:0 0 0 0  \"Ben\" Short:3 2 50 1")));
		// Ann becomes a friend so the existing comment's friends-last order applies.
		Social.socialList.addFriendName("Ann");
		// Sorted with friends last, Ben (online, level 50, a member) comes first.
		run(3611, 0, 3612, 0, INT, 0, 3626, 0, INT, 1, 3653, 0, INT, 0, 3626, 0, INT, 0, 3614, 0, INT, 0, 3627, 0,
				3616, 0, 3618, 0, 3625, 0, RETURN, 0);
		assertArrayEquals(new String[]{"Chat", "Hi"}, strings());
		assertArrayEquals(new int[]{2, 0, 1, 50, 1, 40, 1}, ints());
		// An update of a single zero byte leaves CacheHandle.current null.
		ChannelList.handleUpdate(new Buffer(new byte[]{0}));
		assertNull(CacheHandle.current);
	}

	@Test
	void serverFriendsListMakesTheListReady() {
		run(STRING, "Bob", 3605, 0, 3600, 0, INT, 0, 3601, 0, RETURN, 0);
		// Before readFriends the count query answers -2 and the name queries answer empty strings.
		assertArrayEquals(new int[]{-2}, ints());
		assertArrayEquals(new String[]{"", ""}, strings());
		// Two friends, Alice and Carol; afterwards the count is 2 and Carol's entry yields 301, 2,
		// "Carol" and "Caz".
		Social.socialList.readFriends(new Buffer(ByteScript.toBytes("Short:2  \"Alice\" \"\" Short:301 1  \"Carol\" \"Caz\" Short:0 2")));
		run(3600, 0, INT, 1, 3601, 0, INT, 0, 3603, 0, INT, 1, 3602, 0, RETURN, 0);
		assertArrayEquals(new int[]{2, 301, 2}, ints());
		assertArrayEquals(new String[]{"Carol", "Caz"}, strings());
	}

	@Test
	void cameraOpcodesFallBack() {
		// With no viewport widget the camera opcodes use their fallback values.
		client.viewportWidget = null;
		run(INT, 0, INT, -5, 6200, 0, INT, 0, INT, 0, 6201, 0, INT, 5, INT, 3, INT, 0, INT, -1, 6202, 0,
				6203, 0, 6204, 0, 6205, 0, 6222, 0, RETURN, 0);
		assertArrayEquals(new int[]{-1, -1, 256, 320, 256, 256, MouseAxisX.value}, ints());
		assertArrayEquals(new int[]{5, 5, 1, 32767}, new int[]{client.minScaleX, client.maxScaleX, client.minScaleY, client.maxScaleY});
		// With a widget set, 6203 reports the client's viewport offsets, here x = 7.
		client.viewportWidget = new CacheIndex();
		client.viewportOffsetX = 7;
		run(6203, 0, RETURN, 0);
		assertArrayEquals(new int[]{7, client.viewportOffsetY}, ints());
		// Restored to null so later tests see no viewport widget.
		client.viewportWidget = null;
	}

	@Test
	void sceneOpsReadTheWidgetTheOperandChooses() {
		// Operand 1 of 1500 reads widget 196609 (x 10) and operand 0 reads widget 196610 (x 11);
		// 1502 and 1505 read width 31 and parent 196608 the same way.
		ArchiveText.scripts.put(ArchiveText.decode(script(1500, 1, 1500, 0, 1502, 0, 1505, 1, INT, 40, INT, 50, 3109, 0, 1501, 0,
				RETURN, 0)), 2);
		WidgetLookup.widgets.put(196609, WidgetLookup.decode(196609, ByteScript.toBytes("Short:10 Short:-20 Short:30 Short:40 0 Int:196608")));
		WidgetLookup.widgets.put(196610, WidgetLookup.decode(196610, ByteScript.toBytes("Short:11 Short:21 Short:31 Short:41 1 Int:-1")));
		// The packet gives script 2 and the two widget ids, in the order the operands choose
		// between.
		ArchiveText.readRunScript(new Buffer(ByteScript.toBytes("Int:2 Int:196609 Int:196610 0 0")));
		assertArrayEquals(new int[]{10, 11, 31, 196608, 50}, ints());
		assertEquals(40, WidgetHolder.hoveredWidget.x);
	}

	@Test
	void opcodesOfOtherRangesArePassedOnAndUnknownOnesStop() {
		// Each range handler answers 2 for an opcode outside its own range, handing it on to the
		// next one.
		assertEquals(2, SceneOps.handleWidgetLayoutOp(3100, null, false));
		assertEquals(2, ScriptOpcodes.handleScriptOpcode(6200, null, false));
		assertEquals(2, WidgetFlags.handleEnumOpcode(3600, null, false));
		assertEquals(2, WidgetScriptHandler.handleSocialOpcode(7000, null, false));
		assertEquals(2, EntryOrder.handleCameraOpcode(1500, null, false));
		// Six ints are pushed and 7000 consumes five of them, leaving only 1.
		run(INT, 1, INT, 2, INT, 3, INT, 4, INT, 5, INT, 6, 7000, 0, RETURN, 0);
		assertArrayEquals(new int[]{1}, ints());
		// An opcode no handler claims ends the run with IllegalStateException.
		assertThrows(IllegalStateException.class, () -> run(9999, 0, RETURN, 0));
	}

	@Test
	void settingsAreKept(@TempDir Path folder) {
		// The settings file is written under the temporary folder; a fresh WidgetSettings then
		// loads it back to show 3112 saved enabled = true.
		CacheDirectory.directory = folder.toFile();
		WidgetSettings.settings = new WidgetSettings();
		run(INT, 1, 3112, 0, RETURN, 0);
		WidgetSettings.settings = new WidgetSettings();
		WidgetSettings.load();
		assertTrue(WidgetSettings.settings.enabled);
		// Cleared so later tests do not write into the deleted folder.
		CacheDirectory.directory = null;
	}
}
