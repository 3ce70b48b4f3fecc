/**
 * Starts, restarts or ignores a requested animation sequence for a player, depending on what is
 * already playing.
 */
public class AnimationUpdater {
   int stateA;
   int stateB;
   int stateC;

   static void setSequence(Player player, int sequence, int delay) {
      if (player.sequence == sequence && sequence != -1) {
         // When the same sequence is requested again, mode 1 restarts from frame 0 with the new
         // delay, mode 2 only resets the loop count, and other modes change nothing.
         int restartMode = SequenceDefinition.getSequence(sequence).restartMode;
         if (restartMode == 1) {
            player.sequenceFrame = 0;
            player.sequenceFrameCycle = 0;
            player.sequenceDelay = delay;
            player.sequenceLoopCounter = 0;
         }

         if (restartMode == 2) {
            player.sequenceLoopCounter = 0;
         }
      } else if (sequence == -1 || -1 == player.sequence || SequenceDefinition.getSequence(sequence).precedence >= SequenceDefinition.getSequence(player.sequence).precedence) {
         player.sequence = sequence;
         player.sequenceFrame = 0;
         player.sequenceFrameCycle = 0;
         player.sequenceDelay = delay;
         player.sequenceLoopCounter = 0;
         player.sequencePathIndex = player.pathLength;
      }

   }
}
