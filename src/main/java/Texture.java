/**
 * A texture: file id of group 0 in the textures archive (6). Its file holds a byte count and that
 * many shorts naming sprite files (group id, file 0, of the sprites archive, 5), then its
 * animation direction (0 still, 1 down, 2 left, 3 up, 4 right) and speed (pixels a cycle) as
 * bytes. Its pixels are the first sprite of each file, scaled to the texture's size and drawn over
 * the ones before; colour 0 is transparent.
 */
public class Texture extends LinkedNode {

	int[] fileIds;
	int[] pixels;
	int averageColor;
	boolean transparent;
	int animationDirection;
	int animationSpeed;
	boolean used;

	Texture(Buffer buffer) {
		this.fileIds = new int[buffer.readByte()];
		for (int i = 0; i < this.fileIds.length; ++i) {
			this.fileIds[i] = buffer.readShort();
		}

		this.animationDirection = buffer.readByte();
		this.animationSpeed = buffer.readByte();
	}

	/**
	 * False while a sprite file is not in the cache (it is then requested). The pixels are
	 * resolution square, each colour channel raised to the power brightness; the average colour is
	 * that of the pixels that are not transparent, packed as ColorUtils.packHsl packs a colour (the
	 * form the palette lookup gives).
	 */
	boolean load(double brightness, int resolution, CacheHandle archive) {
		for (int fileId : this.fileIds) {
			if (!archive.isFileReady(fileId)) {
				return false;
			}
		}

		int[] pixels = new int[resolution * resolution];
		for (int fileId : this.fileIds) {
			Canvas2 sprite = HttpResponse.loadSprites(archive, fileId, 0)[0];
			for (int y = 0; y < resolution; ++y) {
				for (int x = 0; x < resolution; ++x) {
					int spriteX = x * sprite.maxWidth / resolution - sprite.offsetX;
					int spriteY = y * sprite.maxHeight / resolution - sprite.offsetY;
					if (spriteX >= 0 && spriteY >= 0 && spriteX < sprite.width && spriteY < sprite.height && sprite.pixels[spriteY * sprite.width + spriteX] != 0) {
						pixels[y * resolution + x] = sprite.pixels[spriteY * sprite.width + spriteX];
					}
				}
			}
		}

		int red = 0;
		int green = 0;
		int blue = 0;
		int opaque = 0;
		this.transparent = false;
		for (int i = 0; i < pixels.length; ++i) {
			if (pixels[i] == 0) {
				this.transparent = true;
			} else {
				int rgb = pixels[i] = light(pixels[i] >> 16, brightness) << 16 | light(pixels[i] >> 8 & 255, brightness) << 8 | light(pixels[i] & 255, brightness);
				red += rgb >> 16;
				green += rgb >> 8 & 255;
				blue += rgb & 255;
				++opaque;
			}
		}

		this.averageColor = opaque == 0 ? 0 : packHsl(red / opaque, green / opaque, blue / opaque);
		this.pixels = pixels;
		return true;
	}

	static int packHsl(int red, int green, int blue) {
		int max = Math.max(red, Math.max(green, blue));
		int min = Math.min(red, Math.min(green, blue));
		int saturation = max == min ? 0 : 255 * (max - min) / (255 - Math.abs(max + min - 255));
		return ColorUtils.packHsl((int) (java.awt.Color.RGBtoHSB(red, green, blue, null)[0] * 255), saturation, (max + min) / 2);
	}

	static int light(int channel, double brightness) {
		return (int) (Math.pow(channel / 255.0D, brightness) * 255.0D);
	}

	void release() {
		this.pixels = null;
	}

	/**
	 * Moves the pixels speed * cycles in the animation direction, wrapping round. A texture
	 * released since it was used has no pixels to move.
	 */
	void applyAnimation(int cycles) {
		if (this.pixels == null) {
			return;
		}

		int size = (int) Math.sqrt(this.pixels.length);
		int step = this.animationSpeed * cycles;
		int moveX = this.animationDirection == 2 ? -step : this.animationDirection == 4 ? step : 0;
		int moveY = this.animationDirection == 1 ? step : this.animationDirection == 3 ? -step : 0;
		int[] moved = new int[this.pixels.length];
		for (int y = 0; y < size; ++y) {
			for (int x = 0; x < size; ++x) {
				moved[Math.floorMod(y + moveY, size) * size + Math.floorMod(x + moveX, size)] = this.pixels[y * size + x];
			}
		}

		System.arraycopy(moved, 0, this.pixels, 0, moved.length);
	}
}
