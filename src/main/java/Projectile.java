/**
 * Flies a spot animation from a start point toward a target within a fixed cycle window, and also
 * holds two static client routines: decoding one player's movement bits from a SecureBuffer, and
 * drawing a whole viewport frame. Each frame, drawViewport walks the client's projectile list.
 * When a target is set and inside the scene, it calls updateTrajectory with the target's fine
 * position and tile height, then calls advance with the elapsed cycles, and adds the projectile to
 * the scene at its position and yaw. getModel gives the current animation frame with the flight
 * pitch applied. Until the first advance sets started, updateTrajectory resets the position to the
 * launch point and recomputes the climb; after that both are kept. The camera values that
 * drawViewport shifts for shake are restored at the end of the frame, so the offsets do not carry
 * into the next frame.
 */
public final class Projectile extends Renderable {
   static SharedData sharedData;
   int spotId;
   int plane;
   int startX;
   int startY;
   int startHeight;
   int heightOffset;
   /**
    * drawViewport skips the projectile while currentCycle is before startCycle and unlinks it once
    * currentCycle passes endCycle.
    */
   int startCycle;
   int endCycle;
   /**
    * Launch angle in 256ths of a turn; updateTrajectory multiplies it by 0.02454369 (about 2π/256)
    * to get radians.
    */
   int slope;
   /**
    * Distance from the start point, along the direction to the target, at which the first position
    * is placed.
    */
   int speed;
   /**
    * A positive value selects npcs[targetIndex - 1] and a negative value selects player
    * -targetIndex - 1. Zero is never retargeted, so the projectile keeps whatever path it already
    * has.
    */
   int targetIndex;
   /**
    * Set by advance. While false, updateTrajectory rebuilds the start position and the initial
    * vertical velocity.
    */
   boolean started = false;
   /**
    * Position in fine scene units, kept as doubles so small per-cycle steps add up; drawViewport
    * truncates it to int for the scene.
    */
   double x;
   double y;
   double z;
   /**
    * Per-cycle velocities; updateTrajectory recomputes the horizontal ones on every retarget so
    * the target is reached at endCycle.
    */
   double velocityX;
   double velocityY;
   /**
    * Length of the horizontal velocity, used with velocityZ to derive pitch.
    */
   double horizontalSpeed;
   double velocityZ;
   double accelerationZ;
   /**
    * Angles in 2048 steps per turn, always masked into 0..2047 by advance.
    */
   int yaw;
   int pitch;
   SequenceDefinition animationSequence;
   /**
    * Current frame of animationSequence and the cycles spent in it; both stay 0 when there is no
    * sequence.
    */
   int frameIndex = 0;
   int frameCycle = 0;

   /**
    * Looks up the spot definition once to cache its animation sequence. A sequenceId of -1 leaves
    * animationSequence null, so advance does no frame stepping and getModel always asks for frame
    * 0.
    */
   Projectile(int spotId, int plane, int startX, int startY, int startHeight, int startCycle, int endCycle, int slope, int speed, int targetIndex, int heightOffset) {
      this.spotId = spotId;
      this.plane = plane;
      this.startX = startX;
      this.startY = startY;
      this.startHeight = startHeight;
      this.startCycle = startCycle;
      this.endCycle = endCycle;
      this.slope = slope;
      this.speed = speed;
      this.targetIndex = targetIndex;
      this.heightOffset = heightOffset;
      this.started = false;
      int sequenceId = BuildType.getSpotDefinition(this.spotId).sequenceId;
      if(-1 != sequenceId) {
         this.animationSequence = SequenceDefinition.getSequence(sequenceId);
      } else {
         this.animationSequence = null;
      }

   }

   /**
    * Recomputes the velocities so the projectile reaches the target exactly at endCycle. For
    * example, at endCycle 100 and cycle 90 there are 11 cycles left, and a target 110 units away
    * in x gives velocityX 10.
    */
   final void updateTrajectory(int targetX, int targetY, int targetHeight, int cycle) {
      if(!this.started) {
         double deltaX = targetX - this.startX;
         double deltaY = targetY - this.startY;
         double distance = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
         // Moves the launch point speed units toward the target. For example, start (0,0), target
         // (300,400) and speed 50 give distance 500 and a first position of (30,40).
         this.x = this.startX + deltaX * this.speed / distance;
         this.y = this.startY + deltaY * this.speed / distance;
         this.z = this.startHeight;
      }

      // Cycles left, counting the current one. drawViewport unlinks the projectile once
      // currentCycle passes endCycle, so this is at least 1 when called from there.
      double remaining = 1 + this.endCycle - cycle;
      this.velocityX = (targetX - this.x) / remaining;
      this.velocityY = (targetY - this.y) / remaining;
      this.horizontalSpeed = Math.sqrt(this.velocityX * this.velocityX + this.velocityY * this.velocityY);
      if(!this.started) {
         // Initial climb is the horizontal speed times the tangent of the launch angle, negated.
         // It is set only before the first advance, so later retargets keep the vertical velocity
         // already built up.
         this.velocityZ = -this.horizontalSpeed * Math.tan(0.02454369D * this.slope);
      }

      // Picks the constant acceleration for which z + v·t + a·t²/2 equals targetHeight after the
      // remaining cycles. For example, z 0, target 100, velocityZ -10 and 10 cycles give a =
      // 2·(100 + 100)/100 = 4, and 0 - 100 + 200 = 100.
      this.accelerationZ = 2.0D * (targetHeight - this.z - remaining * this.velocityZ) / (remaining * remaining);
   }

   /**
    * Returns the spot's model for the current animation frame with pitch applied, or null when the
    * definition gives no model for that frame. Yaw is not applied here; drawViewport passes it to
    * the scene alongside the entity.
    */
   @Override
   protected final Model getModel() {
      SpotDefinition definition = BuildType.getSpotDefinition(this.spotId);
      Model model = definition.getFrameModel(this.frameIndex);
      if(null == model) {
         return null;
      } else {
         model.rotatePitch(this.pitch);
         return model;
      }
   }

   /**
    * Steps by whole cycles using exact constant-acceleration formulas, so one call with 2 cycles
    * lands where two calls with 1 cycle would: 2v + 2a in both cases.
    */
   final void advance(int cycles) {
      this.started = true;
      this.x += this.velocityX * cycles;
      this.y += this.velocityY * cycles;
      // This uses velocityZ before the next line updates it. Swapping the two lines would add an
      // extra a·t² to the height.
      this.z += this.velocityZ * cycles + 0.5D * this.accelerationZ * cycles * cycles;
      this.velocityZ += this.accelerationZ * cycles;
      // Radians times 325.949 (about 2048/2π) gives 2048-step units; +1024 turns the result half a
      // circle and & 2047 wraps it. For example, motion only along +y gives atan2 0 and so yaw
      // 1024.
      this.yaw = (int)(Math.atan2(this.velocityX, this.velocityY) * 325.949D) + 1024 & 2047;
      // Negative climb angles wrap through the mask. For example, -0.1 rad gives -32, which
      // becomes 2016.
      this.pitch = (int)(Math.atan2(this.velocityZ, this.horizontalSpeed) * 325.949D) & 2047;
      if(null != this.animationSequence) {
         this.frameCycle += cycles;
         // Uses up whole frames while the accumulated time is strictly greater than the current
         // frame's length, so a long step can skip several frames. Time exactly equal to the
         // length stays on the frame.
         while(this.frameCycle > this.animationSequence.frameLengths[this.frameIndex]) {
            this.frameCycle -= this.animationSequence.frameLengths[this.frameIndex];
            ++this.frameIndex;
            if(this.frameIndex >= this.animationSequence.frameIds.length) {
               // Past the last frame, the index steps back by loopOffset. For example, with 10
               // frames and loopOffset 4, index 10 becomes 6. An offset of 0, or one that lands
               // outside the list, restarts at frame 0.
               this.frameIndex -= this.animationSequence.loopOffset;
               if(this.frameIndex < 0 || this.frameIndex >= this.animationSequence.frameIds.length) {
                  this.frameIndex = 0;
               }
            }
         }
      }

   }

   /**
    * Decodes one player's movement from bit fields. A 1-bit update flag comes first, then a 2-bit
    * type: 0 means no step, 1 a one-tile step, 2 a two-tile step, and 3 a relative or long jump
    * with a plane change.
    */
   static void updateLocalPlayer(SecureBuffer buffer, int index) {
      boolean needsUpdate = buffer.readBits(1) == 1;
      if(needsUpdate) {
         // Stores index at position playerUpdateCount and then raises the count. For example, a
         // count of 3 writes slot 3 and leaves the count at 4.
         PlayerState.playerUpdateIndexes[++PlayerState.playerUpdateCount - 1] = index;
      }

      int movementType = buffer.readBits(2);
      Player player = client.viewportPlayers[index];
      if(0 == movementType) {
         if(needsUpdate) {
            // Nothing moved but the flag is set, so any pending step is cleared.
            player.pendingMove = false;
         } else {
            // Type 0 with no flag drops the player from the viewport; for the local player this
            // throws instead, stopping the decode.
            if(client.localPlayerIndex == index) {
               throw new RuntimeException();
            }

            // packed as plane << 28 | regionX << 14 | regionY
            PlayerState.regions[index] = (player.walkQueueY[0] + WorldToScreen.baseY >> 13) + (player.walkQueueX[0] + StringUtil.baseX * -1107399791 >> 13 << 14) + (player.plane << 28);
            // Saves the queued orientation when one is set (not -1); otherwise saves the current
            // yaw.
            if(-1 != player.queuedOrientation) {
               PlayerState.orientations[index] = player.queuedOrientation;
            } else {
               PlayerState.orientations[index] = player.currentYaw;
            }

            PlayerState.targetIndexes[index] = player.facingEntityId;
            // The player is dropped only after its region, orientation and facing target are
            // copied into PlayerState, because these reads need the player object.
            client.viewportPlayers[index] = null;
            // A further bit says whether a region update follows for this index.
            if(buffer.readBits(1) != 0) {
               FacingReader.readRegionUpdate(buffer, index);
            }
         }
      } else if(movementType == 1) {
         // 3-bit direction over the 8 neighbouring tiles. 0–2 are the row at y - 1, 3 and 4 are x
         // - 1 and x + 1 on the same row, and 5–7 are the row at y + 1; each row runs from low to
         // high x.
         int direction = buffer.readBits(3);
         int tileX = player.walkQueueX[0];
         int tileY = player.walkQueueY[0];
         if(0 == direction) {
            --tileX;
            --tileY;
         } else if(direction == 1) {
            --tileY;
         } else if(direction == 2) {
            ++tileX;
            --tileY;
         } else if(direction == 3) {
            --tileX;
         } else if(4 == direction) {
            ++tileX;
         } else if(direction == 5) {
            --tileX;
            ++tileY;
         } else if(direction == 6) {
            ++tileY;
         } else if(direction == 7) {
            ++tileX;
            ++tileY;
         }

         // The local player near the scene edge (fine positions outside 1536..11775, which is
         // tiles 12..91 at 128 units per tile) gets resetPath to the new tile instead of a walking
         // step.
         if(client.localPlayerIndex == index && (1060488561 * player.fineX < 1536 || player.fineY < 1536 || player.fineX * 1060488561 >= 11776 || player.fineY >= 11776)) {
            player.resetPath(tileX, tileY);
            player.pendingMove = false;
         } else if(needsUpdate) {
            player.pendingMove = true;
            player.pendingX = tileX;
            player.pendingY = tileY;
         } else {
            player.pendingMove = false;
            // Otherwise the step is applied at once, using the movement type stored for this
            // index.
            player.move(tileX, tileY, PlayerState.movementTypes[index]);
         }
      } else if(2 == movementType) {
         // 4-bit direction over the 16 tiles on the border of the 5x5 square around the player.
         // 0–4 are the row at y - 2 from x - 2 to x + 2, 5 and 6 are x ± 2 at y - 1, 7 and 8 are
         // at y, 9 and 10 are at y + 1, and 11–15 are the row at y + 2.
         int direction = buffer.readBits(4);
         int tileX = player.walkQueueX[0];
         int tileY = player.walkQueueY[0];
         if(0 == direction) {
            tileX -= 2;
            tileY -= 2;
         } else if(1 == direction) {
            --tileX;
            tileY -= 2;
         } else if(direction == 2) {
            tileY -= 2;
         } else if(3 == direction) {
            ++tileX;
            tileY -= 2;
         } else if(direction == 4) {
            tileX += 2;
            tileY -= 2;
         } else if(direction == 5) {
            tileX -= 2;
            --tileY;
         } else if(6 == direction) {
            tileX += 2;
            --tileY;
         } else if(7 == direction) {
            tileX -= 2;
         } else if(direction == 8) {
            tileX += 2;
         } else if(9 == direction) {
            tileX -= 2;
            ++tileY;
         } else if(direction == 10) {
            tileX += 2;
            ++tileY;
         } else if(direction == 11) {
            tileX -= 2;
            tileY += 2;
         } else if(12 == direction) {
            --tileX;
            tileY += 2;
         } else if(direction == 13) {
            tileY += 2;
         } else if(14 == direction) {
            ++tileX;
            tileY += 2;
         } else if(15 == direction) {
            tileX += 2;
            tileY += 2;
         }

         // Same edge, pending and direct cases as the one-tile step.
         if(client.localPlayerIndex == index && (player.fineX * 1060488561 < 1536 || player.fineY < 1536 || player.fineX * 1060488561 >= 11776 || player.fineY >= 11776)) {
            player.resetPath(tileX, tileY);
            player.pendingMove = false;
         } else if(needsUpdate) {
            player.pendingMove = true;
            player.pendingX = tileX;
            player.pendingY = tileY;
         } else {
            player.pendingMove = false;
            player.move(tileX, tileY, PlayerState.movementTypes[index]);
         }
      } else {
         // One bit chooses a 12-bit relative jump or a 30-bit jump that wraps in absolute
         // coordinates.
         int farMove = buffer.readBits(1);
         if(farMove == 0) {
            // Packs a 2-bit plane delta followed by signed 5-bit x and y deltas. For example, bits
            // 01 00011 11110 give plane delta 1, deltaX 3 and deltaY 30 - 32 = -2.
            int packed = buffer.readBits(12);
            int planeDelta = packed >> 10;
            int deltaX = packed >> 5 & 31;
            // Sign-extends the 5-bit value to the range -16..15.
            if(deltaX > 15) {
               deltaX -= 32;
            }

            int deltaY = packed & 31;
            if(deltaY > 15) {
               deltaY -= 32;
            }

            int tileX = player.walkQueueX[0] + deltaX;
            int tileY = player.walkQueueY[0] + deltaY;
            if(index == client.localPlayerIndex && (player.fineX * 1060488561 < 1536 || player.fineY < 1536 || 1060488561 * player.fineX >= 11776 || player.fineY >= 11776)) {
               player.resetPath(tileX, tileY);
               player.pendingMove = false;
            } else if(needsUpdate) {
               player.pendingMove = true;
               player.pendingX = tileX;
               player.pendingY = tileY;
            } else {
               player.pendingMove = false;
               player.move(tileX, tileY, PlayerState.movementTypes[index]);
            }

            // Adds the plane delta and wraps it into 0..3. For example, plane 3 plus delta 2 gives
            // 1.
            player.plane = (byte)(planeDelta + player.plane & 3);
            if(client.localPlayerIndex == index) {
               // Keeps the scene plane in step with the local player's plane.
               SceneState.plane = player.plane;
            }
         } else {
            // Packs a 2-bit plane delta followed by 14-bit x and y deltas.
            int packed = buffer.readBits(30);
            int planeDelta = packed >> 28;
            int deltaX = packed >> 14 & 16383;
            int deltaY = packed & 16383;
            // The move wraps within 0..16383 in absolute coordinates, adding the baseX term
            // before masking and removing it after, so the result is again local to the scene.
            int tileX = (-1107399791 * StringUtil.baseX + player.walkQueueX[0] + deltaX & 16383) - -1107399791 * StringUtil.baseX;
            int tileY = (deltaY + WorldToScreen.baseY + player.walkQueueY[0] & 16383) - WorldToScreen.baseY;
            if(client.localPlayerIndex == index && (player.fineX * 1060488561 < 1536 || player.fineY < 1536 || player.fineX * 1060488561 >= 11776 || player.fineY >= 11776)) {
               player.resetPath(tileX, tileY);
               player.pendingMove = false;
            } else if(needsUpdate) {
               player.pendingMove = true;
               player.pendingX = tileX;
               player.pendingY = tileY;
            } else {
               player.pendingMove = false;
               player.move(tileX, tileY, PlayerState.movementTypes[index]);
            }

            player.plane = (byte)(planeDelta + player.plane & 3);
            if(client.localPlayerIndex == index) {
               SceneState.plane = player.plane;
            }
         }
      }

   }

   /**
    * Draws a whole viewport frame. Order: scene entities, projectiles, camera, roof plane,
    * shake, scene, overhead text, hint arrow, loading overlay.
    */
   static final void drawViewport(int x, int y, int width, int height) {
      // Counts drawn frames; overhead text colour types 6–8 flash on renderCycle % 20.
      client.renderCycle++;
      // Clears destinationX once the local player's tile (fine position >> 7) matches the
      // destination.
      if(client.destinationX == 1060488561 * LocalPlayerRef.myPlayer.fineX >> 7 && LocalPlayerRef.myPlayer.fineY >> 7 == client.destinationY) {
         client.destinationX = 0;
      }

      VerticalAlign.refresh();
      SceneObjects.refresh();
      MinimapMarkers.addToScene(true);
      SceneActors.addPlayers();
      MinimapMarkers.addToScene(false);

      for(Projectile projectile = (Projectile)client.projectiles.first(); projectile != null; projectile = (Projectile)client.projectiles.next()) {
         // Projectiles on another plane or past endCycle are removed. Ones before startCycle stay
         // in the list but are not moved or drawn this frame.
         if(projectile.plane != SceneState.plane || client.currentCycle > projectile.endCycle) {
            projectile.unlink();
         } else if(client.currentCycle >= projectile.startCycle) {
            // Re-aims at an NPC each frame, but only while its fine position lies within 0..13311
            // (104 tiles of 128); otherwise the previous path is kept.
            if(projectile.targetIndex > 0) {
               Npc npc = client.npcs[projectile.targetIndex - 1];
               if(null != npc && 1060488561 * npc.fineX >= 0 && 1060488561 * npc.fineX < 13312 && npc.fineY >= 0 && npc.fineY < 13312) {
                  // The aim height is the ground height under the target minus heightOffset.
                  projectile.updateTrajectory(npc.fineX * 1060488561, npc.fineY, Heightmap.getTileHeight(npc.fineX * 1060488561, npc.fineY, projectile.plane) - projectile.heightOffset, client.currentCycle);
               }
            }

            if(projectile.targetIndex < 0) {
               // For example, targetIndex -1 selects player 0. The local player is read from
               // LocalPlayerRef instead of viewportPlayers.
               int playerIndex = -projectile.targetIndex - 1;
               Player target;
               if(playerIndex == client.localPlayerIndex) {
                  target = LocalPlayerRef.myPlayer;
               } else {
                  target = client.viewportPlayers[playerIndex];
               }

               if(target != null && 1060488561 * target.fineX >= 0 && 1060488561 * target.fineX < 13312 && target.fineY >= 0 && target.fineY < 13312) {
                  projectile.updateTrajectory(1060488561 * target.fineX, target.fineY, Heightmap.getTileHeight(target.fineX * 1060488561, target.fineY, projectile.plane) - projectile.heightOffset, client.currentCycle);
               }
            }

            // advance runs after any retarget, so it moves using the new velocities; it also sets
            // started, which freezes the launch values.
            projectile.advance(client.elapsedCycles);
            // The position is truncated to int, the projectile is added with size 60 and its yaw,
            // and the key is -1.
            Environment.scene.addEntity(SceneState.plane, (int)projectile.x, (int)projectile.y, (int)projectile.z, 60, projectile, projectile.yaw, -1L, false);
         }
      }

      GraphicsObjects.update();
      ColorTagger.prepare(x, y, width, height, true);
      // The parameters are replaced by the client's viewport rectangle only after
      // ColorTagger.prepare has used the values passed in.
      x = client.viewportX;
      y = client.viewportY;
      width = client.viewportWidth;
      height = client.viewportHeight;
      Rasterizer2D.setClip(x, y, width + x, height + y);
      ColorTables.resetDepth();
      if(!client.cinematicCamera) {
         // Starts from the target pitch, raised to at least cameraPitchFloor / 256, and, while
         // axis 4 shakes, to at least amplitude + 128.
         int cameraPitch = client.cameraPitchTarget;
         if(client.cameraPitchFloor / 256 > cameraPitch) {
            cameraPitch = client.cameraPitchFloor / 256;
         }

         if(client.cameraShaking[4] && client.cameraShakeAmplitude[4] + 128 > cameraPitch) {
            cameraPitch = client.cameraShakeAmplitude[4] + 128;
         }

         int cameraYaw = client.cameraYawTarget & 2047;
         int focusX = CameraFocus.focusX;
         int focusY = SkipReader.focusY;
         int focusZ = FocusPoint.focusZ;
         // Orbit distance grows with pitch. For example, pitch 128 gives 984 before updateCamera
         // scales it to the viewport height.
         int distance = cameraPitch * 3 + 600;
         updateCamera(focusX, focusY, focusZ, cameraPitch, cameraYaw, distance, height);
      }

      int drawPlane;
      if(!client.cinematicCamera) {
         roofCheck: {
            if(Preferences.instance.roofsHidden) {
               drawPlane = SceneState.plane;
            } else {
               // walk the tiles between camera and focus point looking for roofs above the current plane
               int topPlane = 3;
               // Below pitch 310, the tiles on a line from the camera to the focus are tested. At
               // pitch 310 or more only the player's own tile is tested, and topPlane otherwise
               // stays 3.
               if(CameraAngles.pitch < 310) {
                  int focusTileX;
                  int focusTileY;
                  if(1 == client.cameraFollowMode) {
                     focusTileX = CameraFocus.focusX >> 7;
                     focusTileY = FocusPoint.focusZ >> 7;
                  } else {
                     focusTileX = 1060488561 * LocalPlayerRef.myPlayer.fineX >> 7;
                     focusTileY = LocalPlayerRef.myPlayer.fineY >> 7;
                  }

                  int cameraTileX = CameraPosition.cameraX >> 7;
                  int cameraTileY = CameraCoordinates.cameraZ >> 7;
                  // A camera or focus tile outside the 104x104 scene skips the whole test and
                  // draws the current plane.
                  if(cameraTileX < 0 || cameraTileY < 0 || cameraTileX >= 104 || cameraTileY >= 104) {
                     drawPlane = SceneState.plane;
                     break roofCheck;
                  }

                  if(focusTileX < 0 || focusTileY < 0 || focusTileX >= 104 || focusTileY >= 104) {
                     drawPlane = SceneState.plane;
                     break roofCheck;
                  }

                  // The camera's own tile is tested before the walk, which only visits the tiles
                  // after it.
                  if((TileFlags.settings[SceneState.plane][cameraTileX][cameraTileY] & 4) != 0) {
                     topPlane = SceneState.plane;
                  }

                  int distanceX;
                  if(focusTileX > cameraTileX) {
                     distanceX = focusTileX - cameraTileX;
                  } else {
                     distanceX = cameraTileX - focusTileX;
                  }

                  int distanceY;
                  if(focusTileY > cameraTileY) {
                     distanceY = focusTileY - cameraTileY;
                  } else {
                     distanceY = cameraTileY - focusTileY;
                  }

                  int step;
                  int accumulator;
                  // Steps one tile per loop along the longer axis, with 16.16 fixed-point error
                  // along the shorter one. The accumulator starts at half a tile (32768) so the
                  // side step happens at the rounding point. For example, distances 4 and 1 give
                  // step 16384, and the y step comes on the second x step.
                  if(distanceX > distanceY) {
                     step = distanceY * 65536 / distanceX;
                     accumulator = 32768;

                     while(cameraTileX != focusTileX) {
                        if(cameraTileX < focusTileX) {
                           ++cameraTileX;
                        } else if(cameraTileX > focusTileX) {
                           --cameraTileX;
                        }

                        if(0 != (TileFlags.settings[SceneState.plane][cameraTileX][cameraTileY] & 4)) {
                           topPlane = SceneState.plane;
                        }

                        accumulator += step;
                        if(accumulator >= 65536) {
                           accumulator -= 65536;
                           if(cameraTileY < focusTileY) {
                              ++cameraTileY;
                           } else if(cameraTileY > focusTileY) {
                              --cameraTileY;
                           }

                           if((TileFlags.settings[SceneState.plane][cameraTileX][cameraTileY] & 4) != 0) {
                              topPlane = SceneState.plane;
                           }
                        }
                     }
                  } else if(distanceY > 0) {
                     step = distanceX * 65536 / distanceY;
                     accumulator = 32768;

                     while(cameraTileY != focusTileY) {
                        if(cameraTileY < focusTileY) {
                           ++cameraTileY;
                        } else if(cameraTileY > focusTileY) {
                           --cameraTileY;
                        }

                        if(0 != (TileFlags.settings[SceneState.plane][cameraTileX][cameraTileY] & 4)) {
                           topPlane = SceneState.plane;
                        }

                        accumulator += step;
                        if(accumulator >= 65536) {
                           accumulator -= 65536;
                           if(cameraTileX < focusTileX) {
                              ++cameraTileX;
                           } else if(cameraTileX > focusTileX) {
                              --cameraTileX;
                           }

                           if(0 != (TileFlags.settings[SceneState.plane][cameraTileX][cameraTileY] & 4)) {
                              topPlane = SceneState.plane;
                           }
                        }
                     }
                  }
               }

               // The local player's own tile is tested whenever the player lies in the scene.
               // Outside it, the traced result is discarded and the current plane is drawn.
               if(LocalPlayerRef.myPlayer.fineX * 1060488561 >= 0 && LocalPlayerRef.myPlayer.fineY >= 0 && LocalPlayerRef.myPlayer.fineX * 1060488561 < 13312 && LocalPlayerRef.myPlayer.fineY < 13312) {
                  if(0 != (TileFlags.settings[SceneState.plane][LocalPlayerRef.myPlayer.fineX * 1060488561 >> 7][LocalPlayerRef.myPlayer.fineY >> 7] & 4)) {
                     topPlane = SceneState.plane;
                  }

                  drawPlane = topPlane;
               } else {
                  drawPlane = SceneState.plane;
               }
            }
         }
      } else {
         drawPlane = CutsceneCamera.getCinematicPlane();
      }

      // Saved so the shake offsets below apply to this frame only and are undone after drawing.
      int savedCameraX = CameraPosition.cameraX;
      int savedCameraY = MapRenderer.cameraY;
      int savedCameraZ = CameraCoordinates.cameraZ;
      int savedPitch = CameraAngles.pitch;
      int savedYaw = CameraYaw.yaw;

      for(int axis = 0; axis < 5; ++axis) {
         if(client.cameraShaking[axis]) {
            // The offset is random jitter of roughly -jitter..+jitter plus a sine wave of the
            // given amplitude driven by cameraShakeCycle. For example, jitter 0, amplitude 10 and
            // a sine of 1 give +10.
            int offset = (int)(Math.random() * (2 * client.cameraShakeJitter[axis] + 1) - client.cameraShakeJitter[axis] + Math.sin(client.cameraShakeCycle[axis] / 100.0D * client.cameraShakeSpeed[axis]) * client.cameraShakeAmplitude[axis]);
            if(0 == axis) {
               CameraPosition.cameraX += offset;
            }

            if(axis == 1) {
               MapRenderer.cameraY += offset;
            }

            if(axis == 2) {
               CameraCoordinates.cameraZ += offset;
            }

            if(axis == 3) {
               // Yaw wraps into 0..2047 while pitch is clamped to 128..383, so shake cannot flip
               // the camera.
               CameraYaw.yaw = CameraYaw.yaw + offset & 2047;
            }

            if(4 == axis) {
               CameraAngles.pitch += offset;
               if(CameraAngles.pitch < 128) {
                  CameraAngles.pitch = 128;
               }

               if(CameraAngles.pitch > 383) {
                  CameraAngles.pitch = 383;
               }
            }
         }
      }

      int mouseX = MouseInput.mouseX;
      int mouseY = MouseInput.mouseY;
      // While a button press is recorded, its position is used for picking instead of the current
      // pointer.
      if(MouseInput.lastPressedButton != 0) {
         mouseX = MouseInput.lastPressedX;
         mouseY = MouseInput.lastPressedY;
      }

      if(mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height) {
         ViewportMouse.setPosition(mouseX - x, mouseY - y);
      } else {
         // A pointer outside the viewport clears the hover state so nothing stays picked.
         ViewportHover.active = false;
         ViewportHover.entityCount = 0;
      }

      Timing.tick();
      Rasterizer2D.fillRect(x, y, width, height, 0);
      Timing.tick();
      // The viewport's render distance applies only during scene.draw; the shared value is
      // restored right after.
      int savedRenderDistance = ColorTables.renderDistance;
      ColorTables.renderDistance = client.viewportRenderDistance;
      Environment.scene.draw(CameraPosition.cameraX, MapRenderer.cameraY, CameraCoordinates.cameraZ, CameraAngles.pitch, CameraYaw.yaw, drawPlane);
      ColorTables.renderDistance = savedRenderDistance;
      Timing.tick();
      Environment.scene.clearTemporary();
      client.overheadTextCount = 0;
      boolean drawHighlighted = false;
      int highlightedSlot = -1;
      int localSlot = -1;
      int playerCount = PlayerState.localPlayersCount;
      int[] playerIndexes = PlayerState.playerIndexes;

      int slot;
      Actor actor;
      // Players come first and then NPCs in one slot range. The highlighted player and the local
      // player are skipped here and drawn afterwards, so their overheads come last.
      for(slot = 0; slot < playerCount + client.localNpcCount; ++slot) {
         if(slot < playerCount) {
            actor = client.viewportPlayers[playerIndexes[slot]];
            if(client.highlightedPlayerIndex == playerIndexes[slot]) {
               drawHighlighted = true;
               highlightedSlot = slot;
               continue;
            }

            if(LocalPlayerRef.myPlayer == actor) {
               localSlot = slot;
               continue;
            }
         } else {
            actor = client.npcs[client.npcIndexArray[slot - playerCount]];
         }

         OverheadRenderer.drawActorOverhead(actor, slot, x, y, width, height);
      }

      // The local player's overhead is drawn only when renderSelf is set.
      if(client.renderSelf && localSlot != -1) {
         OverheadRenderer.drawActorOverhead(LocalPlayerRef.myPlayer, localSlot, x, y, width, height);
      }

      if(drawHighlighted) {
         OverheadRenderer.drawActorOverhead(client.viewportPlayers[client.highlightedPlayerIndex], highlightedSlot, x, y, width, height);
      }

      // Places each queued text in slot order. Each text moves up to the top of any earlier box it
      // overlaps until none overlap, and its final y is written back so later texts avoid it.
      for(slot = 0; slot < client.overheadTextCount; ++slot) {
         int textX = client.overheadTextX[slot];
         int textY = client.overheadTextY[slot];
         int halfWidth = client.overheadTextHalfWidth[slot];
         int textHeight = client.overheadTextHeight[slot];
         boolean overlapping = true;

         // push this text up until it no longer overlaps any earlier one
         while(overlapping) {
            overlapping = false;

            for(int other = 0; other < slot; ++other) {
               // A box spans y - height to y + 2 and x ± halfWidth. The last test moves the text
               // only when that lowers textY, so each pass lifts it and the loop ends.
               if(textY + 2 > client.overheadTextY[other] - client.overheadTextHeight[other] && textY - textHeight < client.overheadTextY[other] + 2 && textX - halfWidth < client.overheadTextHalfWidth[other] + client.overheadTextX[other] && textX + halfWidth > client.overheadTextX[other] - client.overheadTextHalfWidth[other] && client.overheadTextY[other] - client.overheadTextHeight[other] < textY) {
                  textY = client.overheadTextY[other] - client.overheadTextHeight[other];
                  overlapping = true;
               }
            }
         }

         client.screenX = client.overheadTextX[slot];
         client.overheadTextY[slot] = textY;
         client.screenY = textY;
         String text = client.overheadText[slot];
         // chatEffects 0 enables colour and motion effects; otherwise every text is drawn plainly
         // in one fixed colour.
         if(0 == client.chatEffects) {
            int color = 16776960;
            // Types 0–5 index overheadColors. Types 6–8 alternate between two values every 10
            // render cycles. Types 9–11 blend over the 150-cycle lifetime.
            if(client.overheadTextColor[slot] < 6) {
               color = client.overheadColors[client.overheadTextColor[slot]];
            }

            if(6 == client.overheadTextColor[slot]) {
               color = client.renderCycle % 20 < 10?16711680:16776960;
            }

            if(client.overheadTextColor[slot] == 7) {
               color = client.renderCycle % 20 < 10?255:65535;
            }

            if(client.overheadTextColor[slot] == 8) {
               color = client.renderCycle % 20 < 10?45056:8454016;
            }

            int progress;
            if(client.overheadTextColor[slot] == 9) {
               // progress counts up from 0 as overheadTextCycle counts down from 150. For example,
               // type 9 at progress 25 adds 25 × 1280 to its base value.
               progress = 150 - client.overheadTextCycle[slot];
               if(progress < 50) {
                  color = 16711680 + progress * 1280;
               } else if(progress < 100) {
                  color = 16776960 - (progress - 50) * 327680;
               } else if(progress < 150) {
                  color = 65280 + (progress - 100) * 5;
               }
            }

            if(10 == client.overheadTextColor[slot]) {
               progress = 150 - client.overheadTextCycle[slot];
               if(progress < 50) {
                  color = 16711680 + progress * 5;
               } else if(progress < 100) {
                  color = 16711935 - (progress - 50) * 327680;
               } else if(progress < 150) {
                  color = 255 + (progress - 100) * 327680 - (progress - 100) * 5;
               }
            }

            if(client.overheadTextColor[slot] == 11) {
               progress = 150 - client.overheadTextCycle[slot];
               if(progress < 50) {
                  color = 16777215 - progress * 327685;
               } else if(progress < 100) {
                  color = 65280 + (progress - 50) * 327685;
               } else if(progress < 150) {
                  color = 16777215 - (progress - 100) * 327680;
               }
            }

            if(client.overheadTextEffect[slot] == 0) {
               Fonts.plainFont.drawCentered(text, x + client.screenX, client.screenY + y, color, 0);
            }

            if(client.overheadTextEffect[slot] == 1) {
               Fonts.plainFont.drawCenteredWave(text, client.screenX + x, y + client.screenY, color, 0, client.renderCycle);
            }

            if(client.overheadTextEffect[slot] == 2) {
               Fonts.plainFont.drawCenteredWave2(text, x + client.screenX, client.screenY + y, color, 0, client.renderCycle);
            }

            if(3 == client.overheadTextEffect[slot]) {
               Fonts.plainFont.drawCenteredShake(text, client.screenX + x, y + client.screenY, color, 0, client.renderCycle, 150 - client.overheadTextCycle[slot]);
            }

            if(4 == client.overheadTextEffect[slot]) {
               // Scrolls the text through a 100-pixel window centred on screenX. For example, a
               // text 200 wide at mid-life gives 75 × 300 / 150 = 150, so it is drawn starting 100
               // pixels left of centre.
               progress = (150 - client.overheadTextCycle[slot]) * (Fonts.plainFont.getWidth(text) + 100) / 150;
               Rasterizer2D.narrowClip(x + client.screenX - 50, y, x + client.screenX + 50, y + height);
               Fonts.plainFont.draw(text, x + client.screenX + 50 - progress, y + client.screenY, color, 0);
               // Restores the full viewport clip narrowed just above, so later texts are not cut.
               Rasterizer2D.setClip(x, y, width + x, y + height);
            }

            if(client.overheadTextEffect[slot] == 5) {
               progress = 150 - client.overheadTextCycle[slot];
               // The text slides over the first and last 25 cycles and holds still in between. For
               // example, progress 10 gives offset -15 and progress 140 gives +15, both clipped to
               // one text line.
               int slideOffset = 0;
               if(progress < 25) {
                  slideOffset = progress - 25;
               } else if(progress > 125) {
                  slideOffset = progress - 125;
               }

               Rasterizer2D.narrowClip(x, y + client.screenY - Fonts.plainFont.ascent - 1, width + x, y + client.screenY + 5);
               Fonts.plainFont.drawCentered(text, client.screenX + x, slideOffset + y + client.screenY, color, 0);
               Rasterizer2D.setClip(x, y, width + x, height + y);
            }
         } else {
            Fonts.plainFont.drawCentered(text, x + client.screenX, y + client.screenY, 16776960, 0);
         }
      }

      if(client.hintArrowType == 2) {
         // Converts the hint tile, relative to the scene base, to fine units (<< 7), adds the
         // offsets, and projects it. The arrow blinks on currentCycle % 20 < 10.
         WorldToScreen.projectToScreen(client.hintArrowOffsetX + (client.hintArrowX - StringUtil.baseX * -1107399791 << 7), client.hintArrowOffsetY + (client.hintArrowY - WorldToScreen.baseY << 7), client.hintArrowHeight * 2);
         if(client.screenX > -1 && client.currentCycle % 20 < 10) {
            Sprites.hintArrowSprites[0].drawAt(x + client.screenX - 12, y + client.screenY - 28);
         }
      }

      ((TextureProvider)ColorTables.textureLoader).animate(client.elapsedCycles);
      ViewportOverlay.draw(x, y, width, height);
      // Undoes this frame's shake offsets on the camera values.
      CameraPosition.cameraX = savedCameraX;
      MapRenderer.cameraY = savedCameraY;
      CameraCoordinates.cameraZ = savedCameraZ;
      CameraAngles.pitch = savedPitch;
      CameraYaw.yaw = savedYaw;
      if(client.loadingPending) {
         // The loading flag clears once neither normal nor priority archive requests remain. While
         // it is set, the drawn frame is blanked and a message is shown.
         if(ArchiveRequests.pendingCount + ArchiveRequests.pendingPriorityCount == 0) {
            client.loadingPending = false;
         }
      }

      if(client.loadingPending) {
         Rasterizer2D.fillRect(x, y, width, height, 0);
         LoadingText.drawMessage("Loading - please wait.", false);
      }

   }

   /**
    * Places the camera on a sphere around the focus. A vector of length distance is rotated by
    * pitch and then yaw using the sine and cosine tables with >> 16 fixed-point scaling, and
    * subtracted from the focus. At pitch 0 and yaw 0 the camera sits at focusZ - distance.
    */
   static final void updateCamera(int focusX, int focusY, int focusZ, int pitch, int yaw, int distance, int viewportHeight) {
      distance = ZoomHelper.scaleDistance(distance, viewportHeight);
      // Negates each angle within 0..2047. For example, 256 becomes 1792, and 0 stays 0 and skips
      // its rotation.
      int pitchAngle = 2048 - pitch & 2047;
      int yawAngle = 2048 - yaw & 2047;
      int offsetX = 0;
      int offsetY = 0;
      int offsetZ = distance;
      int sine;
      int cosine;
      int rotated;
      if(0 != pitchAngle) {
         sine = ColorTables.sine[pitchAngle];
         cosine = ColorTables.cosine[pitchAngle];
         rotated = cosine * offsetY - distance * sine >> 16;
         offsetZ = offsetY * sine + cosine * distance >> 16;
         offsetY = rotated;
      }

      if(yawAngle != 0) {
         sine = ColorTables.sine[yawAngle];
         cosine = ColorTables.cosine[yawAngle];
         rotated = sine * offsetZ + cosine * offsetX >> 16;
         offsetZ = offsetZ * cosine - sine * offsetX >> 16;
         offsetX = rotated;
      }

      CameraPosition.cameraX = focusX - offsetX;
      MapRenderer.cameraY = focusY - offsetY;
      CameraCoordinates.cameraZ = focusZ - offsetZ;
      CameraAngles.pitch = pitch;
      CameraYaw.yaw = yaw;
      // Every 50 cycles in follow mode 1, once focusUpdateState is at least 2, loads the area at
      // the focus tile if that tile differs from the player's. The focus tile is made absolute by
      // adding the scene bases.
      if(client.cameraFollowMode == 1 && client.focusUpdateState >= 2 && 0 == client.currentCycle % 50 && (CameraFocus.focusX >> 7 != LocalPlayerRef.myPlayer.fineX * 1060488561 >> 7 || LocalPlayerRef.myPlayer.fineY >> 7 != FocusPoint.focusZ >> 7)) {
         int playerPlane = LocalPlayerRef.myPlayer.plane;
         int tileX = -1107399791 * StringUtil.baseX + (CameraFocus.focusX >> 7);
         int tileY = WorldToScreen.baseY + (FocusPoint.focusZ >> 7);
         UnderlayStore.loadArea(tileX, tileY, playerPlane, true);
      }

   }
}
