/**
 * Enumerates editions, each with a lookup name and an id that getValue returns. Declaration order
 * differs from id order, so ordinal() and getValue() disagree: STELLARDAWN is ordinal 2 but id 1.
 */
public enum GameEdition implements ValueHolder {
   RUNESCAPE("runescape", "RuneScape", 0),
   GAME5("game5", "Game 5", 4),
   STELLARDAWN("stellardawn", "Stellar Dawn", 1),
   GAME4("game4", "Game 4", 3),
   GAME3("game3", "Game 3", 2),
   OLDSCAPE("oldscape", "RuneScape 2007", 5);

   static int lastId;
   public final String lookupName;
   final int id;

   private GameEdition(String lookupName, String displayName, int id) {
      this.lookupName = lookupName;
      this.id = id;
   }

   @Override
   public int getValue() {
      return this.id;
   }
}
