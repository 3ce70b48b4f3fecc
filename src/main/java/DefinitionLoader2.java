/*
 * Loads and caches object definitions by id, sums the lengths of two login slot arrays, and resets
 * the client cycle stamp while raising the priority cycle flag.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DefinitionLoader2 extends LinkedNode {

    static int counter;
    static int slot;

    // Instance fields
    int pendingCount;
    int lastIndex;
    int[] offsets;
    int[] sizes;
    Field[] fields;
    int[] ids;
    Method[] methods;
    byte[][][] blocks;

    public static ObjectDefinition loadDefinition(int id) {
        ObjectDefinition definition = (ObjectDefinition) ObjectDefinition.cache.get(id);
        if (definition != null) {
            return definition;
        } else {
            // On a cache miss the bytes come from group 3. If no file exists, a default new
            // definition is still cached under the id, so later calls return it without another
            // read.
            byte[] data = ObjectDefinition.archive.takeFile(3, id);
            definition = new ObjectDefinition();
            if (data != null) {
                definition.decode(new Buffer(data));
            }

            ObjectDefinition.cache.put(definition, id);
            return definition;
        }
    }

    static int getSlotCount() {
        return LoginState.slotsA.length + LoginState.slotsB.length;
    }

    static final void resetCycleState() {
        client.cycleStamp = client.cycleCntr * 2114793163;
        Priority.cycleFlag = true;
    }

}
