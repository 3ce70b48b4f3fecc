/**
 * Holds an optional long timestamp and a nullable label read from a buffer, then passes both to
 * the target's addMarker. The class also carries a shared static buffer, a low-seven-bit mask
 * helper and a per-tick actor movement routine. That routine takes the last walk-queue entry as
 * its waypoint, picks a facing and animation, steps the fine position toward it at a speed set by
 * queue length and step mode, and removes the waypoint once reached.
 */
public class LongStringEntry extends MarkerEntry {
   public static Buffer sharedBuffer;
   long lastSeen;
   String label;
   final MarkerSet owner;

   LongStringEntry(final MarkerSet owner) {
      this.owner = owner;
      this.lastSeen = -1L;
      this.label = null;
   }

   @Override
   void read(Buffer buffer) {
      if(buffer.readByte() != 255) {
         // A byte other than 255 is the long's first byte, so the position steps back one to
         // reread it; on 255 lastSeen keeps -1.
         --buffer.position;
         this.lastSeen = buffer.readLong();
      }

      this.label = buffer.readStringOrNull();
   }

   @Override
   void apply(MarkerTarget target) {
      target.addMarker(this.lastSeen, this.label);
   }

   /**
    * Keeps the low seven bits, giving 0..127; for example 300 yields 44.
    */
   public static int extractLowBits(long value) {
      return (int)(value & 127L);
   }

   static final void updateActorMovement(Actor actor) {
      actor.movementSequence = actor.idleSequence;
      // With an empty queue the actor stays on its idle sequence and any queued extra speed is
      // cleared.
      if(actor.pathLength == 0) {
         actor.stepDelay = 0;
      } else {
         // While a target location is set and not pending, its definition can hold the actor
         // still: stepDelay grows and the actor does not move this tick.
         if(-1 != actor.targetId && actor.targetPending == 0) {
            LocationDefinition definition = LocationDefinitions.lookupLocation(actor.targetId);
            if(actor.stepsRemaining > 0 && definition.blockedWhenMoving == 0) {
               ++actor.stepDelay;
               return;
            }

            if(actor.stepsRemaining <= 0 && 0 == definition.blockedWhenIdle) {
               ++actor.stepDelay;
               return;
            }
         }

         // fineX is stored scaled by an encoding multiplier; 1060488561 decodes it, -853779567 encodes it
         int x = 1060488561 * actor.fineX;
         int y = actor.fineY;
         // Tiles scale by 128; size 1 and tile 3 give 64 + 384 = 448.
         int destX = actor.size * 64 + actor.walkQueueX[actor.pathLength - 1] * 128;
         int destY = actor.size * 64 + actor.walkQueueY[actor.pathLength - 1] * 128;
         // Facing is one of eight values from the signs of the x and y gaps; when both gaps are
         // zero faceDirection is left unchanged.
         if(x < destX) {
            if(y < destY) {
               actor.faceDirection = 1280;
            } else if(y > destY) {
               actor.faceDirection = 1792;
            } else {
               actor.faceDirection = 1536;
            }
         } else if(x > destX) {
            if(y < destY) {
               actor.faceDirection = 768;
            } else if(y > destY) {
               actor.faceDirection = 256;
            } else {
               actor.faceDirection = 512;
            }
         } else if(y < destY) {
            actor.faceDirection = 1024;
         } else if(y > destY) {
            actor.faceDirection = 0;
         }

         byte stepMode = actor.stepModes[actor.pathLength - 1];
         // Within 256 units on both axes the actor walks toward the waypoint; farther away it
         // jumps there in one tick.
         if(destX - x <= 256 && destX - x >= -256 && destY - y <= 256 && destY - y >= -256) {
            // Wraps the difference into -1023..1024; face 256 and yaw 1792 give (−1536 & 2047) =
            // 512, which selects turnLeftSequence.
            int turn = actor.faceDirection - actor.currentYaw & 2047;
            if(turn > 1024) {
               turn -= 2048;
            }

            int animation = actor.defaultSequence;
            if(turn >= -256 && turn <= 256) {
               animation = actor.walkSequence;
            } else if(turn >= 256 && turn < 768) {
               animation = actor.turnLeftSequence;
            } else if(turn >= -768 && turn <= -256) {
               animation = actor.turnRightSequence;
            }

            // A missing turn animation, stored as -1, falls back to walking.
            if(-1 == animation) {
               animation = actor.walkSequence;
            }

            actor.movementSequence = animation;
            // Later checks override earlier ones; for example, a queue of four gives 8 regardless
            // of the turning check.
            int speed = 4;
            boolean turnsWhileMoving = true;
            if(actor instanceof Npc) {
               turnsWhileMoving = ((Npc)actor).composite.hasTurnAnimations;
            }

            if(turnsWhileMoving) {
               if(actor.faceDirection != actor.currentYaw && -1 == actor.facingEntityId && actor.turnSpeed != 0) {
                  speed = 2;
               }

               if(actor.pathLength > 2) {
                  speed = 6;
               }

               if(actor.pathLength > 3) {
                  speed = 8;
               }

               // Each tick spends one unit of stepDelay to move at full speed and catch up.
               if(actor.stepDelay > 0 && actor.pathLength > 1) {
                  speed = 8;
                  --actor.stepDelay;
               }
            } else {
               if(actor.pathLength > 1) {
                  speed = 6;
               }

               if(actor.pathLength > 2) {
                  speed = 8;
               }

               if(actor.stepDelay > 0 && actor.pathLength > 1) {
                  speed = 8;
                  --actor.stepDelay;
               }
            }

            // Step mode 2 doubles the speed, so 8 becomes 16.
            if(stepMode == 2) {
               speed <<= 1;
            }

            // At speed 8 or more the walk animation is swapped for a run animation when one
            // exists.
            if(speed >= 8 && actor.walkSequence == actor.movementSequence && -1 != actor.runSequence) {
               actor.movementSequence = actor.runSequence;
            }

            if(x != destX || destY != y) {
               if(x < destX) {
                  actor.fineX += speed * -853779567;
                  // Each axis clamps at the waypoint so it never overshoots; x 440, waypoint 448
                  // and speed 16 would give 456, clamped back to 448.
                  if(actor.fineX * 1060488561 > destX) {
                     actor.fineX = -853779567 * destX;
                  }
               } else if(x > destX) {
                  actor.fineX -= speed * -853779567;
                  if(1060488561 * actor.fineX < destX) {
                     actor.fineX = destX * -853779567;
                  }
               }

               if(y < destY) {
                  actor.fineY += speed;
                  if(actor.fineY > destY) {
                     actor.fineY = destY;
                  }
               } else if(y > destY) {
                  actor.fineY -= speed;
                  if(actor.fineY < destY) {
                     actor.fineY = destY;
                  }
               }
            }

            // Reaching the waypoint pops it from the queue and counts stepsRemaining down, never
            // below zero.
            if(destX == 1060488561 * actor.fineX && destY == actor.fineY) {
               --actor.pathLength;
               if(actor.stepsRemaining > 0) {
                  --actor.stepsRemaining;
               }
            }
         } else {
            actor.fineX = -853779567 * destX;
            actor.fineY = destY;
            --actor.pathLength;
            if(actor.stepsRemaining > 0) {
               --actor.stepsRemaining;
            }
         }
      }
   }
}
