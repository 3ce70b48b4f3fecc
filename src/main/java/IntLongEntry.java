/**
 * Marker entry that reads an int key, then a long start time, from a buffer and hands both to
 * addTimedMarker.
 */
public class IntLongEntry extends MarkerEntry {
   int key;
   long startTime;
   final MarkerSet owner;

   IntLongEntry(final MarkerSet owner) {
      this.owner = owner;
   }

   @Override
   void read(Buffer buffer) {
      this.key = buffer.readInt();
      this.startTime = buffer.readLong();
   }

   @Override
   void apply(MarkerTarget target) {
      target.addTimedMarker(this.key, this.startTime);
   }
}
