/**
 * Defines four environment constants with integer ids, and parses the player-update packet.
 * updatePlayers makes four bit-packed passes over the local and foreign index lists, splitting
 * them by bit 0 of each globalPlayerState entry. It then shifts every state right and rebuilds
 * both lists from viewportPlayers. Next it reads one masked update block for each of the first
 * playerUpdateCount entries of playerUpdateIndexes. Finally it checks that exactly size bytes were
 * consumed. The PlayerState arrays and counts are shared client state and are rewritten in place.
 */
public class Environment {

    /**
     * Declaration order differs from id order: RC is 1 and WIP is 2, though both are declared
     * after BUILDLIVE, which is 3.
     */
    static final Environment LIVE = new Environment("LIVE", 0);
    static final Environment BUILDLIVE = new Environment("BUILDLIVE", 3);
    static final Environment RC = new Environment("RC", 1);
    static final Environment WIP = new Environment("WIP", 2);

    static HookHolder scene = new HookHolder();
    public final String name;
    final int id;

    Environment(String name, int id) {
        this.name = name;
        this.id = id;
    }

    static final void updatePlayers(SecureBuffer buffer, int size) {
        // Recorded so the final check can compare the bytes this whole call consumed against size.
        int start = buffer.position;
        // Zeroed before any pass runs. The final loop reads playerUpdateIndexes only up to this
        // count.
        PlayerState.playerUpdateCount = 0;
        // Counts how many more eligible players in the current pass carry no update. It must be
        // zero when each pass ends.
        int skip = 0;
        buffer.initBitPosition();

        int playerIndex;
        int index;
        // local players without the low state bit
        for(index = 0; index < PlayerState.localPlayersCount; ++index) {
            playerIndex = PlayerState.playerIndexes[index];
            // Only players with bit 0 clear are read in this pass and the rest are left for the
            // second pass, so each local player is visited once across the two.
            if(0 == (PlayerState.globalPlayerState[playerIndex] & 1)) {
                // While a skip run is open, a player uses up one from it and is marked with bit 1
                // without reading any bits.
                if(skip > 0) {
                    --skip;
                    PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                } else {
                    int update = buffer.readBits(1);
                    // A 0 bit means no update, and this player is marked. SkipReader then gives
                    // how many further eligible players to skip, so a skip of 2 marks this player
                    // and the next two.
                    if(0 == update) {
                        skip = SkipReader.readSkip(buffer);
                        PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                    } else {
                        // A 1 bit passes the rest of this player's bit data to
                        // Projectile.updateLocalPlayer, and this method sets no mark for it.
                        Projectile.updateLocalPlayer(buffer, playerIndex);
                    }
                }
            }
        }

        // Bit mode ends before the run check. A skip still open means more players were announced
        // as skipped than this pass had, and parsing stops with an exception.
        buffer.finishBitAccess();
        if(0 != skip) {
            throw new RuntimeException();
        } else {
            buffer.initBitPosition();

            // local players with the low state bit
            for(index = 0; index < PlayerState.localPlayersCount; ++index) {
                playerIndex = PlayerState.playerIndexes[index];
                if(0 != (PlayerState.globalPlayerState[playerIndex] & 1)) {
                    if(skip > 0) {
                        --skip;
                        PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                    } else {
                        boolean noUpdate = buffer.readBits(1) == 0;
                        if(noUpdate) {
                            skip = SkipReader.readSkip(buffer);
                            PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                        } else {
                            Projectile.updateLocalPlayer(buffer, playerIndex);
                        }
                    }
                }
            }

            buffer.finishBitAccess();
            if(skip != 0) {
                throw new RuntimeException();
            } else {
                buffer.initBitPosition();

                // foreign players with the low state bit
                for(index = 0; index < PlayerState.foreignPlayerCount; ++index) {
                    playerIndex = PlayerState.foreignPlayerIndexes[index];
                    // Foreign players are read with FacingReader instead, and they get bit 1 on an
                    // update only when it returns true.
                    if((PlayerState.globalPlayerState[playerIndex] & 1) != 0) {
                        if(skip > 0) {
                            --skip;
                            PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                        } else {
                            boolean noUpdate = buffer.readBits(1) == 0;
                            if(noUpdate) {
                                skip = SkipReader.readSkip(buffer);
                                PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                            } else if(FacingReader.readFacingUpdate(buffer, playerIndex)) {
                                PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                            }
                        }
                    }
                }

                buffer.finishBitAccess();
                if(skip != 0) {
                    throw new RuntimeException();
                } else {
                    buffer.initBitPosition();

                    // foreign players without the low state bit
                    for(index = 0; index < PlayerState.foreignPlayerCount; ++index) {
                        playerIndex = PlayerState.foreignPlayerIndexes[index];
                        // All four passes read one stream in sequence, so their order
                        // (local-clear, local-set, foreign-set, foreign-clear) must match the
                        // sender's.
                        if((PlayerState.globalPlayerState[playerIndex] & 1) == 0) {
                            if(skip > 0) {
                                --skip;
                                PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                            } else {
                                boolean noUpdate = buffer.readBits(1) == 0;
                                if(noUpdate) {
                                    skip = SkipReader.readSkip(buffer);
                                    PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                                } else if(FacingReader.readFacingUpdate(buffer, playerIndex)) {
                                    PlayerState.globalPlayerState[playerIndex] = (byte)(PlayerState.globalPlayerState[playerIndex] | 2);
                                }
                            }
                        }
                    }

                    buffer.finishBitAccess();
                    if(0 != skip) {
                        throw new RuntimeException();
                    } else {
                        // Both lists are rebuilt from scratch, and only after all four passes have
                        // finished with the old ones.
                        PlayerState.localPlayersCount = 0;
                        PlayerState.foreignPlayerCount = 0;

                        // Index 0 is never listed. Each state is shifted right once, so the bit 1
                        // mark set above becomes bit 0 for the next call's split and the old bit 0
                        // is dropped: 3 and 2 become 1, and 1 becomes 0.
                        for(index = 1; index < 2048; ++index) {
                            PlayerState.globalPlayerState[index] = (byte)(PlayerState.globalPlayerState[index] >> 1);
                            Player player = client.viewportPlayers[index];
                            // A player object in viewportPlayers makes the index local. Every
                            // other index goes to the foreign list.
                            if(null != player) {
                                // The count is pre-incremented and the index is stored at the old
                                // count, which appends it.
                                PlayerState.playerIndexes[++PlayerState.localPlayersCount - 1] = index;
                            } else {
                                PlayerState.foreignPlayerIndexes[++PlayerState.foreignPlayerCount - 1] = index;
                            }
                        }

                        // update blocks of the flagged players
                        for(skip = 0; skip < PlayerState.playerUpdateCount; ++skip) {
                            index = PlayerState.playerUpdateIndexes[skip];
                            Player player = client.viewportPlayers[index];
                            // Mask bit 128 means a second byte follows, and its bits are added
                            // above bit 7. Bytes 129 then 2 give 129 + 512 = 641, which selects
                            // blocks 1 and 512; 128 itself only flags the extension.
                            int mask = buffer.readByte();
                            if((mask & 128) != 0) {
                                mask += buffer.readByte() << 8;
                            }

                            // -1 means no rotation was sent. The pending-move step at the end uses
                            // it to choose the rotation.
                            byte rotation = -1;
                            // Blocks are read in a fixed order (4, 32, 16, 64, 1, 1024, 8, 512,
                            // 4096, 256, 2048, 2) that must match the stream. A block read out of
                            // turn misaligns every field after it. Here 65535 stands for none and
                            // becomes -1.
                            if(0 != (mask & 4)) {
                                player.facingEntityId = buffer.readShortA();
                                if(player.facingEntityId == 65535) {
                                    player.facingEntityId = -1;
                                }
                            }

                            if(0 != (mask & 32)) {
                                player.interactTarget = buffer.readShortA();
                                // This sees movementState as it was before this update, because
                                // the 512 block that sets it is read later. When it is 0, the
                                // target moves to previousTarget and interactTarget is cleared.
                                if(0 == player.movementState) {
                                    player.previousTarget = player.interactTarget;
                                    player.interactTarget = -1;
                                }
                            }

                            if(0 != (mask & 16)) {
                                // The high byte of effects becomes chatEffectColor and the low
                                // byte chatEffectType, so 0x0203 gives colour 2 and type 3.
                                int effects = buffer.readShortA();
                                int icon = buffer.readByteC();
                                Permission permission = (Permission) PermissionLookup.lookup(PermissionTable.get(), icon);
                                boolean broadcast = buffer.readByte() == 1;
                                int length = buffer.readByte();
                                // The message is length bytes from here. Position is set past it
                                // afterwards whether or not it was read, so skipped chat keeps the
                                // stream aligned.
                                int startPosition = buffer.position;
                                if(player.playerDetails != null && player.model != null) {
                                    boolean ignored = false;
                                    if(Social.socialList.ignores.contains(player.playerDetails)) {
                                        ignored = true;
                                    }

                                    // Text is shown only for players that have details and a
                                    // model, are not ignored and not hidden, and only while
                                    // chatBlocked is 0.
                                    if(!ignored && client.chatBlocked == 0 && !player.hidden) {
                                        // The raw bytes are copied into the shared nameBuffer from
                                        // index 0 and decoded from there.
                                        PlayerState.nameBuffer.position = 0;
                                        buffer.readBytesA(PlayerState.nameBuffer.buffer, 0, length);
                                        PlayerState.nameBuffer.position = 0;
                                        String message = TextDecoder.decode(StringUtil.unpack(ByteUtil.extractBytes(PlayerState.nameBuffer)));
                                        player.spokenText = message.trim();
                                        player.chatEffectColor = effects >> 8;
                                        player.chatEffectType = effects & 255;
                                        player.chatTimer = 150;
                                        player.chatBroadcast = broadcast;
                                        // This flag is never set for the local player. For any
                                        // other player it also requires that the lowercased
                                        // message does not contain chatFilter.
                                        player.chatFiltered = LocalPlayerRef.myPlayer != player && "" != client.chatFilter && message.toLowerCase().indexOf(client.chatFilter) == -1;
                                        // Broadcast chat is added as type 90 and ordinary chat as
                                        // type 2.
                                        int chatType = broadcast ? 90 : 2;
                                        StringBuilder sb = new StringBuilder();
                                        // A known permission prefixes the name with a colour tag
                                        // built from its colorCode. Otherwise the raw icon number
                                        // is prefixed as an <img=icon> tag.
                                        if(permission != null) {
                                            ChatMessages.addChatMessage(chatType, ColorTagger.colorTag(279346655 * permission.colorCode) + player.playerDetails.getName(), message);
                                        } else {
                                            sb.append("<img=").append(icon).append(">").append(player.playerDetails.getName());
                                            ChatMessages.addChatMessage(chatType, sb.toString(), message);
                                        }
                                    }
                                }

                                buffer.position = length + startPosition;
                            }

                            if(0 != (mask & 64)) {
                                player.spokenText = buffer.readString();
                                // Text starting with '~' loses that character and is added to chat
                                // for any player. Other text goes to chat only for the local
                                // player. An empty string throws StringIndexOutOfBoundsException
                                // at charAt(0).
                                if(player.spokenText.charAt(0) == '~') {
                                    player.spokenText = player.spokenText.substring(1);
                                    ChatMessages.addChatMessage(2, player.playerDetails.getName(), player.spokenText);
                                } else if(LocalPlayerRef.myPlayer == player) {
                                    ChatMessages.addChatMessage(2, player.playerDetails.getName(), player.spokenText);
                                }

                                // Plain text clears the effects and broadcast flag that the 16
                                // block sets, and restarts the same 150 timer.
                                player.chatBroadcast = false;
                                player.chatEffectColor = 0;
                                player.chatEffectType = 0;
                                player.chatTimer = 150;
                            }

                            if(0 != (mask & 1)) {
                                // Appearance bytes are read in reverse order into a fresh array,
                                // which is kept in playerBuffers[index] and then applied.
                                int appearanceLength = buffer.readByte();
                                byte[] appearanceData = new byte[appearanceLength];
                                Buffer appearanceBuffer = new Buffer(appearanceData);
                                buffer.readBytesReverse(appearanceData, 0, appearanceLength);
                                PlayerState.playerBuffers[index] = appearanceBuffer;
                                player.updateAppearance(appearanceBuffer);
                            }

                            if(0 != (mask & 1024)) {
                                // Exactly three option strings are read, overwriting opNames 0 to
                                // 2.
                                for(int option = 0; option < 3; ++option) {
                                    player.opNames[option] = buffer.readString();
                                }
                            }

                            if((mask & 8) != 0) {
                                int animation = buffer.readShortA();
                                // 65535 means no animation and becomes -1 before setSequence.
                                if(animation == 65535) {
                                    animation = -1;
                                }

                                int delay = buffer.readByteC();
                                AnimationUpdater.setSequence(player, animation, delay);
                            }

                            if(0 != (mask & 512)) {
                                // The four signed offsets are relative and are made absolute
                                // below. The two timings are relative to currentCycle.
                                player.minX = buffer.readSignedByteA();
                                player.minY = buffer.readSignedByte();
                                player.maxX = buffer.readSignedByte();
                                player.maxY = buffer.readSignedByte();
                                player.animStart = buffer.readLEShort() + client.currentCycle;
                                player.animEnd = buffer.readShortA() + client.currentCycle;
                                player.animLength = buffer.readShort();
                                // With a pending move the base is pendingX and pendingY and
                                // movementState becomes 0. Otherwise the base is the first
                                // walk-queue point and movementState becomes 1. For example, minX
                                // 3 with pendingX 50 gives 53.
                                if(player.pendingMove) {
                                    player.minX += player.pendingX;
                                    player.minY += player.pendingY;
                                    player.maxX += player.pendingX;
                                    player.maxY += player.pendingY;
                                    player.movementState = 0;
                                } else {
                                    player.minX += player.walkQueueX[0];
                                    player.minY += player.walkQueueY[0];
                                    player.maxX += player.walkQueueX[0];
                                    player.maxY += player.walkQueueY[0];
                                    player.movementState = 1;
                                }

                                player.lastMove = 0;
                            }

                            if((mask & 4096) != 0) {
                                // Held in a local and applied only after all blocks have been
                                // read, in the pending-move step.
                                rotation = buffer.readSignedByteC();
                            }

                            if((mask & 256) != 0) {
                                player.faceDirection = buffer.readLEShort();
                                // The high 16 bits, sign-extended by >>, become faceTargetX, and
                                // the low 16 bits are a delay added to currentCycle. 0x00050003
                                // gives 5 and currentCycle + 3, which is later than now, so
                                // faceStatus becomes -1. A zero delay leaves faceStatus at 0.
                                int packed = buffer.readInt();
                                player.faceTargetX = packed >> 16;
                                player.faceUntil = (packed & 65535) + client.currentCycle;
                                player.faceStatus = 0;
                                player.faceFlag = 0;
                                if(player.faceUntil > client.currentCycle) {
                                    player.faceStatus = -1;
                                }

                                if(player.faceDirection == 65535) {
                                    player.faceDirection = -1;
                                }
                            }

                            if((mask & 2048) != 0) {
                                // Stored per index rather than on the player, so it lasts across
                                // updates and serves as the default rotation for later pending
                                // moves.
                                PlayerState.movementTypes[index] = buffer.readSignedByteC();
                            }

                            if((mask & 2) != 0) {
                                // A hit count of zero skips the splat loop, but the health-bar
                                // count after it is always read.
                                int hitCount = buffer.readByteS();
                                if(hitCount > 0) {
                                    for(int hit = 0; hit < hitCount; ++hit) {
                                        int type2 = -1;
                                        int amount = -1;
                                        int amount2 = -1;
                                        // Type 32767 means an extended splat with four more
                                        // smarts: type, amount, type2 and amount2. 32766 means
                                        // type -1 with no amount, and any other type is followed
                                        // by one amount. Each splat then ends with a delay smart.
                                        int type = buffer.readSmart();
                                        if(type == 32767) {
                                            type = buffer.readSmart();
                                            amount = buffer.readSmart();
                                            type2 = buffer.readSmart();
                                            amount2 = buffer.readSmart();
                                        } else if(32766 == type) {
                                            type = -1;
                                        } else {
                                            amount = buffer.readSmart();
                                        }

                                        int delay = buffer.readSmart();
                                        player.addHitSplat(type, amount, type2, amount2, client.currentCycle, delay);
                                    }
                                }

                                int barCount = buffer.readByteA();
                                if(barCount > 0) {
                                    for(int bar = 0; bar < barCount; ++bar) {
                                        int barId = buffer.readSmart();
                                        int duration = buffer.readSmart();
                                        // Duration 32767 removes the bar and reads nothing more.
                                        // Otherwise a value and a start byte follow, plus an end
                                        // byte only when duration is positive; with no end byte,
                                        // end equals start.
                                        if(32767 != duration) {
                                            int barValue = buffer.readSmart();
                                            int startValue = buffer.readByteS();
                                            int endValue = duration > 0?buffer.readByteS():startValue;
                                            player.addHealthBar(barId, client.currentCycle, duration, barValue, startValue, endValue);
                                        } else {
                                            player.removeHealthBar(barId);
                                        }
                                    }
                                }
                            }

                            // This runs after all blocks, so a rotation from the 4096 block is
                            // available. Rotation 127 calls resetPath instead of move, and -1
                            // falls back to movementTypes[index].
                            if(player.pendingMove) {
                                if(127 == rotation) {
                                    player.resetPath(player.pendingX, player.pendingY);
                                } else {
                                    byte appliedRotation;
                                    if(-1 != rotation) {
                                        appliedRotation = rotation;
                                    } else {
                                        appliedRotation = PlayerState.movementTypes[index];
                                    }

                                    player.move(player.pendingX, player.pendingY, appliedRotation);
                                }
                            }
                        }

                        // The bytes read since start must equal size exactly. The exception text
                        // gives the actual count, then the expected one.
                        if(size != buffer.position - start) {
                            throw new RuntimeException(buffer.position - start + " " + size);
                        }
                    }
                }
            }
        }
    }
}
