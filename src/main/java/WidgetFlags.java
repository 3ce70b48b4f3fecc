/**
 * Stores a flags word that is tested bit by bit, along with static counters and weight tables. It
 * also holds a static handler for enum script opcodes 3400, 3408 and 3411. The handler loads an
 * EnumDefinition through EnumLoader, scans its keys in order and pushes either the matching value
 * or the enum's default onto the int or string stack. It returns 1 for those three opcodes and 2
 * for any other.
 */
public class WidgetFlags {

    static int counterA = 0;
    static int counterB = 0;
    static int[] weightsA = new int[]{1, 1, 1, 1};
    static int[] weightsB = new int[]{0, 1, 2, 3};

    int id;
    int flags;
    int idB;
    String host;
    String textB;
    int minValue;
    int maxValue;

    boolean hasFlag1() {
        return 0 != (1 & this.flags);
    }

    boolean hasFlag2() {
        return 0 != (2 & this.flags);
    }

    boolean hasFlag4() {
        return 0 != (4 & this.flags);
    }

    boolean hasFlag8() {
        return 0 != (8 & this.flags);
    }

    /**
     * These masks are 0x20000000, 0x02000000 and 0x40000000 written in decimal, matching the
     * method names.
     */
    boolean hasFlag20000000() {
        return 0 != (536870912 & this.flags);
    }

    boolean hasFlag2000000() {
        return 0 != (33554432 & this.flags);
    }

    boolean hasFlag40000000() {
        return 0 != (1073741824 & this.flags);
    }

    static int handleEnumOpcode(int opcode, ArchiveText script, boolean active) {
        if (opcode == 3400) {
            ScriptContext.intStackPointer -= 2;
            // 3400 pops the enum id and then the key, lower slot first. It pushes the string for
            // the first matching key, or defaultString when no key matches.
            int enumId = ScriptStack.intStack[ScriptContext.intStackPointer];
            int key = ScriptStack.intStack[1 + ScriptContext.intStackPointer];
            EnumDefinition definition = EnumLoader.loadEnum(enumId);
            for (int i = 0; i < definition.count; i++) {
                if (definition.keys[i] == key) {
                    ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = definition.stringValues[i];
                    // Clearing definition marks a hit, which skips the default push below. The
                    // scan stops at the first match even if a key repeats.
                    definition = null;
                    break;
                }
            }

            if (definition != null) {
                ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = definition.defaultString;
            }

            return 1;
        } else if (opcode != 3408) {
            if (opcode == 3411) {
                int enumId = ScriptStack.intStack[--ScriptContext.intStackPointer];
                EnumDefinition definition = EnumLoader.loadEnum(enumId);
                // 3411 pops an enum id and pushes its getCount result.
                ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = definition.getCount();
                return 1;
            } else {
                return 2;
            }
        } else {
            // 3408 pops four ints in slot order: input type, output type, enum id and key.
            ScriptContext.intStackPointer -= 4;
            int inputType = ScriptStack.intStack[ScriptContext.intStackPointer];
            int outputType = ScriptStack.intStack[1 + ScriptContext.intStackPointer];
            int enumId = ScriptStack.intStack[2 + ScriptContext.intStackPointer];
            int key = ScriptStack.intStack[ScriptContext.intStackPointer + 3];
            EnumDefinition definition = EnumLoader.loadEnum(enumId);
            // A type pair that differs from the enum's skips the lookup and pushes a placeholder:
            // the text "null" for 's' output, otherwise 0. Every 3408 path pushes exactly one
            // value.
            if (definition.inputType == inputType && outputType == definition.outputType) {
                int i = 0;
                while (true) {
                    if (i >= definition.count) {
                        break;
                    }

                    if (key == definition.keys[i]) {
                        // 's' selects string output. Every other type reads intValues.
                        if (outputType == 's') {
                            ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = definition.stringValues[i];
                        } else {
                            ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = definition.intValues[i];
                        }

                        definition = null;
                        break;
                    }

                    ++i;
                }

                if (null != definition) {
                    if (outputType == 's') {
                        ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = definition.defaultString;
                    } else {
                        ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = definition.defaultInt;
                    }
                }

                return 1;
            } else {
                if (outputType == 's') {
                    ScriptStack.stringStack[++PixelData.stringStackPointer - 1] = "null";
                } else {
                    ScriptStack.intStack[++ScriptContext.intStackPointer - 1] = 0;
                }

                return 1;
            }
        }
    }

}
