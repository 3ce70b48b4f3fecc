/**
 * The text over an actor's head: its overhead chat while the chat's time runs.
 */
public class OverheadRenderer {

	/**
	 * The height above the ground at which an actor's overhead text stands.
	 */
	static final int TEXT_HEIGHT = 200;

	/**
	 * Records the actor's overhead chat in the client.overheadText* arrays for the frame to lay out
	 * and draw: its point TEXT_HEIGHT above the actor projected into the viewport, half its width,
	 * the font's ascent as its height, its colour and effect codes and the chat's cycles left.
	 * Nothing is recorded once the chat's time has run out, for a filtered player's chat, for a
	 * point off the map or behind the camera, or when the slots are full.
	 */
	static void drawActorOverhead(Actor actor, int slot, int x, int y, int width, int height) {
		if (actor.spokenText == null || actor.chatTimer <= 0 || actor instanceof Player && ((Player) actor).chatFiltered || client.overheadTextCount >= client.overheadText.length) {
			return;
		}

		WorldToScreen.projectToScreen(actor.fineX * 1060488561, actor.fineY, TEXT_HEIGHT);
		if (client.screenX > -1) {
			int index = client.overheadTextCount++;
			client.overheadTextX[index] = client.screenX;
			client.overheadTextY[index] = client.screenY;
			client.overheadTextHalfWidth[index] = Fonts.plainFont.getWidth(actor.spokenText) / 2;
			client.overheadTextHeight[index] = Fonts.plainFont.ascent;
			client.overheadTextColor[index] = actor.chatEffectColor;
			client.overheadTextEffect[index] = actor.chatEffectType;
			client.overheadTextCycle[index] = actor.chatTimer;
			client.overheadText[index] = actor.spokenText;
		}
	}
}
