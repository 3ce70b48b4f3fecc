/**
 * Returns a cached definition by id, or builds one from archive entry (34, id), post-decodes it
 * and caches it. It also updates the login state when that state differs.
 */
public class DefinitionLoader {

    public static DefinitionData loadDefinition(int id) {
        DefinitionData def = (DefinitionData) DefinitionData.cache.get(id);
        if(def != null) {
            return def;
        } else {
            // When no data comes back, a blank definition is still post-decoded and cached, so the
            // archive is not read again for that id.
            byte[] data = DefinitionData.archive.takeFile(34, id);
            def = new DefinitionData();
            if(data != null) {
                def.decode(new Buffer(data));
            }

            def.postDecode();
            DefinitionData.cache.put(def, id);
            return def;
        }
    }

    static void setCurrentIndex(int state) {
        if(state != LoginState.state) {
            LoginState.state = state;
        }

    }
}
