/*
 * Holds the status code and body text of an HTTP exchange, and also carries static client helpers.
 * These load sprites from a cache archive, decode object ids from scene tags, apply scene update
 * packets and send a clan channel join packet. The connection constructor reads the status first
 * and picks the error or normal stream from it. handleSceneUpdate reads each packet's fields from
 * the connection's packet buffer in a fixed order. It then writes the results into client-wide
 * state: pending spawns, ground item deques, projectiles, graphics objects, sound effect queues,
 * player attachments and scene renderables.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * A HTTP response.
 */
public class HttpResponse {
   static SharedResource sharedResource;
   static int[] sharedValues;
   final int responseCode;
   final String body;

   /**
    * Builds a fixed response, status 400 with an empty body, without any network access.
    */
   HttpResponse(String baseUrl) {
      responseCode = 400;
      body = "";
   }

   HttpResponse(HttpURLConnection connection) throws IOException {
      this.responseCode = connection.getResponseCode();
      connection.getResponseMessage();
      connection.getHeaderFields();
      StringBuilder stringBuilder = new StringBuilder();
      InputStream stream;
      // Statuses of 300 or more are read from the error stream, so a failed request still yields
      // whatever body the server sent.
      if (responseCode >= 300) {

         stream = connection.getErrorStream();
      } else {

         stream = connection.getInputStream();
      }

      // getErrorStream can return null when there is no body; the body then stays empty.
      if (null != stream) {
         try {
            InputStreamReader inputStreamReader = new InputStreamReader(stream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String lineContent;
            // readLine drops line terminators, so lines are joined with no separator: "a" and "b"
            // on two lines become "ab".
            while ((lineContent = bufferedReader.readLine()) != null) {
               stringBuilder.append(lineContent);
            }
         } finally {
            // The stream is closed even when reading throws, and the IOException still leaves the
            // constructor.
            stream.close();
         }
      }

      this.body = stringBuilder.toString();
   }


	/**
	 * Returns the response's status code
	 *
	 * @return the status code
	 */
	public int getResponseCode() {
		return responseCode;
	}

	/**
	 * Returns the response's body
	 *
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	public static Canvas2[] loadSprites(CacheHandle archive, int groupId, int fileId) {
		byte[] data = archive.takeFile(groupId, fileId);
		boolean success;
		// A missing file gives null at once; otherwise the data is decoded before the sprites are
		// built.
		if (null == data) {
			success = false;
		} else {
			ArchiveText.decodeSprites(data);

			success = true;
		}

		if (!success) {
			return null;
		} else {
			return ImageFormat.createSprites();
		}
	}

	/**
	 * Extracts the object id stored in a packed scene tag.
	 */
	public static int extractObjectId(long packedObject) {
		// Shifts out the low 17 bits and keeps the next 32, so a tag of 5L << 17 yields 5; bits
		// from 49 upward are dropped.
		return (int) (packedObject >>> 17 & 4294967295L);
	}

	/**
	 * Applies a scene update packet read from the current packet buffer.
	 */
	static final void handleSceneUpdate(ServerPacket id) {
		// Each read advances this shared buffer, so every branch must read its fields in exactly
		// the order and with exactly the read variants shown.
		SecureBuffer buffer = client.connection.packetBuffer;
		if(ServerPacket.SEND_OBJECT == id) {
			// Bits 4-6 of the position byte give the x offset and bits 0-2 the y offset, each 0-7,
			// added to the local base; for example 0x35 gives offsets 3 and 5.
			int position = buffer.readByteA();
			int x = DefinitionStore.localCoordinateX + (position >> 4 & 7);
			int y = MapCoordinates.localCoordinateY + (position & 7);
			int info = buffer.readByte();
			// The bits above the low two give the object type and the low two the orientation, so
			// 42 gives type 10 and orientation 2; the type also selects a group from
			// objectTypeGroups.
			int type = info >> 2;
			int orientation = info & 3;
			int group = client.objectTypeGroups[type];
			int objectId = buffer.readLEShort();
			// Tiles outside the 104 by 104 local area are dropped only after all fields are read,
			// so the buffer stays aligned either way.
			if(x >= 0 && y >= 0 && x < 104 && y < 104) {
				FontType.addPendingSpawn(Region.plane, x, y, group, objectId, type, orientation, 0, -1);
			}
		} else if(ServerPacket.REMOVE_OBJECT == id) {
			int info = buffer.readByteS();
			int type = info >> 2;
			int orientation = info & 3;
			int group = client.objectTypeGroups[type];
			int position = buffer.readByte();
			int x = (position >> 4 & 7) + DefinitionStore.localCoordinateX;
			int y = (position & 7) + MapCoordinates.localCoordinateY;
			if(x >= 0 && y >= 0 && x < 104 && y < 104) {
				// Uses the same spawn queue as SEND_OBJECT, with -1 in place of an object id.
				FontType.addPendingSpawn(Region.plane, x, y, group, -1, type, orientation, 0, -1);
			}
		} else if(id == ServerPacket.UPDATE_GROUND_ITEM) {
			int position = buffer.readByte();
			int x = (position >> 4 & 7) + DefinitionStore.localCoordinateX;
			int y = MapCoordinates.localCoordinateY + (position & 7);
			int newAmount = buffer.readShortA();
			int itemId = buffer.readShortA();
			int oldAmount = buffer.readLEShortA();
			if(x >= 0 && y >= 0 && x < 104 && y < 104) {
				NodeDeque items = client.groundItemsDeque[Region.plane][x][y];
				if(items != null) {
					for(Item item = (Item)items.first(); item != null; item = (Item)items.next()) {
						// Only the low 15 bits of the id are compared, and the old amount must
						// also match, so only the first stack with that id and amount is changed.
						if((itemId & 32767) == item.id && oldAmount == item.amount) {
							item.amount = newAmount;
							break;
						}
					}

					// Redraws the tile's items and returns; a tile with no deque ignores the
					// update.
					SceneFloor.drawGroundItems(x, y);
					return;
				}
			}
		} else if(ServerPacket.SEND_PROJECTILE == id) {
			byte offsetY = buffer.readSignedByte();
			int endDelay = buffer.readLEShortA();
			int startDelay = buffer.readLEShort();
			// Heights arrive as a byte times 4, so 10 becomes 40 units.
			int startHeight = buffer.readByteC() * 4;
			int slope = buffer.readByteAlt();
			byte offsetX = buffer.readSignedByteA();
			int position = buffer.readByteA();
			int startX = DefinitionStore.localCoordinateX + (position >> 4 & 7);
			int startY = MapCoordinates.localCoordinateY + (position & 7);
			int endHeight = buffer.readByte() * 4;
			int startDistance = buffer.readByteS();
			int graphicId = buffer.readLEShortA();
			int targetIndex = buffer.readSignedByteS();
			// The end tile is the start tile plus signed offsets, so both ends must pass the 0-103
			// check, and graphic id 65535 is skipped too.
			int endX = offsetX + startX;
			int endY = offsetY + startY;
			if(startX >= 0 && startY >= 0 && startX < 104 && startY < 104 && endX >= 0 && endY >= 0 && endX < 104 && endY < 104 && 65535 != graphicId) {
				// Converts tiles to fine units at the tile centre, 128 per tile plus 64, so tile
				// 10 becomes 1344.
				startX = startX * 128 + 64;
				startY = startY * 128 + 64;
				endX = endX * 128 + 64;
				endY = endY * 128 + 64;
				// Heights are ground height minus the given offset, and both delays become
				// absolute cycles by adding the current cycle; the trajectory uses the same start
				// cycle.
				Projectile projectile = new Projectile(graphicId, Region.plane, startX, startY, Heightmap.getTileHeight(startX, startY, Region.plane) - startHeight, startDelay + client.currentCycle, endDelay + client.currentCycle, slope, startDistance, targetIndex, endHeight);
				projectile.updateTrajectory(endX, endY, Heightmap.getTileHeight(endX, endY, Region.plane) - endHeight, startDelay + client.currentCycle);
				client.projectiles.addLast(projectile);
			}
		} else if(ServerPacket.REMOVE_GROUND_ITEM == id) {
			int position = buffer.readByteA();
			int x = (position >> 4 & 7) + DefinitionStore.localCoordinateX;
			int y = (position & 7) + MapCoordinates.localCoordinateY;
			int itemId = buffer.readLEShort();
			if(x >= 0 && y >= 0 && x < 104 && y < 104) {
				NodeDeque items = client.groundItemsDeque[Region.plane][x][y];
				if(null != items) {
					for(Item item = (Item)items.first(); null != item; item = (Item)items.next()) {
						// Unlinks only the first item whose low 15 id bits match.
						if((itemId & 32767) == item.id) {
							item.unlink();
							break;
						}
					}

					// An emptied deque is replaced by null, so the tile reads as having no items.
					if(items.first() == null) {
						client.groundItemsDeque[Region.plane][x][y] = null;
					}

					SceneFloor.drawGroundItems(x, y);
					return;
				}
			}
		} else if(id == ServerPacket.SOUND_EFFECT) {
			int info = buffer.readByte();
			// Bits 4-7 hold the radius and bits 0-2 the loop count, so 0x53 gives radius 5 and 3
			// loops.
			int radius = info >> 4 & 15;
			int loops = info & 7;
			int position = buffer.readByteS();
			int x = (position >> 4 & 7) + DefinitionStore.localCoordinateX;
			int y = (position & 7) + MapCoordinates.localCoordinateY;
			int delay = buffer.readByteC();
			int soundId = buffer.readLEShort();
			if(x >= 0 && y >= 0 && x < 104 && y < 104) {
				int range = radius + 1;
				// Queued only when the local player's first walk queue tile is within radius + 1
				// tiles on both axes, area volume is nonzero, loops is positive and fewer than 50
				// effects are queued, which caps the count at 50.
				if(LocalPlayerRef.myPlayer.walkQueueX[0] >= x - range && LocalPlayerRef.myPlayer.walkQueueX[0] <= x + range && LocalPlayerRef.myPlayer.walkQueueY[0] >= y - range && LocalPlayerRef.myPlayer.walkQueueY[0] <= y + range && 0 != ClientPreferences.instance.areaSoundVolume && loops > 0 && client.soundEffectCount < 50) {
					client.soundEffectIds[client.soundEffectCount] = soundId;
					client.soundEffectLoops[client.soundEffectCount] = loops;
					client.soundEffectDelays[client.soundEffectCount] = delay;
					client.soundEffects[client.soundEffectCount] = null;
					// Packs the source as x << 16 | y << 8 | radius; x 20, y 30 and radius 5 give
					// 1318405.
					client.soundEffectLocations[client.soundEffectCount] = x << 16 | y << 8 | radius;
					++client.soundEffectCount;
				}
			}
		}

		// The new item goes to the end of the tile's deque, and the deque is created on first use.
		if(ServerPacket.SEND_GROUND_ITEM == id) {
			int itemId = buffer.readLEShort();
			int amount = buffer.readShortA();
			int position = buffer.readByteA();
			int x = DefinitionStore.localCoordinateX + (position >> 4 & 7);
			int y = (position & 7) + MapCoordinates.localCoordinateY;
			if(x >= 0 && y >= 0 && x < 104 && y < 104) {
				Item item = new Item();
				item.id = itemId;
				item.amount = amount;
				if(client.groundItemsDeque[Region.plane][x][y] == null) {
					client.groundItemsDeque[Region.plane][x][y] = new NodeDeque();
				}

				client.groundItemsDeque[Region.plane][x][y].addLast(item);
				SceneFloor.drawGroundItems(x, y);
			}
		} else if(ServerPacket.PLAYER_ANIM_AREA == id) {
			int endDelay = buffer.readShortA();
			int startDelay = buffer.readLEShortA();
			int info = buffer.readByteC();
			int type = info >> 2;
			int orientation = info & 3;
			int group = client.objectTypeGroups[type];
			byte minOffsetY = buffer.readSignedByteA();
			byte maxOffsetY = buffer.readSignedByteS();
			byte minOffsetX = buffer.readSignedByteA();
			int playerIndex = buffer.readShortA();
			int objectId = buffer.readShort();
			byte maxOffsetX = buffer.readSignedByte();
			int position = buffer.readByteA();
			int x = (position >> 4 & 7) + DefinitionStore.localCoordinateX;
			int y = MapCoordinates.localCoordinateY + (position & 7);
			Player player;
			// The local player is held in its own reference; other players are looked up by index
			// in viewportPlayers.
			if(playerIndex == client.localPlayerIndex) {
				player = LocalPlayerRef.myPlayer;
			} else {
				player = client.viewportPlayers[playerIndex];
			}

			if(null != player) {
				ObjectType objectType = ObjectDefinition.getObjectType(objectId);
				int sizeX;
				int sizeY;
				// rotated objects swap their width and length
				if(1 == orientation || orientation == 3) {
					sizeX = objectType.sizeY;
					sizeY = objectType.sizeX;
				} else {
					sizeX = objectType.sizeX;
					sizeY = objectType.sizeY;
				}

				// Low and high are the middle tiles of the footprint: size 3 gives x+1 and x+2,
				// and size 2 gives x+1 for both.
				int lowX = (sizeX >> 1) + x;
				int highX = x + (sizeX + 1 >> 1);
				int lowY = y + (sizeY >> 1);
				int highY = (1 + sizeY >> 1) + y;
				int[][] heights = TileHeights.heights[Region.plane];
				// Averages the four sampled corner heights by summing them and shifting right by
				// 2.
				int height = heights[highX][highY] + heights[lowX][lowY] + heights[highX][lowY] + heights[lowX][highY] >> 2;
				// Footprint centre in fine units, x times 128 plus size times 64, so tile 10 with
				// size 2 gives 1408.
				int centerX = (x << 7) + (sizeX << 6);
				int centerY = (y << 7) + (sizeY << 6);
				AnimatedModel model = objectType.createModel(type, orientation, heights, centerX, height, centerY);
				if(model != null) {
					// Queues a spawn with id -1 at the anchor tile with both delays one higher,
					// and attaches the model to the player for the cycle window starting now.
					FontType.addPendingSpawn(Region.plane, x, y, group, -1, 0, 0, 1 + startDelay, 1 + endDelay);
					player.attachedModelStartCycle = client.currentCycle + startDelay;
					player.attachedModelEndCycle = client.currentCycle + endDelay;
					player.attachedModel = model;
					player.attachedModelX = x * 128 + sizeX * 64;
					player.attachedModelY = y * 128 + sizeY * 64;
					player.attachedModelHeight = height;
					byte swap;
					// Offsets may arrive in either order; swapping makes min no greater than max
					// before the bounds are stored.
					if(minOffsetX > maxOffsetX) {
						swap = minOffsetX;
						minOffsetX = maxOffsetX;
						maxOffsetX = swap;
					}

					if(minOffsetY > maxOffsetY) {
						swap = minOffsetY;
						minOffsetY = maxOffsetY;
						maxOffsetY = swap;
					}

					player.attachedMinX = x + minOffsetX;
					player.attachedMaxX = maxOffsetX + x;
					player.attachedMinY = y + minOffsetY;
					player.attachedMaxY = y + maxOffsetY;
				}
			}
		}

		if(ServerPacket.STILL_GFX == id) {
			int graphicId = buffer.readLEShortA();
			int heightOffset = buffer.readByte();
			int delay = buffer.readLEShortA();
			int position = buffer.readByteC();
			int x = (position >> 4 & 7) + DefinitionStore.localCoordinateX;
			int y = MapCoordinates.localCoordinateY + (position & 7);
			// The graphic is placed at the tile centre, at ground height minus the height byte,
			// and gets the delay together with the current cycle.
			if(x >= 0 && y >= 0 && x < 104 && y < 104) {
				x = x * 128 + 64;
				y = y * 128 + 64;
				SpotAnimation spotAnimation = new SpotAnimation(graphicId, Region.plane, x, y, Heightmap.getTileHeight(x, y, Region.plane) - heightOffset, delay, client.currentCycle);
				client.graphicsObjects.addLast(spotAnimation);
			}
		} else if(ServerPacket.ANIMATE_OBJECT == id) {
			int animationId = buffer.readShort();
			int position = buffer.readByteC();
			int x = (position >> 4 & 7) + DefinitionStore.localCoordinateX;
			int y = (position & 7) + MapCoordinates.localCoordinateY;
			int info = buffer.readByteS();
			int type = info >> 2;
			int orientation = info & 3;
			int group = client.objectTypeGroups[type];
			// This bound is 103 rather than 104, so the last row and column of the area are
			// excluded.
			if(x >= 0 && y >= 0 && x < 103 && y < 103) {
				SceneWall wall;
				int objectId;
				// Each group reads a different scene slot at the tile, and an empty slot leaves
				// the tile unchanged; every new wrapper takes the old renderable as its last
				// argument.
				if(group == 0) {
					wall = Environment.scene.getWall(Region.plane, x, y);
					if(null != wall) {
						objectId = extractObjectId(wall.tag);
						// Type 2 fills both wall renderables: the first with orientation + 4, the
						// second with the next orientation wrapped to 0-3, so 3 becomes 0.
						if(type == 2) {
							wall.renderable = new SkipReader(objectId, 2, orientation + 4, Region.plane, x, y, animationId, false, wall.renderable);
							wall.secondaryRenderable = new SkipReader(objectId, 2, orientation + 1 & 3, Region.plane, x, y, animationId, false, wall.secondaryRenderable);
						} else {
							wall.renderable = new SkipReader(objectId, type, orientation, Region.plane, x, y, animationId, false, wall.renderable);
						}
					}
				}

				SceneFloor floor;
				if(group == 1) {
					floor = Environment.scene.getFloor(Region.plane, x, y);
					if(floor != null) {
						objectId = extractObjectId(floor.tag);
						// Types 4 and 5 keep the orientation, while 6 and 8 add 4. Type 7 uses the
						// opposite orientation plus 4, so 1 gives 7. Type 8 also sets the
						// secondary renderable, all are wrapped as type 4, and other types change
						// nothing.
						if(type != 4 && 5 != type) {
							if(type == 6) {
								floor.renderable = new SkipReader(objectId, 4, orientation + 4, Region.plane, x, y, animationId, false, floor.renderable);
							} else if(7 == type) {
								floor.renderable = new SkipReader(objectId, 4, (2 + orientation & 3) + 4, Region.plane, x, y, animationId, false, floor.renderable);
							} else if(8 == type) {
								floor.renderable = new SkipReader(objectId, 4, orientation + 4, Region.plane, x, y, animationId, false, floor.renderable);
								floor.secondaryRenderable = new SkipReader(objectId, 4, (2 + orientation & 3) + 4, Region.plane, x, y, animationId, false, floor.secondaryRenderable);
							}
						} else {
							floor.renderable = new SkipReader(objectId, 4, orientation, Region.plane, x, y, animationId, false, floor.renderable);
						}
					}
				}

				if(group == 2) {
					SceneDecoration decoration = Environment.scene.getDecoration(Region.plane, x, y);
					// For decorations, type 11 is handled as type 10.
					if(type == 11) {
						type = 10;
					}

					if(null != decoration) {
						decoration.renderable = new SkipReader(extractObjectId(decoration.tag), type, orientation, Region.plane, x, y, animationId, false, decoration.renderable);
					}
				}

				if(3 == group) {
					GameObject gameObject = Environment.scene.getGameObject(Region.plane, x, y);
					if(gameObject != null) {
						// Game objects are always wrapped with type 22, whatever type was sent.
						gameObject.renderable = new SkipReader(extractObjectId(gameObject.tag), 22, orientation, Region.plane, x, y, animationId, false, gameObject.renderable);
					}
				}

			}
		}
	}

	static final void sendJoinClanChannel() {
		// The opcode is written with the connection's cipher key, followed by a single zero byte,
		// before sending.
		OutgoingPacket packet = PacketWriter.writeOpcode(SendingPacket.JOIN_CLAN_CHANNEL, client.connection.cipherKey);
		packet.buffer.writeByte(0);
		client.connection.send(packet);
	}
}
