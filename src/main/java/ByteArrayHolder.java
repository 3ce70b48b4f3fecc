/**
 * Declares the abstract byte copy-in and copy-out pair for holders, and carries two static
 * helpers. One registers a cache entry across the hot, warm, cold and evicted tables, keeping the
 * hot and cold counters in step. The other finds a viewport player by name and sends the
 * player-option packet that matches the op code.
 */
public abstract class ByteArrayHolder {

    abstract byte[] toBytes();

    public abstract void fromBytes(byte[] data);

    // Looks the entry up in the hot, warm and cold tables; if none holds it, a new entry is created.
    static void addToCache(CacheEntryData data, int archiveId, int groupId, int version, byte flags, boolean priority) {
      // The shift is done in int before the result is widened to long, so archive 2 with group 5
      // gives 131077. An archiveId of 32768 or more wraps the int.
      long key = (archiveId << 16) + groupId;
      CacheEntry entry = (CacheEntry) CacheTables.hotCache.get(key);
      // A hit in the hot or warm table ends the call with nothing changed.
      if(entry == null) {
         entry = (CacheEntry) CacheTables.warmCache.get(key);
         if(entry == null) {
            entry = (CacheEntry) CacheTables.coldCache.get(key);
            if(entry != null) {
               // A cold hit is promoted only for priority requests: the entry is reset, put in
               // hot, and one count moves from cold to hot. A non-priority cold hit changes
               // nothing.
               if(priority) {
                  entry.reset();
                  CacheTables.hotCache.put(entry, key);
                  --CacheTables.coldCount;
                  ++CacheTables.hotCount;
               }
            } else {
               // Only a non-priority miss checks the evicted table, and a hit there returns
               // without creating an entry. Priority requests skip this check.
               if(!priority) {
                  entry = (CacheEntry) CacheTables.evictedCache.get(key);
                  if(entry != null) {
                     return;
                  }
               }

               entry = new CacheEntry();
               entry.data = data;
               entry.version = version;
               entry.flags = flags;
               // Priority entries go straight to the hot table. Other entries are queued and
               // counted as cold.
               if(priority) {
                  CacheTables.hotCache.put(entry, key);
                  ++CacheTables.hotCount;
               } else {
                  CacheTables.queue.add(entry);
                  CacheTables.coldCache.put(entry, key);
                  ++CacheTables.coldCount;
               }

            }
         }
      }
   }

    static void sendPlayerOpByName(int op, String name) {
        int count = PlayerState.localPlayersCount;
        int[] players = PlayerState.playerIndexes;
        boolean found = false;
        PlayerDetails target = new PlayerDetails(name, PlayerSettings.playerSetting);

        for(int i = 0; i < count; ++i) {
            Player player = client.viewportPlayers[players[i]];
            // The first player that is not null, is not the local player and has equal details is
            // used, and the loop stops there.
            if(null != player && LocalPlayerRef.myPlayer != player && player.playerDetails != null && player.playerDetails.equals(target)) {
                // Ops 1, 4, 6 and 7 each send the player index and a zero byte, using their own
                // opcode and byte encodings. Any other op sends nothing but still counts as found.
                if(op == 1) {
                    OutgoingPacket packet = PacketWriter.writeOpcode(SendingPacket.PLAYER_OP_ATTACK, client.connection.cipherKey);
                    packet.buffer.writeShort(players[i]);
                    packet.buffer.writeByte(0);
                    client.connection.send(packet);
                } else if(op == 4) {
                    OutgoingPacket packet = PacketWriter.writeOpcode(SendingPacket.PLAYER_OP_TWO, client.connection.cipherKey);
                    packet.buffer.writeShortA(players[i]);
                    packet.buffer.writeByteA(0);
                    client.connection.send(packet);
                } else if(op == 6) {
                    OutgoingPacket packet = PacketWriter.writeOpcode(SendingPacket.PLAYER_OP_THREE, client.connection.cipherKey);
                    packet.buffer.writeLEShort(players[i]);
                    packet.buffer.writeByteC(0);
                    client.connection.send(packet);
                } else if(7 == op) {
                    OutgoingPacket packet = PacketWriter.writeOpcode(SendingPacket.PLAYER_OP_FOUR, client.connection.cipherKey);
                    packet.buffer.writeShort(players[i]);
                    packet.buffer.writeByteA(0);
                    client.connection.send(packet);
                }

                found = true;
                break;
            }
        }

        // The not-found line is added as chat type 4 only when no player matched.
        if(!found) {
            ChatMessages.addChatMessage(4, "", "Unable to find " + name);
        }
    }
}
