/**
 * Label entry with an optional name and signed x/y offsets; also holds the handlers for
 * social-list script opcodes.
 */
public class WidgetScriptHandler extends LabelEntry {
   static Canvas2 opcodeHandler;
   public static Buffer scratchBuffer;
   /**
    * Set by read and copied into LabelState.text by apply. It is null when the record held no
    * name, and in that case the offsets were not read and keep their earlier values.
    */
   String nameText;
   /**
    * Holds the signed byte from the stream, range -128..127. apply copies it only when nameText is
    * non-null.
    */
   byte offsetX;
   byte offsetY;
   /**
    * Assigned once by the constructor. Neither read nor apply in this class uses it.
    */
   final LabelSet owner;

   /**
    * Sets only the owner, so nameText starts null and both offsets start at 0. Calling apply
    * before any read therefore clears the state's text and leaves its offsets alone.
    */
   WidgetScriptHandler(final LabelSet owner) {
      this.owner = owner;
   }

   /**
    * The three reads below consume bytes from the buffer's current position in a fixed order, so
    * moving any of them shifts every later field.
    */
   @Override
   void read(Buffer buffer) {
      // A null name ends the record. Otherwise one byte is skipped and two signed offset bytes
      // follow.
      this.nameText = buffer.readStringOrNull();
      if(this.nameText != null) {
         // The value is thrown away. The call only advances the position by one, so the two offset
         // bytes are taken from the right place.
         buffer.readByte();
         // readSignedByte keeps the sign, so a stored 0xFF arrives as -1, not 255.
         this.offsetX = buffer.readSignedByte();
         this.offsetY = buffer.readSignedByte();
      }

   }

   /**
    * Writes into the LabelState passed in and does not change this entry, so applying the same
    * entry twice gives the same result.
    */
   @Override
   void apply(LabelState state) {
      // Text is always copied, so a null name clears it; offsets change only when a name is
      // present.
      state.text = this.nameText;
      if(this.nameText != null) {
         state.offsetX = this.offsetX;
         state.offsetY = this.offsetY;
      }

   }

   /**
    * Runs opcodes 3600 to 3657, except 3610, against the script stacks. Returns 1 when the opcode
    * was handled here and 2 otherwise. A push writes stack[++pointer - 1], the slot at the old
    * pointer; a pop reads stack[--pointer].
    */
   static int handleSocialOpcode(int opcode, ArchiveText script, boolean active) {
      // Declared once at the top of the method and assigned only in the 3622 branch.
      IgnoreEntry entry;
      if(opcode == 3600) {
         // Pushes -2 while loadState is 0 and -1 while it is 1, so scripts can tell these states
         // from a real friend count.
         if(Social.socialList.loadState == 0) {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = -2;
         } else if(Social.socialList.loadState == 1) {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = -1;
         } else {
            // Any loadState other than 0 or 1 reaches this push of the current friend count, and
            // that count can itself be 0.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = Social.socialList.friends.size();
         }

         // Each handled branch returns at once, so at most one opcode body runs per call and
         // nothing falls through to a later branch.
         return 1;
      } else if(3601 == opcode) {
         // The index is popped before the readiness test, so it is consumed even when the branch
         // pushes only empty strings.
         int index = ScriptStacks.intStack[--IntStackState.intStackPointer];
         // Pops an index and always pushes two strings, name then previous name. A bad index or an
         // unready list pushes two empty strings, so the stack depth is the same either way.
         if(Social.socialList.isReady() && index >= 0 && index < Social.socialList.friends.size()) {
            // Index 2 with three friends passes the bounds test and reads the third entry. Index 3
            // fails it and goes to the empty-string branch.
            FriendEntry friend = (FriendEntry)Social.socialList.friends.get(index);
            // The name is pushed first, so a script that pops twice gets the previous name first
            // and then the name.
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = friend.getName();
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = friend.getPreviousName();
         } else {
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = "";
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = "";
         }

         return 1;
      } else if(opcode == 3602) {
         // From here on the opcode parameter is reused to hold the popped index.
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         // Uses the same guard as 3601: the list must be ready and the index must lie in
         // 0..size-1, otherwise 0 is pushed.
         if(Social.socialList.isReady() && opcode >= 0 && opcode < Social.socialList.friends.size()) {
            // rank is read through a WorldEntry cast of the friend entry, with no further check on
            // its value.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = ((WorldEntry)Social.socialList.friends.get(opcode)).rank;
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(3603 == opcode) {
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         if(Social.socialList.isReady() && opcode >= 0 && opcode < Social.socialList.friends.size()) {
            // Like 3602, but pushes the entry's world field. A failed guard pushes 0.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = ((WorldEntry)Social.socialList.friends.get(opcode)).world;
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 3604) {
         // The name comes from the string stack and the world from the int stack.
         String name = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         // The string and int stacks have separate pointers, so the order of these two pops does
         // not affect which values are taken.
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         // Both operands are consumed and nothing is pushed back.
         FriendActions.setFriendWorld(name, opcode);
         return 1;
      } else if(3605 == opcode) {
         String name = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         // Pops one name and pushes nothing. Opcodes 3605 through 3608 share this shape and differ
         // only in which list method gets the name.
         Social.socialList.addFriendName(name);
         return 1;
      } else if(3606 == opcode) {
         String name = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         Social.socialList.removeFriendName(name);
         return 1;
      } else if(3607 == opcode) {
         String name = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         Social.socialList.addIgnoreName(name);
         return 1;
      } else if(3608 == opcode) {
         String name = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         Social.socialList.removeIgnoreName(name);
         return 1;
      } else if(3609 == opcode) {
         String name = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         // The name is normalized before the details are built. Pushes 1 when addDetails returns
         // true, else 0.
         name = NameUtil.normalizeName(name);
         // The int stack holds no booleans, so the result of addDetails becomes 1 or 0. The false
         // argument is passed to addDetails unchanged.
         ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = Social.socialList.addDetails(new PlayerDetails(name, PlayerSettings.playerSetting), false)?1:0;
         return 1;
      } else if(opcode == 3611) {
         // With no current cache handle, string queries push an empty string and int queries push
         // 0.
         if(null != CacheHandle.current) {
            // 3611, 3612, 3616 and 3618 pop nothing and push exactly one value each, chosen by
            // whether CacheHandle.current is set.
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = CacheHandle.current.name;
         } else {
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = "";
         }

         return 1;
      } else if(3612 == opcode) {
         if(null != CacheHandle.current) {
            // Pushes the entry count from size(), the same bound that the index-taking handle
            // opcodes test against.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = CacheHandle.current.size();
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 3613) {
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         // The popped index picks an entry of CacheHandle.current. With index 0 and size 5, the
         // first entry's name is read through getDetails.
         if(CacheHandle.current != null && opcode < CacheHandle.current.size()) {
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = CacheHandle.current.get(opcode).getDetails().getName();
         } else {
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = "";
         }

         return 1;
      } else if(opcode == 3614) {
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         if(CacheHandle.current != null && opcode < CacheHandle.current.size()) {
            // The entry is cast to WorldEntry and its getWorldLevel result is pushed. If the guard
            // fails, 0 is pushed.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = ((WorldEntry)CacheHandle.current.get(opcode)).getWorldLevel();
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 3615) {
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         if(null != CacheHandle.current && opcode < CacheHandle.current.size()) {
            // Reads the world field directly, where 3614 calls getWorldLevel.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = ((WorldEntry)CacheHandle.current.get(opcode)).world;
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 3616) {
         // totalSize is narrowed to int before it is pushed.
         ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = CacheHandle.current != null?(int)CacheHandle.current.totalSize:0;
         return 1;
      } else if(opcode == 3617) {
         String command = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         // Pops one command string and passes it to Player.handleCommand. Nothing is pushed.
         Player.handleCommand(command);
         return 1;
      } else if(3618 == opcode) {
         // Pushes the handle's variant, or 0 when no handle is current.
         ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = null != CacheHandle.current?CacheHandle.current.variant:0;
         return 1;
      } else if(opcode == 3619) {
         String channel = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         // Pops a channel name for sendJoinClanChannel and pushes nothing.
         EntryOrder.sendJoinClanChannel(channel);
         return 1;
      } else if(opcode == 3620) {
         // Touches neither stack and only calls resetChat.
         ChatActions.resetChat();
         return 1;
      } else if(opcode == 3621) {
         // Pushes -1 while the list is not ready.
         if(!Social.socialList.isReady()) {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = -1;
         } else {
            // Unlike 3600, readiness is the only test here, so the not-ready case has the single
            // value -1 and no -2.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = Social.socialList.ignores.size();
         }

         return 1;
      } else if(3622 == opcode) {
         // Mirrors 3601 for the ignore list: it pops one index and always pushes two strings.
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         if(Social.socialList.isReady() && opcode >= 0 && opcode < Social.socialList.ignores.size()) {
            // Stores into the method-level entry local after casting the list element to
            // IgnoreEntry.
            entry = (IgnoreEntry)Social.socialList.ignores.get(opcode);
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = entry.getName();
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = entry.getPreviousName();
         } else {
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = "";
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = "";
         }

         return 1;
      } else if(3623 == opcode) {
         String name = ScriptStacks.stringStack[--PixelData.stringStackPointer];
         name = NameUtil.normalizeName(name);
         // Pushes 1 when containsDetails finds the normalized name with the current player
         // setting, else 0. Unlike 3609, it calls no method that adds to the list.
         ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = Social.socialList.containsDetails(new PlayerDetails(name, PlayerSettings.playerSetting))?1:0;
         return 1;
      } else if(3624 == opcode) {
         // The index is consumed before the handle test, so with no handle it is still popped and
         // 0 is pushed.
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         // Pushes 1 only when the entry's details equal the local player's details.
         if(CacheHandle.current != null && opcode < CacheHandle.current.size() && CacheHandle.current.get(opcode).getDetails().equals(LocalPlayerRef.myPlayer.playerDetails)) {
            // 1 is pushed only when equals, called on the entry's details with the local player's
            // details as argument, returns true.
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 1;
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(3625 == opcode) {
         // subtitle has its own null test, so a current handle with no subtitle pushes an empty
         // string.
         if(null != CacheHandle.current && null != CacheHandle.current.subtitle) {
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = CacheHandle.current.subtitle;
         } else {
            ScriptStacks.stringStack[++PixelData.stringStackPointer - 1] = "";
         }

         return 1;
      } else if(opcode == 3626) {
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         // The && chain stops before the StatusEntry cast and the isOnline call when there is no
         // handle or the index is not below size.
         if(CacheHandle.current != null && opcode < CacheHandle.current.size() && ((StatusEntry)CacheHandle.current.get(opcode)).isOnline()) {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 1;
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 3627) {
         opcode = ScriptStacks.intStack[--IntStackState.intStackPointer];
         // Same guard and cast as 3626, but reports isMember.
         if(null != CacheHandle.current && opcode < CacheHandle.current.size() && ((StatusEntry)CacheHandle.current.get(opcode)).isMember()) {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 1;
         } else {
            ScriptStacks.intStack[++IntStackState.intStackPointer - 1] = 0;
         }

         return 1;
      } else if(opcode == 3628) {
         // Calls reset on the friends list and touches neither stack.
         Social.socialList.friends.reset();
         return 1;
      } else {
         // Shared by every sort branch below. Each branch assigns it from a fresh pop before using
         // it.
         boolean ascending;
         if(3629 == opcode) {
            // Sort opcodes pop a flag. Only 1 sets ascending to true; any other value sets it
            // false.
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            // Each sort opcode makes one addComparator call, so repeating sort opcodes makes
            // several calls. How the list combines them is up to the list.
            Social.socialList.friends.addComparator(new NameComparator(ascending));
            return 1;
         } else if(3630 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new PreviousNameComparator(ascending));
            return 1;
         } else if(opcode == 3631) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new WorldComparator(ascending));
            return 1;
         } else if(3632 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new RankComparator(ascending));
            return 1;
         } else if(3633 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new WorldLevelComparator(ascending));
            return 1;
         } else if(opcode == 3634) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new OnlineComparator(ascending));
            return 1;
         } else if(3635 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new MemberComparator(ascending));
            return 1;
         } else if(opcode == 3636) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new SameWorldComparator(ascending));
            return 1;
         } else if(3637 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new FriendFlagComparator(ascending));
            return 1;
         } else if(opcode == 3638) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.friends.addComparator(new IgnoreFlagComparator(ascending));
            return 1;
         } else if(opcode == 3639) {
            // Pops nothing and calls clearAll on friends, a different call from the reset made by
            // 3628.
            Social.socialList.friends.clearAll();
            return 1;
         } else if(opcode == 3640) {
            // Opcodes 3640 to 3643 repeat reset, the name and previous-name sorts, and clearAll
            // for the ignore list. Only those two sort keys are offered for ignores.
            Social.socialList.ignores.reset();
            return 1;
         } else if(opcode == 3641) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.ignores.addComparator(new NameComparator(ascending));
            return 1;
         } else if(opcode == 3642) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            Social.socialList.ignores.addComparator(new PreviousNameComparator(ascending));
            return 1;
         } else if(opcode == 3643) {
            Social.socialList.ignores.clearAll();
            return 1;
         } else if(3644 == opcode) {
            if(null != CacheHandle.current) {
               // 3644 and 3655 check for a handle but pop nothing, so when no handle is current
               // the stacks are left as they were.
               CacheHandle.current.reset();
            }

            return 1;
         } else if(3645 == opcode) {
            // The cache-handle sort opcodes still pop their flag when no handle is current, which
            // keeps the stack balanced.
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(CacheHandle.current != null) {
               // 3645 to 3654 use the same comparator order as the friend sorts 3629 to 3638,
               // applied to the current handle.
               CacheHandle.current.addComparator(new NameComparator(ascending));
            }

            return 1;
         } else if(3646 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(null != CacheHandle.current) {
               CacheHandle.current.addComparator(new PreviousNameComparator(ascending));
            }

            return 1;
         } else if(3647 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(null != CacheHandle.current) {
               CacheHandle.current.addComparator(new WorldComparator(ascending));
            }

            return 1;
         } else if(opcode == 3648) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(null != CacheHandle.current) {
               CacheHandle.current.addComparator(new RankComparator(ascending));
            }

            return 1;
         } else if(opcode == 3649) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(CacheHandle.current != null) {
               CacheHandle.current.addComparator(new WorldLevelComparator(ascending));
            }

            return 1;
         } else if(3650 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(null != CacheHandle.current) {
               CacheHandle.current.addComparator(new OnlineComparator(ascending));
            }

            return 1;
         } else if(opcode == 3651) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(CacheHandle.current != null) {
               CacheHandle.current.addComparator(new MemberComparator(ascending));
            }

            return 1;
         } else if(3652 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(null != CacheHandle.current) {
               CacheHandle.current.addComparator(new SameWorldComparator(ascending));
            }

            return 1;
         } else if(3653 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(CacheHandle.current != null) {
               CacheHandle.current.addComparator(new FriendFlagComparator(ascending));
            }

            return 1;
         } else if(3654 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(null != CacheHandle.current) {
               CacheHandle.current.addComparator(new IgnoreFlagComparator(ascending));
            }

            return 1;
         } else if(3655 == opcode) {
            if(CacheHandle.current != null) {
               CacheHandle.current.clearAll();
            }

            return 1;
         } else if(3656 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            // No handle is involved, so this sort is added to friends without a null check, as in
            // the other friend sort branches.
            Social.socialList.friends.addComparator(new LocalWorldComparator(ascending));
            return 1;
         } else if(3657 == opcode) {
            ascending = ScriptStacks.intStack[--IntStackState.intStackPointer] == 1;
            if(null != CacheHandle.current) {
               // The cache-handle counterpart of 3656. The flag has already been popped above
               // whether or not a handle exists.
               CacheHandle.current.addComparator(new LocalWorldComparator(ascending));
            }

            return 1;
         } else {
            // 2 marks the opcode as not handled here.
            return 2;
         }
      }
   }

   /**
    * Consumes the operands of opcodes 7000..7039 without acting on them, keeping the stacks
    * balanced. Returns 1 for those opcodes and 2 otherwise.
    */
   static int adjustStackForOpcode(int opcode, ArchiveText script, boolean active) {
      // Opcodes ending in 0 or 5 drop five ints.
      if(7000 != opcode && 7005 != opcode && opcode != 7010 && opcode != 7015 && opcode != 7020 && 7025 != opcode && 7030 != opcode && opcode != 7035) {
         // 7001, 7002, 7011, 7012, 7021 and 7022 drop three ints.
         if(7001 != opcode && 7002 != opcode && 7011 != opcode && opcode != 7012 && 7021 != opcode && opcode != 7022) {
            // 7003, 7013 and 7023 drop two ints.
            if(7003 != opcode && opcode != 7013 && opcode != 7023) {
               // 7006, 7007, 7016, 7017, 7026 and 7027 drop two ints.
               if(7006 != opcode && 7007 != opcode && opcode != 7016 && opcode != 7017 && opcode != 7026 && 7027 != opcode) {
                  // 7008, 7018 and 7028 drop one int.
                  if(opcode != 7008 && 7018 != opcode && 7028 != opcode) {
                     // 7031 and 7032 drop one string and one int; 7033 drops one string.
                     if(7031 != opcode && 7032 != opcode) {
                        if(7033 == opcode) {
                           // Each drop only moves a pointer back. The dropped values stay in the
                           // arrays, and this method never reads them.
                           --PixelData.stringStackPointer;
                           return 1;
                        } else if(opcode != 7036 && opcode != 7037) {
                           // Reached by 7038 and by every opcode not matched above. 7036 and 7037
                           // went to the two-int drop instead.
                           if(opcode == 7038) {
                              --IntStackState.intStackPointer;
                              return 1;
                           } else if(7004 != opcode && 7009 != opcode && 7014 != opcode && 7019 != opcode && opcode != 7024 && opcode != 7029 && opcode != 7034 && 7039 != opcode) {
                              // Each of the forty opcodes 7000..7039 is caught by some branch, so
                              // 2 comes back only for opcodes outside that range, with both
                              // pointers unchanged.
                              return 2;
                           } else {
                              // Opcodes ending in 4 or 9 drop one int. For 7019 the int pointer
                              // goes from 6 to 5.
                              --IntStackState.intStackPointer;
                              return 1;
                           }
                        } else {
                           // 7036 and 7037 drop two ints, the same drop the 7006 family takes in
                           // its own branch.
                           IntStackState.intStackPointer -= 2;
                           return 1;
                        }
                     } else {
                        // 7031 and 7032 move both pointers back by one, so one string and one int
                        // are consumed.
                        --PixelData.stringStackPointer;
                        --IntStackState.intStackPointer;
                        return 1;
                     }
                  } else {
                     --IntStackState.intStackPointer;
                     return 1;
                  }
               } else {
                  // The 7006, 7007, 7016, 7017, 7026 and 7027 group lands here. An int pointer of
                  // 4 becomes 2.
                  IntStackState.intStackPointer -= 2;
                  return 1;
               }
            } else {
               // 7003, 7013 and 7023 land here. The drop is the same as the branch above, but each
               // group is tested separately.
               IntStackState.intStackPointer -= 2;
               return 1;
            }
         } else {
            // For 7012 the first test finds no opcode ending in 0 or 5 and the second matches, so
            // an int pointer of 10 becomes 7.
            IntStackState.intStackPointer -= 3;
            return 1;
         }
      } else {
         // For 7025 an int pointer of 8 becomes 3. The string pointer is not touched.
         IntStackState.intStackPointer -= 5;
         return 1;
      }
   }
}
