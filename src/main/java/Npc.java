/**
 * An Actor with an NpcDefinition and a facing-lock flag.
 */
public class Npc extends Actor {

	NpcDefinition composite;
	boolean facingLocked;
}
