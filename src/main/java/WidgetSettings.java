import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The settings that scripts read and change, kept in settings.dat in the cache folder.
 */
public class WidgetSettings {

	static WidgetSettings settings = new WidgetSettings();

	boolean enabled;
	boolean visible;
	boolean locked;
	String text = "";
	double brightness = 1.0D;

	static File file() {
		return CacheDirectory.directory == null ? null : new File(CacheDirectory.directory, "settings.dat");
	}

	/**
	 * Reads the settings that save wrote; the defaults stay while there are none. As with
	 * CharCodec.persistBuffer, a failed read or write is dropped.
	 */
	static void load() {
		File file = file();
		if (file != null && file.exists()) {
			try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
				settings.enabled = in.readBoolean();
				settings.visible = in.readBoolean();
				settings.locked = in.readBoolean();
				settings.text = in.readUTF();
				settings.brightness = in.readDouble();
			} catch (IOException e) {
			}
		}
	}

	void save() {
		File file = file();
		if (file != null) {
			try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
				out.writeBoolean(this.enabled);
				out.writeBoolean(this.visible);
				out.writeBoolean(this.locked);
				out.writeUTF(this.text);
				out.writeDouble(this.brightness);
			} catch (IOException e) {
			}
		}
	}
}
