/**
 * Runs client script opcodes in the 3100 to 3184 range against the shared int and string stacks.
 * It also offers a cached NPC definition loader, a param table lookup and a reset of two
 * definition caches. Each opcode pops its arguments from ScriptStack.intStack at
 * ScriptContext.intStackPointer, or from ScriptStack.stringStack at PixelData.stringStackPointer,
 * then acts on client fields, saved widget settings or the connection, and may push results. The
 * handler returns 1 when it consumes an opcode and 2 otherwise, so a caller can try another
 * handler. Many opcodes only move the pointers or push fixed zeros or empty strings, which keeps
 * each script's stack depth as it expects.
 */
public class ScriptOpcodes {

    // Instance fields
    ArchiveText owner;
    int lastIndex = -1;
    int[] values;
    String[] names;

    /**
     * Returns the cached NpcDefinition for the id, or builds one from file id of group 9, decodes
     * it when bytes exist, runs postDecode and caches the result under the id.
     */
    public static NpcDefinition loadNpcDefinition(int id) {
        NpcDefinition definition = (NpcDefinition) NpcDefinition.cache.get(id);
        if (definition != null) {
            return definition;
        } else {
            byte[] data = NpcDefinition.archive.takeFile(9, id);
            definition = new NpcDefinition();
            // The id is assigned before decoding, so it is already in place for decode and
            // postDecode, and it is kept even when no file is found.
            definition.id = id;
            if (data != null) {
                definition.decode(new Buffer(data));
            }

            // postDecode runs even when data is null, so a definition with no file still goes
            // through it before it is cached.
            definition.postDecode();
            NpcDefinition.cache.put(definition, id);
            return definition;
        }
    }

    /**
     * Returns 0 when no table is registered for tableId or when index falls outside the table's
     * values. A missing value and a stored 0 therefore look the same.
     */
    static int getParamValue(int tableId, int index) {
        ParamTable table = (ParamTable) ParamTable.registry.get(tableId);
        return table == null ? 0 : (index >= 0 && index < table.values.length ? table.values[index] : 0);
    }

    public static void clearDefinitionCaches() {
        DefinitionCaches.primaryCache.clear();
        DefinitionCaches.secondaryCache.clear();
    }

    /**
     * Single pops read the top slot. Multi-argument opcodes drop the pointer by the argument count
     * and then read upward, so the earliest pushed argument sits at the lowest index. Pushes use
     * ++pointer - 1, which writes at the old pointer and leaves the pointer one past the new top.
     * A boolean argument counts as true only when it equals exactly 1, so 2 or -1 read as false.
     */
    static int handleScriptOpcode(int opcode, ArchiveText script, boolean active) {
        String text;
        OutgoingPacket packet;
        if (opcode == 3100) {
            // 3100 pops one string and posts it as a type 0 chat message with an empty name.
            text = ScriptStack.stringStack[--PixelData.stringStackPointer];
            ChatMessages.addChatMessage(0, "", text);
            return 1;
        } else if (opcode == 3101) {
            ScriptContext.intStackPointer -= 2;
            // The lower slot is the first argument to setSequence and the upper slot the second.
            // Both apply to the local player.
            AnimationUpdater.setSequence(LocalPlayerRef.myPlayer, ScriptStack.intStack[ScriptContext.intStackPointer], ScriptStack.intStack[ScriptContext.intStackPointer + 1]);
            return 1;
        } else if (opcode == 3103) {
            // A reload is requested only when the stack is not loaded yet; otherwise the opcode
            // has no effect.
            if (!ScriptStack.loaded) {
                ScriptStack.reloadRequested = true;
            }

            return 1;
        } else if (opcode == 3104) {
            text = ScriptStack.stringStack[--PixelData.stringStackPointer];
            // Text that fails the numeric check is not parsed, and an amount of 0 is sent in its
            // place.
            int amount = 0;
            if (InputValidator.isNumericText(text)) {
                amount = InputParser.parseAmount(text);
            }

            packet = PacketWriter.writeOpcode(SendingPacket.ENTER_AMOUNT_PACKET, client.connection.cipherKey);
            packet.buffer.writeInt(amount);
            client.connection.send(packet);
            return 1;
        } else if (opcode == 3105) {
            text = ScriptStack.stringStack[--PixelData.stringStackPointer];
            packet = PacketWriter.writeOpcode(SendingPacket.ENTER_TEXT_PACKET, client.connection.cipherKey);
            // The length byte is the character count plus one and is written before the string.
            // 3106 builds the same layout under a different packet.
            packet.buffer.writeByte(text.length() + 1);
            packet.buffer.writeString(text);
            client.connection.send(packet);
            return 1;
        } else if (opcode == 3106) {
            text = ScriptStack.stringStack[--PixelData.stringStackPointer];
            packet = PacketWriter.writeOpcode(SendingPacket.CREATE_CLAN, client.connection.cipherKey);
            packet.buffer.writeByte(text.length() + 1);
            packet.buffer.writeString(text);
            client.connection.send(packet);
            return 1;
        } else if (opcode == 3107) {
            // The int and string stacks have separate pointers, so popping the option before the
            // name does not change which values are read.
            int option = ScriptStack.intStack[--ScriptContext.intStackPointer];
            String name = ScriptStack.stringStack[--PixelData.stringStackPointer];
            ByteArrayHolder.sendPlayerOpByName(option, name);
            return 1;
        } else if (opcode == 3108) {
            // Pops three ints: two position values and, in the top slot, a widget UID that
            // getWidgetByUID resolves.
            ScriptContext.intStackPointer -= 3;
            int firstArg = ScriptStack.intStack[ScriptContext.intStackPointer];
            int secondArg = ScriptStack.intStack[ScriptContext.intStackPointer + 1];
            int widgetId = ScriptStack.intStack[ScriptContext.intStackPointer + 2];
            CacheIndex widget = WidgetLookup.getWidgetByUID(widgetId);
            WidgetUtils.setWidgetPosition(widget, firstArg, secondArg);
            return 1;
        } else if (opcode == 3109) {
            ScriptContext.intStackPointer -= 2;
            int firstArg = ScriptStack.intStack[ScriptContext.intStackPointer];
            int secondArg = ScriptStack.intStack[1 + ScriptContext.intStackPointer];
            // active chooses the focused widget over the hovered one. Opcode 3140 makes the same
            // choice.
            CacheIndex widget = active ? WidgetRegistry.focusedWidget : WidgetHolder.hoveredWidget;
            WidgetUtils.setWidgetPosition(widget, firstArg, secondArg);
            return 1;
        } else if (opcode == 3110) {
            AreaMatcher.flagSet = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
            return 1;
        } else if (opcode == 3111) {
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = WidgetSettings.settings.enabled ? 1 : 0;
            return 1;
        } else if (opcode == 3112) {
            // Each write to WidgetSettings.settings in this handler is followed by
            // LoginState.saveSettings.
            WidgetSettings.settings.enabled = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
            LoginState.saveSettings();
            return 1;
        } else {
            boolean flag;
            if (opcode == 3113) {
                text = ScriptStack.stringStack[--PixelData.stringStackPointer];
                // The string is popped before the int flag, and the third argument to openUrl is
                // fixed at false.
                flag = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                ChatSender.openUrl(text, flag, false);
                return 1;
            } else if (opcode == 3115) {
                int itemId = ScriptStack.intStack[--ScriptContext.intStackPointer];
                packet = PacketWriter.writeOpcode(SendingPacket.SET_GE_ITEM, client.connection.cipherKey);
                packet.buffer.writeShort(itemId);
                client.connection.send(packet);
                return 1;
            } else if (opcode == 3116) {
                int byteValue = ScriptStack.intStack[--ScriptContext.intStackPointer];
                PixelData.stringStackPointer -= 2;
                String firstText = ScriptStack.stringStack[PixelData.stringStackPointer];
                String secondText = ScriptStack.stringStack[PixelData.stringStackPointer + 1];
                // A string longer than 500 characters drops the request. The arguments are already
                // popped, so the opcode is consumed with 1 and nothing is sent.
                if (firstText.length() > 500) {
                    return 1;
                } else if (secondText.length() > 500) {
                    return 1;
                } else {
                    packet = PacketWriter.writeOpcode(SendingPacket.SEND_PRIVATE_MESSAGE_PACKET,
                            client.connection.cipherKey);
                    // The length prefix counts both encoded strings plus 1 for the byte written
                    // between them. The body writes the second string, then the byte, then the
                    // first string, which is a different order from how they were popped.
                    packet.buffer.writeShort(
                            1 + client.getEncodedLength(firstText) + client.getEncodedLength(secondText));
                    packet.buffer.writeString(secondText);
                    packet.buffer.writeByte(byteValue);
                    packet.buffer.writeString(firstText);
                    client.connection.send(packet);
                    return 1;
                }
            } else if (opcode == 3117) {
                client.optionA = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                return 1;
            } else if (opcode == 3118) {
                client.optionB = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                return 1;
            } else if (opcode == 3119) {
                client.optionC = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                return 1;
            } else if (opcode == 3120) {
                if (ScriptStack.intStack[--ScriptContext.intStackPointer] == 1) {
                    // Opcodes 3120 to 3123 each set or clear one bit of optionMask: 3120 handles
                    // 1, 3121 handles 2, 3122 handles 4 and 3123 handles 8. For example, mask 5
                    // with 3122 and argument 0 gives 5 & ~4 = 1.
                    client.optionMask |= 1;
                } else {
                    client.optionMask &= ~1;
                }

                return 1;
            } else if (opcode == 3121) {
                if (ScriptStack.intStack[--ScriptContext.intStackPointer] == 1) {
                    client.optionMask |= 2;
                } else {
                    client.optionMask &= ~2;
                }

                return 1;
            } else if (opcode == 3122) {
                if (ScriptStack.intStack[--ScriptContext.intStackPointer] == 1) {
                    client.optionMask |= 4;
                } else {
                    client.optionMask &= ~4;
                }

                return 1;
            } else if (opcode == 3123) {
                if (ScriptStack.intStack[--ScriptContext.intStackPointer] == 1) {
                    client.optionMask |= 8;
                } else {
                    client.optionMask &= ~8;
                }

                return 1;
            } else if (opcode == 3124) {
                // 3124 zeroes the whole mask, which clears all four bits and any others at once.
                client.optionMask = 0;
                return 1;
            } else if (opcode == 3125) {
                client.optionD = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                return 1;
            } else if (opcode == 3126) {
                client.optionE = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                return 1;
            } else if (opcode == 3127) {
                Messages.setOption(ScriptStack.intStack[--ScriptContext.intStackPointer] == 1);
                return 1;
            } else if (opcode == 3128) {
                // Pushes 1 in fullscreen and 0 otherwise.
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = ScreenState.isFullscreen() ? 1 : 0;
                return 1;
            } else if (opcode == 3129) {
                ScriptContext.intStackPointer -= 2;
                client.offsetX = ScriptStack.intStack[ScriptContext.intStackPointer];
                client.offsetY = ScriptStack.intStack[1 + ScriptContext.intStackPointer];
                return 1;
            } else if (opcode == 3130) {
                // 3130, 3131, 3133 and 3135 only discard their arguments so the stack stays
                // balanced. 3134 takes nothing and does nothing.
                ScriptContext.intStackPointer -= 2;
                return 1;
            } else if (opcode == 3131) {
                --ScriptContext.intStackPointer;
                return 1;
            } else if (opcode == 3132) {
                // Pushes the x value first and then y, so y ends on top.
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = MouseAxisX.value;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = MouseAxisY.value;
                return 1;
            } else if (opcode == 3133) {
                --ScriptContext.intStackPointer;
                return 1;
            } else if (opcode == 3134) {
                return 1;
            } else if (opcode == 3135) {
                ScriptContext.intStackPointer -= 2;
                return 1;
            } else if (opcode == 3136) {
                // 3136 and 3137 differ only in the menu mode they set; both take the target from
                // the popped int.
                client.menuMode = 3;
                client.menuTarget = ScriptStack.intStack[--ScriptContext.intStackPointer];
                return 1;
            } else if (opcode == 3137) {
                client.menuMode = 2;
                client.menuTarget = ScriptStack.intStack[--ScriptContext.intStackPointer];
                return 1;
            } else if (opcode == 3138) {
                client.menuMode = 0;
                return 1;
            } else if (opcode == 3139) {
                client.menuMode = 1;
                return 1;
            } else if (opcode == 3140) {
                client.menuMode = 3;
                // 3140 uses the uid of the chosen widget rather than a popped value.
                client.menuTarget = active ? WidgetRegistry.focusedWidget.uid : WidgetHolder.hoveredWidget.uid;
                return 1;
            } else if (opcode == 3141) {
                flag = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                WidgetSettings.settings.visible = flag;
                LoginState.saveSettings();
                return 1;
            } else if (opcode == 3142) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = WidgetSettings.settings.visible ? 1 : 0;
                return 1;
            } else if (opcode == 3143) {
                flag = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                client.textEnabled = flag;
                // Turning text off also empties the saved text and saves. Turning it on leaves the
                // saved text alone and does not save.
                if (!flag) {
                    WidgetSettings.settings.text = "";
                    LoginState.saveSettings();
                }

                return 1;
            } else if (opcode == 3144) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = client.textEnabled ? 1 : 0;
                return 1;
            } else if (opcode == 3145) {
                return 1;
            } else if (opcode == 3146) {
                flag = ScriptStack.intStack[--ScriptContext.intStackPointer] == 1;
                // locked stores the inverse of the argument, so argument 1 means unlocked. It is
                // saved only when it flips: locked true with argument 1 becomes false, while
                // locked false with argument 1 is left as is.
                if (WidgetSettings.settings.locked == flag) {
                    WidgetSettings.settings.locked = !flag;
                    LoginState.saveSettings();
                }

                return 1;
            } else if (opcode == 3147) {
                // Pushes the same inverted sense, 1 when unlocked, so 3146 and 3147 round-trip.
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = WidgetSettings.settings.locked ? 0 : 1;
                return 1;
            } else if (opcode == 3148) {
                return 1;
            } else if (opcode == 3149) {
                // 3149 to 3152 push a constant 0 and read no state.
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3150) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3151) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3152) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3153) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = LoginState.stateCode;
                return 1;
            } else if (opcode == 3154) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = SessionState.getState();
                return 1;
            } else if (opcode == 3155) {
                --PixelData.stringStackPointer;
                return 1;
            } else if (opcode == 3156) {
                return 1;
            } else if (opcode == 3157) {
                ScriptContext.intStackPointer -= 2;
                return 1;
            } else if (opcode == 3158) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3159) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3160) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3161) {
                // 3161, 3162, 3165 and 3173 pop one int and push 0 in its place, so the int stack
                // depth is unchanged.
                --ScriptContext.intStackPointer;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3162) {
                --ScriptContext.intStackPointer;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3163) {
                // Pops a string and pushes 0 onto the int stack, so each stack's depth changes by
                // one.
                --PixelData.stringStackPointer;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3164) {
                --ScriptContext.intStackPointer;
                // Pops an int and pushes an empty string onto the string stack.
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                return 1;
            } else if (opcode == 3165) {
                --ScriptContext.intStackPointer;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3166) {
                ScriptContext.intStackPointer -= 2;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3167) {
                ScriptContext.intStackPointer -= 2;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3168) {
                // Pops two ints and pushes nine empty strings.
                ScriptContext.intStackPointer -= 2;
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "";
                return 1;
            } else if (opcode == 3169) {
                return 1;
            } else if (opcode == 3170) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3171) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3172) {
                --ScriptContext.intStackPointer;
                return 1;
            } else if (opcode == 3173) {
                --ScriptContext.intStackPointer;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3174) {
                --ScriptContext.intStackPointer;
                return 1;
            } else if (opcode == 3175) {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                return 1;
            } else if (opcode == 3176) {
                return 1;
            } else if (opcode == 3177) {
                return 1;
            } else if (opcode == 3178) {
                --PixelData.stringStackPointer;
                return 1;
            } else if (opcode == 3179) {
                return 1;
            } else if (opcode == 3180) {
                --PixelData.stringStackPointer;
                return 1;
            } else if (opcode == 3181) {
                // The argument is clamped to 0..100, inverted, and mapped to a brightness of 0.5
                // to 1.0. Argument 40 gives percent 60 and brightness 60 / 200 + 0.5 = 0.8;
                // argument 100 gives 0.5 and argument 0 gives 1.0.
                int percent = 100 - Math.min(Math.max(ScriptStack.intStack[--ScriptContext.intStackPointer], 0), 100);
                ParamHolder.applyBrightness(percent / 200.0F + 0.5F);
                return 1;
            } else if (opcode == 3182) {
                // Reverses 3181: a brightness of 0.8 gives (0.8 - 0.5) * 200 = 60, which is pushed
                // as 100 - 60 = 40.
                float scaled = ((float) WidgetSettings.settings.brightness - 0.5F) * 200.0F;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 100 - Math.round(scaled);
                return 1;
            } else if (opcode != 3183 && opcode != 3184) {
                return 2;
            } else {
                --ScriptContext.intStackPointer;
                return 1;
            }
        }
    }

}
