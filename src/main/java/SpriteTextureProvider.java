/**
 * Caches texture pixels while bounding how many are loaded at once. The constructor parses every
 * texture definition in group 0 of one archive into an array indexed by file id. getTexturePixels
 * loads pixels on demand from the sprite archive, tracks recency in recentlyUsed and evicts from
 * its back once budget reaches zero. reset and setBrightness release all pixels, and animate
 * advances only textures used since its previous call.
 */
public class SpriteTextureProvider implements TextureProvider {

	static int loadCounterA;
	static int loadCounterB = 0;
	static int loadCounterC = 0;
	Texture[] textures;
	NodeDeque recentlyUsed = new NodeDeque();
	int capacity;
	/**
	 * Loads still allowed before eviction begins; it counts down from capacity and is restored by
	 * reset.
	 */
	int budget = 0;
	double brightness = 1.0D;
	int resolution = 128;
	CacheHandle archive;

	public SpriteTextureProvider(CacheHandle textureArchive, CacheHandle spriteArchive, int capacity, double brightness, int resolution) {
		this.archive = spriteArchive;
		this.capacity = capacity;
		this.budget = capacity;
		this.brightness = brightness;
		this.resolution = resolution;
		int[] fileIds = textureArchive.getFileIds(0);
		int count = fileIds.length;
		this.textures = new Texture[textureArchive.getFileCount(0)];

		for(int index = 0; index < count; ++index) {
			Buffer buffer = new Buffer(textureArchive.takeFile(0, fileIds[index]));
			this.textures[fileIds[index]] = new Texture(buffer);
		}

	}

	public int getLoadPercent() {
		int total = 0;
		int loaded = 0;
		for(int index = 0; index < this.textures.length; ++index) {
			Texture texture = this.textures[index];
			if(texture != null && texture.fileIds != null) {
				total += texture.fileIds.length;
				for(int fileIndex = 0; fileIndex < texture.fileIds.length; ++fileIndex) {
					int fileId = texture.fileIds[fileIndex];
					if(this.archive.isFileReady(fileId)) {
						++loaded;
					}
				}
			}
		}

		if(total == 0) {
			return 0;
		} else {
			// Integer percent of the referenced sprite files that are ready, so 3 of 4 gives 75,
			// and no referenced files gives 0.
			return loaded * 100 / total;
		}
	}

	public void setBrightness(double brightness) {
		this.brightness = brightness;
		this.reset();
	}

	@Override
	public int[] getTexturePixels(int textureId) {
		Texture texture = this.textures[textureId];
		if(texture != null) {
			if(null != texture.pixels) {
				// Used textures go to the front of recentlyUsed, and eviction takes from the back.
				this.recentlyUsed.addFirst(texture);
				texture.used = true;
				return texture.pixels;
			}

			// Pixels are built with the current brightness and resolution; a failed load returns
			// null and spends no budget.
			if(texture.load(this.brightness, this.resolution, this.archive)) {
				// evict a loaded texture once the budget is used up
				if(0 == this.budget) {
					Texture evicted = (Texture)this.recentlyUsed.removeLast();
					evicted.release();
				} else {
					--this.budget;
				}

				this.recentlyUsed.addFirst(texture);
				texture.used = true;
				return texture.pixels;
			}
		}

		return null;
	}

	@Override
	public int getAverageColor(int textureId) {
		return null != this.textures[textureId]?this.textures[textureId].averageColor:0;
	}

	@Override
	public boolean isTransparent(int textureId) {
		return this.textures[textureId].transparent;
	}

	@Override
	public boolean isLowDetail(int textureId) {
		// Depends only on the resolution, not on the texture id.
		return 64 == this.resolution;
	}

	/**
	 * Releases every texture and restores the full budget, so recentlyUsed must be emptied with it.
	 */
	public void reset() {
		for(int index = 0; index < this.textures.length; ++index) {
			if(this.textures[index] != null) {
				this.textures[index].release();
			}
		}

		this.recentlyUsed = new NodeDeque();
		this.budget = this.capacity;
	}

	public void animate(int cycles) {
		for(int index = 0; index < this.textures.length; ++index) {
			Texture texture = this.textures[index];
			// Only used, animated textures advance, and clearing the flag makes idle ones skip the
			// next call.
			if(null != texture && 0 != texture.animationDirection && texture.used) {
				texture.applyAnimation(cycles);
				texture.used = false;
			}
		}

	}

	public static int getFrameIndex(int index) {
		// Reads bits 7-13 of the packed value, giving 0-127; 0x3F80 gives 127.
		return (int)(SceneOps.packedFlags[index] >>> 7 & 127L);
	}

	static final void clearCaches() {
		TextureCache.clearAll();
		if(null != CacheHandle.sequenceCache) {
			CacheHandle.sequenceCache.clear();
		}

	}
}
