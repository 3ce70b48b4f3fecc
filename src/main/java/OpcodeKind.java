/**
 * Enumerates opcode kinds whose getValue returns the first constructor number, and hands out
 * sequential message indexes.
 */
public enum OpcodeKind implements ValueHolder {
   SLOT_0(0, 0),
   SLOT_1(4, 1),
   SLOT_2(2, 0),
   SLOT_3(14, 2),
   SLOT_4(9, 2),
   SLOT_5(22, 3),
   SLOT_6(5, 1),
   SLOT_7(6, 1),
   SLOT_8(7, 1),
   SLOT_9(3, 0),
   SLOT_10(10, 2),
   SLOT_11(1, 0),
   SLOT_12(12, 2),
   SLOT_13(13, 2),
   SLOT_14(16, 2),
   SLOT_15(17, 2),
   SLOT_16(18, 2),
   SLOT_17(19, 2),
   SLOT_18(20, 2),
   SLOT_19(21, 2),
   SLOT_20(15, 2),
   SLOT_21(11, 2),
   SLOT_22(8, 1);

   public final int value;

   private OpcodeKind(int value, int category) {
      this.value = value;
   }

   @Override
   public int getValue() {
      return this.value;
   }

   static int nextMessageIndex() {
      // Post-increment: returns the current messageIndex and leaves it one higher, so 0 yields 0
      // and the field becomes 1.
      return ++Messages.messageIndex - 1;
   }
}
