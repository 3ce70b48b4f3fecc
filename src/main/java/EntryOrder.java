/*
 * Orders SortEntry objects by id and can put the entry matching client.selectedId first. It also
 * holds a bit-range setter, a handler for camera and viewport script opcodes 6200 to 6223, and a
 * sender for the clan channel join packet. The opcode handler pops its arguments from
 * ScriptStack.intStack at ScriptContext.intStackPointer, writes client zoom, view and scale
 * fields, and calls client.updateZoom after each group of writes. It returns 1 for a handled
 * opcode and 2 otherwise.
 */
import java.util.Comparator;

public class EntryOrder implements Comparator {

    static CacheEntryData logoArchive;
    static CacheEntryData secondList;

    // Instance fields
    boolean sortByTarget;

    /**
     * Entries with equal ids compare as 0, and different ids never give 0. With sortByTarget on
     * and client.selectedId 7, comparing ids 3 and 7 returns 1, so 7 sorts before 3. With
     * sortByTarget off, the same pair returns -1 by plain ascending id.
     */
    int compareEntries(SortEntry first, SortEntry second) {
        if (first.id == second.id) {
            return 0;
        } else if (this.sortByTarget) {
            if (client.selectedId == first.id) {
                return -1;
            }

            if (client.selectedId == second.id) {
                return 1;
            }
        }

        return first.id < second.id ? -1 : 1;
    }

    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }

    /**
     * Both arguments are cast, so an element that is not a SortEntry raises ClassCastException.
     */
    @Override
    public int compare(Object first, Object second) {
        return this.compareEntries((SortEntry) first, (SortEntry) second);
    }

    // Sets the bits from low to high (inclusive) in value
    public static int setBitRange(int value, int low, int high) {
        // The width is high - low + 1. For example, bits 2 to 4 give a width of 3, shifted left
        // by 2. Bits already set in value are kept.
        int mask = UnderlayRegistry.createMask(1 + (high - low));
        mask <<= low;
        value |= mask;
        return value;
    }

    static int handleCameraOpcode(int opcode, ArchiveText script, boolean active) {
        if (opcode == 6200) {
            // Pops two ints: the lower slot holds the x value and the slot above it the y value. A
            // result that is not positive after conversion falls back to 256.
            ScriptContext.intStackPointer -= 2;
            client.zoomX = (short) NumberUtils.toShortValue(ScriptStack.intStack[ScriptContext.intStackPointer]);
            if (client.zoomX <= 0) {
                client.zoomX = 256;
            }

            client.zoomY = (short) NumberUtils.toShortValue(ScriptStack.intStack[1 + ScriptContext.intStackPointer]);
            if (client.zoomY <= 0) {
                client.zoomY = 256;
            }

            client.updateZoom();
            return 1;
        } else if (opcode == 6201) {
            ScriptContext.intStackPointer -= 2;
            // These values are cast straight to short, so 40000 wraps to -25536 and is then
            // replaced by the default 256. Height falls back to 320 instead.
            client.viewWidth = (short) ScriptStack.intStack[ScriptContext.intStackPointer];
            if (client.viewWidth <= 0) {
                client.viewWidth = 256;
            }

            client.viewHeight = (short) ScriptStack.intStack[1 + ScriptContext.intStackPointer];
            if (client.viewHeight <= 0) {
                client.viewHeight = 320;
            }

            client.updateZoom();
            return 1;
        } else if (opcode == 6202) {
            // Pops four ints in slot order: min x, max x, min y, max y. Each minimum is settled
            // before its maximum is checked against it, so min 50 with max 20 makes the max 50. A
            // max that is not positive becomes 32767.
            ScriptContext.intStackPointer -= 4;
            client.minScaleX = (short) ScriptStack.intStack[ScriptContext.intStackPointer];
            if (client.minScaleX <= 0) {
                client.minScaleX = 1;
            }

            client.maxScaleX = (short) ScriptStack.intStack[1 + ScriptContext.intStackPointer];
            if (client.maxScaleX <= 0) {
                client.maxScaleX = 32767;
            } else if (client.maxScaleX < client.minScaleX) {
                client.maxScaleX = client.minScaleX;
            }

            client.minScaleY = (short) ScriptStack.intStack[2 + ScriptContext.intStackPointer];
            if (client.minScaleY <= 0) {
                client.minScaleY = 1;
            }

            client.maxScaleY = (short) ScriptStack.intStack[3 + ScriptContext.intStackPointer];
            if (client.maxScaleY <= 0) {
                client.maxScaleY = 32767;
            } else if (client.maxScaleY < client.minScaleY) {
                client.maxScaleY = client.minScaleY;
            }

            client.updateZoom();
            return 1;
        } else if (opcode == 6203) {
            if (null != client.viewportWidget) {
                // Both branches push exactly two ints, with -1 and -1 when there is no viewport
                // widget, so scripts can always pop a fixed count.
                ColorTagger.setClipBounds(0, 0, client.viewportWidget.width, client.viewportWidget.height, false);
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = client.viewportOffsetX;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = client.viewportOffsetY;
            } else {
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = -1;
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = -1;
            }

            return 1;
        } else if (opcode == 6204) {
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = client.viewWidth;
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = client.viewHeight;
            return 1;
        } else if (opcode == 6205) {
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = ValueConverter.convertValue(client.zoomX);
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = ValueConverter.convertValue(client.zoomY);
            return 1;
        } else if (opcode == 6220) {
            // 6220 and 6221 push a constant 0 without reading any state.
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
            return 1;
        } else if (opcode == 6221) {
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
            return 1;
        } else if (opcode == 6222) {
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = MouseAxisX.value;
            return 1;
        } else if (opcode == 6223) {
            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = MouseAxisY.value;
            return 1;
        } else {
            // 2 tells the caller that this handler does not recognise the opcode.
            return 2;
        }
    }

    static final void sendJoinClanChannel(String name) {
        // An empty name sends nothing. The length byte comes from client.getEncodedLength and is
        // written before the string itself.
        if (!name.equals("")) {
            OutgoingPacket packet = PacketWriter.writeOpcode(SendingPacket.JOIN_CLAN_CHANNEL, client.connection.cipherKey);
            packet.buffer.writeByte(client.getEncodedLength(name));
            packet.buffer.writeString(name);
            client.connection.send(packet);
        }
    }

}
