/**
 * Enumerates four image format values returned by getValue, and builds sprite objects from the
 * shared sprite arrays.
 */
public enum ImageFormat implements ValueHolder {
   MINUS_ONE(-1),
   ZERO(0),
   ONE(1),
   TWO(2);

   public static CacheHandle sharedHandle;
   final int value;

   private ImageFormat(int value) {
      this.value = value;
   }

   @Override
   public int getValue() {
      return this.value;
   }

   static Canvas2[] createSprites() {
      Canvas2[] sprites = new Canvas2[SpriteData.count];

      for(int i = 0; i < SpriteData.count; ++i) {
         Canvas2 sprite = sprites[i] = new Canvas2();
         sprite.maxWidth = SpriteData.maxWidth;
         sprite.maxHeight = SpriteData.maxHeight;
         sprite.offsetX = SpriteData.offsetsX[i];
         sprite.offsetY = SpriteData.offsetsY[i];
         sprite.width = SpriteSizes.widths[i];
         sprite.height = SpriteData.heights[i];
         // Pixel count is width times height, and PixelData.pixels[i] must hold that many bytes.
         // Each byte is read unsigned as a palette index, so byte -1 selects entry 255.
         int sizeFull = sprite.height * sprite.width;
         byte[] pixels = PixelData.pixels[i];
         sprite.pixels = new int[sizeFull];

         for(int j = 0; j < sizeFull; ++j) {
            sprite.pixels[j] = HitSplatDef.palette[pixels[j] & 255];
         }
      }

      // Called only after every sprite has been filled from the shared arrays.
      SecureBuffer.clearSpriteData();
      return sprites;
   }
}
