/*
 * Builds and draws one 64x64-tile map region, either from a single floor source or from a set of
 * 8x8-tile location units, and tracks the labelled elements and entities inside it. buildRegion
 * drives the work: loadRegion loads every data unit and, once all are ready, collectTileElements
 * turns qualifying tile objects into elements. The colour file is then decoded, the tiles are
 * painted through Rasterizer2D, and the canvas is handed to MapRenderer.cacheRegion keyed by
 * region and tile size, for drawTile to blit later. renderOverlays must run before drawLabels
 * because it sets the screen positions that the label pass reads. Each code path checks floor
 * first and uses locations only when floor is null.
 */
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//
// Each map region covers 64x64 tiles.
// Tile-based objects are stored in the element map, keyed by their position relative to the region.
// Entities are kept in a linked list, which has to be traversed.
//
public class MapRegion {

	static FrameBuffer REGION_CACHE_LIMITS = new FrameBuffer(36*1024*1024, 256);

	static RegionCache sharedCache;
	static int loadCount;

	/**
	 * Region indices: a world tile belongs here when its coordinate >> 6 equals these, so the
	 * region's first world tile is regionX*64.
	 */
	int regionX;
	int regionY;
	/**
	 * When non-null, this is the single source for the whole region, and the load, draw and
	 * refresh paths ignore locations.
	 */
	FacingReader floor;
	/**
	 * Location units with matching region indices, each covering an 8x8 block of tiles starting at
	 * getTileX()*8, getTileY()*8.
	 */
	LinkedList locations;
	/**
	 * Opaque colour for empty tiles; the constructor forces the alpha byte to 0xFF.
	 */
	int fillColor;
	/**
	 * Pixels per tile, set by buildRegion and read by every drawing method; the region canvas is
	 * tileSize*64 pixels square.
	 */
	int tileSize;
	List entities;
	/**
	 * Tile elements keyed by Coordinate(0, x, y) with x and y local to the region, so a later put
	 * for the same tile replaces the earlier element.
	 */
	HashMap elements;
	final HashMap fontMap;

	MapRegion(int regionX, int regionY, int fillColor, HashMap fontMap) {
		this.regionX = regionX;
		this.regionY = regionY;
		this.locations = new LinkedList();
		this.entities = new LinkedList();
		this.elements = new HashMap();
		this.fillColor = fillColor | 0xFF000000;
		this.fontMap = fontMap;
	}

	/**
	 * Draws nothing when no canvas is cached for this region at the current tileSize, for example
	 * before buildRegion has succeeded.
	 */
	void drawTile(int x, int y, int size) {
		Canvas2 canvas = RegionCacheLookup.find(regionX, regionY, tileSize);
		if (null != canvas) {
			// The cached canvas is tileSize*64 pixels square. At exactly that size it is drawn
			// unscaled, otherwise it is stretched to size by size.
			if (tileSize * 64 == size) {
				canvas.draw(x, y);
			} else {
				canvas.drawScaled(x, y, size, size);
			}
		}
	}

	/**
	 * Clears tile elements, which only a later loadRegion rebuilds; entities that pass the filter
	 * are appended to the existing list.
	 */
	void setFloor(FacingReader floor, List entities) {
		elements.clear();
		this.floor = floor;
		copyVisibleEntities(entities);
	}

	void setLocations(HashSet groups, List entities) {
		elements.clear();
		// Only units whose region indices equal this region's are kept, and they are appended to
		// locations.
		Iterator it = groups.iterator();
		while (it.hasNext()) {
			LocationUnit l = (LocationUnit)it.next();
			if (l.getRegionX() == regionX && l.getRegionY() == regionY)
				locations.add(l);
		}
		copyVisibleEntities(entities);
	}

	/**
	 * For each tile in the rectangle, scans planes from 0 upward and creates an element for the
	 * first qualifying object. An object qualifies when its definition's typeId is not -1, or, if
	 * it has childIds, when any child definition's typeId is not -1.
	 */
	void collectTileElements(int start_tile_x, int start_tile_y, int regionSizeX, int regionSizeY, PacketWriter block) {
		for (int x = start_tile_x; x < start_tile_x + regionSizeX; ++x) {
			for (int y = start_tile_y; y < start_tile_y + regionSizeY; ++y) {

				planeLoop:
				for (int z = 0; z < block.planes; ++z) {
					TileObject[] objs = block.tiles[z][x][y];
					if (null != objs && 0 != objs.length) {
						for (int o = 0; o < objs.length; ++o) {
							TileObject obj = objs[o];
							ObjectDefinition2 def = ObjectDefinition.getObjectDefinition(obj.objectId);
							boolean hasChildren=null!=def.childIds;
							boolean isTypeDef=false;
							if (hasChildren) {
								for (int id: def.childIds) {
									ObjectDefinition2 childDef =
									ObjectDefinition.getObjectDefinition(id);
									if (-1 != childDef.typeId) {
										isTypeDef = true;
										break;
									}
								}
							} else {
								isTypeDef = def.typeId!=-1;
							}
							if (isTypeDef) {
								createElement(def, z, x, y, block);
								// Leaves only the plane loop, so the remaining objects and planes
								// of this tile are skipped and the y loop moves to the next tile.
								break planeLoop;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * worldCoord places the tile from the region indices, e.g. regionX 50 and x 10 give 3210.
	 * globalCoord uses the data source's origin instead: for a floor, originY feeds the x
	 * component and originX the y component; for a location unit the block offsets add multiples
	 * of 8.
	 */
	void createElement(ObjectDefinition2 def, int z, int x, int y, PacketWriter block) {
		MapElement el;
		ObjectType oe;
		Coordinate worldCoord = new Coordinate(z, regionX*64+x, regionY*64+y);
		Coordinate globalCoord = null;
		if (null != floor)
			globalCoord = new Coordinate(z + floor.originZ, 64 * floor.originY + x, 64 * floor.originX + y);
		else {
			// With no floor, the block is expected to be a LocationUnit, as loadRegion supplies.
			LocationUnit g = (LocationUnit)block;
			globalCoord = new Coordinate(z + g.originZ, x + (g.originY * 64) + (g.getOffsetZ() * 8),
			(g.originX * 64) + y + (g.getOffsetY() * 8));
		}

		// Definitions with childIds become animated elements; all others get an overlay element
		// labelled from their object type.
		if (def.childIds != null)
			el = new AnimatedTileEntity(globalCoord, worldCoord, def.animationId, this);
		else {
			oe = DefinitionStore.getObjectType(def.typeId);
			el = new OverlayEntity(globalCoord, worldCoord, oe.overlayId, createLabel(oe));
		}
		// The element is stored only when its own type has showLabel set; otherwise it is dropped.
		oe = DefinitionStore.getObjectType(el.getType());
		if (oe.showLabel) {

			elements.put(new Coordinate(0, x, y), el);
		}
	}

	/**
	 * Advances only animated tile elements; overlay elements and entities are left unchanged.
	 */
	void updateAnimations() {
		Iterator it = elements.values().iterator();
		while (it.hasNext()) {
			MapElement el = (MapElement)it.next();
			if (el instanceof AnimatedTileEntity) {
				((AnimatedTileEntity)el).update();
			}
		}
	}

	/**
	 * Keeps entities whose type has showLabel and whose position lies in this region; x >> 6 is
	 * floor(x / 64) for non-negative x, so 3210 gives 50. Each kept entity is copied into a new
	 * OverlayEntity with a fresh label, using its position for both coordinates.
	 */
	void copyVisibleEntities(List entities) {
		Iterator it = entities.iterator();
		while (it.hasNext()) {

			OverlayEntity el = (OverlayEntity)it.next();

			ObjectType def = DefinitionStore.getObjectType(el.type);
			if ((def.showLabel && (el.position.x >> 6) == regionX) && (el.position.y >> 6) == regionY) {
				OverlayEntity oe = new OverlayEntity(el.position, el.position, el.type, createEntityLabel(el.type));
				this.entities.add(oe);
			}
		}
	}

	/**
	 * Refreshes the floor, or each location unit when there is no floor.
	 */
	void refreshUnits() {
		if (null != floor) {
			floor.refresh();
		} else {
			Iterator it = locations.iterator();
			while (it.hasNext()) {
				LocationUnit g = (LocationUnit)it.next();
				g.refresh();
			}
		}
	}

	/**
	 * Returns true only when the data is ready and elements have been collected. Every location
	 * unit is loaded before readiness is judged, so one unready unit does not stop the others
	 * loading, but elements are collected only once all are ready.
	 */
	boolean loadRegion(CacheHandle data) {
		elements.clear();
		if (floor != null) {
			floor.load(data);
			if (floor.isReady()) {
				collectTileElements(0, 0, 64, 64, floor);
				return true;
			}
			return false;
		}
		boolean ready = true;
		Iterator it = locations.iterator();
		while (it.hasNext()) {
			LocationUnit block = (LocationUnit)it.next();
			block.load(data);
			ready &= block.isReady();
		}
		if (ready) {
			it = locations.iterator();
			while (it.hasNext()) {
				LocationUnit block = (LocationUnit)it.next();
				// Each unit covers an 8x8 block, e.g. getTileX() 3 and getTileY() 5 give x 24..31
				// and y 40..47.
				collectTileElements(block.getTileX() * 8, block.getTileY() * 8, 8, 8, block);
			}
		}
		return ready;
	}

	/**
	 * Does nothing without any data or when a canvas for this region and tileSize is already
	 * found. Drawing happens only when the objects are ready and the colour archive holds the file
	 * id taken from the floor or the first location unit; after caching, the data units are
	 * refreshed.
	 */
	void buildRegion(int tileSize, RenderTarget t, IndexedSprite[] mapIcons, CacheHandle mapArchive, CacheHandle colourArchive) {
		// Set first because the cache lookup and every drawing method read it.
		this.tileSize = tileSize;
		if ((floor != null || locations.isEmpty() == false) && RegionCacheLookup.find(regionX, regionY, tileSize) == null) {

			boolean objectsReady = true;
			objectsReady &= loadRegion(mapArchive);

			// Load decoded map tiles
			int fileId;
			if (floor != null) {
				fileId = floor.fileId;
			} else {
				// locations is non-empty here because the outer condition requires a floor or some
				// location.
				fileId = ((PacketWriter)locations.getFirst()).fileId;
			}

			objectsReady &= colourArchive.hasFile(fileId);

			if (objectsReady) {
				byte[] buf = colourArchive.readFile(fileId);
				TileColorSource colors = TileDecoder.decode(buf);
				Canvas2 canvas = new Canvas2(tileSize*64, tileSize*64);

				canvas.clear();

				if (floor != null) {
					drawFloorRegion(t, mapIcons, colors);
				} else {
					drawLocationRegions(t, mapIcons, colors);
				}

				MapRenderer.cacheRegion(canvas, regionX, regionY, tileSize);
				refreshUnits();
			}
		}
	}

	/**
	 * Sets screen positions for elements and entities and draws those not excluded; the set acts
	 * as an exclusion filter here, and null excludes nothing.
	 */
	void renderOverlays(int sx, int sy, int regionSizeX, HashSet visibleElements) {
        if (null == visibleElements) {
          visibleElements = new HashSet();
        }
        layoutElements(sx, sy, visibleElements, regionSizeX);
        layoutEntities(sx, sy, visibleElements, regionSizeX);
	}

	/**
	 * Draws label sprites for visible elements whose raw type value is in the set, then for
	 * entities, using screenX and screenY from the last renderOverlays pass.
	 */
	void drawLabels(final HashSet visibleElements, int loop, int totalLabelTime) {
		Iterator it = elements.values().iterator();
		while (it.hasNext()) {
			MapElement e = (MapElement)it.next();
			if (e.isVisible()) {
				int type = e.getType();
				if (visibleElements.contains(type)) {
					ObjectType def = DefinitionStore.getObjectType(type);
					drawLabelSprite(def, e.screenX, e.screenY, loop, totalLabelTime);
				}
			}
		}
		drawEntityLabels(visibleElements, loop, totalLabelTime);
	}

	/**
	 * Paints in two passes, tile colours for all 4096 tiles first and then walls and icons, so
	 * wall lines and icons, which can extend beyond their own tile, lie above every tile fill.
	 */
	void drawFloorRegion(RenderTarget t, IndexedSprite[] sprites, TileColorSource colors) {
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				drawBaseTile(x, y, this.floor, t, colors);
				drawOverlayTiles(x, y, this.floor, t);
			}
		}
		for (int x = 0; x < 64; ++x) {
			for (int y = 0; y < 64; ++y) {
				drawTileDecorations(x, y, this.floor, t, sprites);
			}
		}
	}

	/**
	 * Same two-pass order as drawFloorRegion, limited to each unit's 8x8 block.
	 */
	void drawLocationRegions(RenderTarget t, IndexedSprite[] mapIcons, TileColorSource colors) {
		Iterator it = locations.iterator();
		while (it.hasNext()) {
			LocationUnit group = (LocationUnit)it.next();
			for (int x = group.getTileX() * 8; x < (group.getTileX() * 8) + 8; ++x) {
				for (int y = group.getTileY() * 8; y < (group.getTileY() * 8) + 8; ++y) {
					drawBaseTile(x, y, group, t, colors);
					drawOverlayTiles(x, y, group, t);
				}
			}
		}
		it = locations.iterator();
		while (it.hasNext()) {
			LocationUnit g = (LocationUnit)it.next();
			for (int x = g.getTileX() * 8; x < (g.getTileX() * 8) + 8; ++x) {
				for (int y = g.getTileY() * 8; y < (g.getTileY() * 8) + 8; ++y) {
					drawTileDecorations(x, y, g, t, mapIcons);
				}
			}
		}
	}

	void drawTileDecorations(int tile_x, int tile_y, PacketWriter block, RenderTarget target, IndexedSprite[] mapicons) {
		drawWallEdges(tile_x, tile_y, block);
		drawMapIcons(tile_x, tile_y, block, mapicons);
	}

	/**
	 * Stored ids are one higher than the definition index, so 0 means none and becomes -1. Pixel
	 * rows are flipped: tile_y 0 is the bottom row, e.g. at tileSize 4 its top pixel row is 4*63 =
	 * 252.
	 */
	void drawBaseTile(int tile_x, int tile_y, PacketWriter block, RenderTarget target, TileColorSource colorSource) {
		int underlayIndex = block.underlayIds[0][tile_x][tile_y] - 1;
		int overlayIndex = block.overlayIds[0][tile_x][tile_y] - 1;

		// A tile with neither layer is filled here and then again by the underlay branch below,
		// with fillColor both times since its underlay id is 0.
		if (-1 == underlayIndex && -1 == overlayIndex) {
			Rasterizer2D.fillRect(tile_x * tileSize, tileSize * (63 - tile_y), tileSize, tileSize, fillColor);
		}

		int color = 0xFF00FF;
		// Colour priority: a missing definition gives fillColor, then an explicit rgbColor, then a
		// palette entry, then the colourKey check, and lastly hue, saturation and lightness.
		if (overlayIndex != -1) {
			OverlayDefinition overlay = UnderlayStore.getUnderlay(overlayIndex);
			int c = 0;
			if (null == overlay) {
				c = fillColor;
			} else if (overlay.rgbColor >= 0) {
				c = overlay.rgbColor | 0xff000000;
			} else if (overlay.paletteIndex >= 0) {
				        int hsl = ColorTables.lookup.lookup(overlay.paletteIndex);
        int colourIndex = 96;
        if (hsl == -2) {
            colourIndex = 12345678;
        } else if (-1 == hsl) {
            // The index starts at 96 on this path, so the index becomes 127 - 96 = 31.
            if (colourIndex < 0)
                colourIndex = 0;
            else if (colourIndex > 127)
                colourIndex = 127;
            colourIndex = 127 - colourIndex;
        } else {
            // The low 7 bits of the packed value hold lightness. They are scaled by 96/128,
            // clamped to 2..126, and recombined with the upper bits to form the palette index.
            // For example, low bits 100 give 100*96/128 = 75, so the index is (hsl & 0xff80) + 75.
            colourIndex = (hsl & 0x7f) * colourIndex / 128;
            if (colourIndex < 2)
                colourIndex = 2;
            else if (colourIndex > 126)
                colourIndex = 126;
            colourIndex = (hsl & 0xff80) + colourIndex;
        }
        c = ColorTables.colourPalette[colourIndex] | 0xff000000;

			} else if (0xff00ff == overlay.colourKey) {
				c = fillColor;
			} else {
				       // Same lightness mapping as the palette branch above, applied to an HSL
				       // value packed from the definition's components.
				       int hsl = ColorUtils.packHsl(overlay.hue, overlay.saturation, overlay.lightness);
        int colourIndex = 96;
        if (hsl == -2) {
            colourIndex = 12345678;
        } else if (-1 == hsl) {
            if (colourIndex < 0)
                colourIndex = 0;
            else if (colourIndex > 127)
                colourIndex = 127;
            colourIndex = 127 - colourIndex;
        } else {
            colourIndex = (hsl & 0x7f) * colourIndex / 128;
            if (colourIndex < 2)
                colourIndex = 2;
            else if (colourIndex > 126)
                colourIndex = 126;
            colourIndex = (hsl & 0xff80) + colourIndex;
        }
        c = ColorTables.colourPalette[colourIndex] | 0xff000000;

			}
			color = c;
		}

		// Shape 0 is a full-tile overlay fill; other shapes go to drawShape with the underlay
		// colour as background, and tiles without an overlay get a plain underlay fill.
		if (overlayIndex > -1 && block.shapes[0][tile_x][tile_y] == 0) {
			Rasterizer2D.fillRect(tile_x * tileSize, tileSize * (63 - tile_y), tileSize, tileSize, color);
		} else {
			int underlayColor = baseColor(tile_x, tile_y, block, colorSource);
			if (overlayIndex == -1) {
				Rasterizer2D.fillRect(tileSize * tile_x, tileSize * (63 - tile_y), tileSize, tileSize, underlayColor);
			} else {
				target.drawShape(tile_x * tileSize, (63 - tile_y) * tileSize, underlayColor, color, tileSize, tileSize, block.shapes[0][tile_x][tile_y], block.rotations[0][tile_x][tile_y]);
			}
		}
	}

	/**
	 * Planes 1 and above paint only overlays, into the same pixels after plane 0; shaped overlays
	 * pass 0 as the background colour. Colours follow the same order and lightness mapping as
	 * drawBaseTile.
	 */
	void drawOverlayTiles(int tile_x, int tile_y, PacketWriter block, RenderTarget target) {
		for (int z = 1; z < block.planes; ++z) {
			int overlayIndex = block.overlayIds[z][tile_x][tile_y] - 1;

			if (overlayIndex > -1) {
				OverlayDefinition overlay = UnderlayStore.getUnderlay(overlayIndex);

				int c = 0;
				if (null == overlay) {
					c = fillColor;
				} else if (overlay.rgbColor >= 0) {
					c = overlay.rgbColor | 0xff000000;
				} else if (overlay.paletteIndex >= 0) {
					        int hsl = ColorTables.lookup.lookup(overlay.paletteIndex);
        int colourIndex = 96;
        if (hsl == -2) {
            colourIndex = 12345678;
        } else if (-1 == hsl) {
            if (colourIndex < 0)
                colourIndex = 0;
            else if (colourIndex > 127)
                colourIndex = 127;
            colourIndex = 127 - colourIndex;
        } else {
            colourIndex = (hsl & 0x7f) * colourIndex / 128;
            if (colourIndex < 2)
                colourIndex = 2;
            else if (colourIndex > 126)
                colourIndex = 126;
            colourIndex = (hsl & 0xff80) + colourIndex;
        }
        c = ColorTables.colourPalette[colourIndex] | 0xff000000;

				} else if (overlay.colourKey == 0xff00ff) {
					c = fillColor;
				} else {
					        int hsl = ColorUtils.packHsl(overlay.hue, overlay.saturation, overlay.lightness);
        int colourIndex = 96;
        if (hsl == -2) {
            colourIndex = 12345678;
        } else if (-1 == hsl) {
            if (colourIndex < 0)
                colourIndex = 0;
            else if (colourIndex > 127)
                colourIndex = 127;
            colourIndex = 127 - colourIndex;
        } else {
            colourIndex = (hsl & 0x7f) * colourIndex / 128;
            if (colourIndex < 2)
                colourIndex = 2;
            else if (colourIndex > 126)
                colourIndex = 126;
            colourIndex = (hsl & 0xff80) + colourIndex;
        }
        c = ColorTables.colourPalette[colourIndex] | 0xff000000;

				}

				if (0 == block.shapes[z][tile_x][tile_y]) {
					Rasterizer2D.fillRect(tile_x * tileSize, tileSize * (63 - tile_y), tileSize, tileSize, c);
				} else {
					target.drawShape(tile_x * tileSize, tileSize * (63 - tile_y), 0, c, tileSize, tileSize, block.shapes[z][tile_x][tile_y], block.rotations[z][tile_x][tile_y]);
				}
			}
		}
	}

	/**
	 * An underlay id of 0 means no underlay, so fillColor is used; otherwise the decoded colour
	 * source supplies the tile colour.
	 */
	int baseColor(int tile_x, int tile_y, PacketWriter block, TileColorSource colorSource) {
		return block.underlayIds[0][tile_x][tile_y] == 0 ? fillColor : colorSource.colourAt(tile_x, tile_y);
	}

	/**
	 * Icons come from objects whose type lies from SLOT_10 to SLOT_21 or that UnderlayRegistry
	 * reports as decoration, and whose definition has a mapSpriteId. Each is scaled to a
	 * 2*tileSize square at the tile's pixel origin, so it spans neighbouring tiles; sprite ids 46
	 * and 52 get one extra pixel, e.g. 9 instead of 8 at tileSize 4.
	 */
	void drawMapIcons(int tile_x, int tile_y, PacketWriter block, IndexedSprite[] mapIcons) {
		for (int z = 0; z < block.planes; ++z) {
			TileObject[] objs = block.tiles[z][tile_x][tile_y];
			if (null != objs && 0 != objs.length) {
				for (int index = 0; index < objs.length; ++index) {
					TileObject o = objs[index];

					int o_type = o.type;
					boolean isType10Or11 = o_type >= OpcodeKind.SLOT_10.value && o_type <= OpcodeKind.SLOT_21.value;
					boolean mapElements = isType10Or11 || UnderlayRegistry.isDecorationType(o.type);

					if (mapElements) {
						ObjectDefinition2 def = ObjectDefinition.getObjectDefinition(o.objectId);
						if (def.mapSpriteId != -1) {
							if (46 == def.mapSpriteId || def.mapSpriteId == 52) {
								mapIcons[def.mapSpriteId].drawScaled(tileSize * tile_x, tileSize * (63 - tile_y), 2 * tileSize + 1, 2 * tileSize + 1);
							} else {
								mapIcons[def.mapSpriteId].drawScaled(tileSize * tile_x, tileSize * (63 - tile_y), 2 * tileSize, 2 * tileSize);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Draws wall lines on every plane of a tile: SLOT_0 draws one edge, SLOT_2 two adjacent edges,
	 * SLOT_9 a single corner pixel and SLOT_4 a diagonal.
	 */
	void drawWallEdges(int tile_x, int tile_y, PacketWriter block) {
		for (int plane = 0; plane < block.planes; ++plane) {
			TileObject[] objectEntities = block.tiles[plane][tile_x][tile_y];

			if (null != objectEntities && 0 != objectEntities.length) {
				for (int o = 0; o < objectEntities.length; ++o) {
					TileObject oe = objectEntities[o];

					int type = oe.type;
					boolean isWall = type >= OpcodeKind.SLOT_0.value && type <= OpcodeKind.SLOT_9.value;

					if (isWall || type == OpcodeKind.SLOT_4.value) {

						ObjectDefinition2 def = ObjectDefinition.getObjectDefinition(oe.objectId);
						// A non-zero markerFlag gives 0xffcc0000; otherwise 0xffcccccc.
						int color = def.markerFlag != 0 ? 0xffcc0000 : 0xffcccccc;

						if (oe.type == OpcodeKind.SLOT_0.value) {
							drawWallEdge(tile_x, tile_y, oe.orientation, color);
						}

						if (OpcodeKind.SLOT_2.value == oe.type) {

							// The first of the two edges is always drawn in 0xffcccccc; only the
							// second uses the marker colour.
							drawWallEdge(tile_x, tile_y, oe.orientation, 0xffcccccc);
							drawWallEdge(tile_x, tile_y, oe.orientation + 1, color);
						}

						// Orientations 0 to 3 pick the top-left, top-right, bottom-right and
						// bottom-left pixel of the tile.
						if (OpcodeKind.SLOT_9.value == oe.type) {
							if (oe.orientation == 0) {
								Rasterizer2D.drawHorizontalLine(tileSize * tile_x, tileSize * (63 - tile_y), 1, color);
							}
							if (1 == oe.orientation) {
								Rasterizer2D.drawHorizontalLine(tileSize * tile_x + tileSize - 1, tileSize * (63 - tile_y), 1, color);
							}
							if (2 == oe.orientation) {
								Rasterizer2D.drawHorizontalLine(tileSize * tile_x + tileSize - 1, tileSize * (63 - tile_y) + tileSize - 1, 1, color);
							}
							if (oe.orientation == 3) {
								Rasterizer2D.drawHorizontalLine(tileSize * tile_x, (63 - tile_y) * tileSize + tileSize - 1, 1, color);
							}
						}

						if (OpcodeKind.SLOT_4.value == oe.type) {
							// Angled walls
							int orientationParity = oe.orientation % 2;
							// Even orientations step from the bottom-left pixel up and right, odd
							// ones from the top-left down and right, one pixel per column; at
							// tileSize 4 and tile_y 0 the even line runs from y 255 to 252.
							if (0 == orientationParity) {
								for (int i = 0; i < tileSize; ++i) {
									Rasterizer2D.drawHorizontalLine(tile_x * tileSize + i, tileSize * (64 - tile_y) - 1 - i, 1, color);
								}
							} else {
								for (int i = 0; i < tileSize; ++i) {
									Rasterizer2D.drawHorizontalLine(tileSize * tile_x + i, tileSize * (63 - tile_y) + i, 1, color);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Maps tiles to screen pixels with scale = regionSizeX / 64; e.g. regionSizeX 256 gives scale
	 * 4 and halfScale 2, so tile x 10 lands at sx + 38 and tile y 0 at sy + 254, flipping the y
	 * axis. Positions are stored even for elements whose type key is in displayFilters; those are
	 * only skipped when drawing.
	 */
	void layoutElements(int sx, int sy, HashSet displayFilters, int regionSizeX) {
		float scale = regionSizeX / 64f;
		float halfScale = scale / 2;
		Iterator it = elements.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			Coordinate coord = (Coordinate)entry.getKey();
			int screenx = (int)(sx + (scale * coord.x) - halfScale);
			int screeny = (int)(regionSizeX + sy - (coord.y * scale) - halfScale);
			MapElement el = (MapElement)entry.getValue();
			if (null != el && el.isVisible()) {
				el.screenX = screenx;
				el.screenY = screeny;
				ObjectType def = DefinitionStore.getObjectType(el.getType());
				if (!displayFilters.contains(def.getKey())) {
					drawElement(el, screenx, screeny, scale);
				}
			}
		}
	}

	/**
	 * Entities are matched by their object type's key, unlike the element pass in drawLabels,
	 * which matches the raw type value.
	 */
	void drawEntityLabels(final HashSet visibleElements, int loop, int totalLabelTime) {
		Iterator it = entities.iterator();
		while (it.hasNext()) {
			final MapElement e = (MapElement)it.next();
			if (e.isVisible()) {
				ObjectType def = DefinitionStore.getObjectType(e.getType());
				if (def != null && visibleElements.contains(def.getKey())) {
					drawLabelSprite(def, e.screenX, e.screenY, loop, totalLabelTime);
				}
			}
		}
	}

	/**
	 * The sprite is centred on the point, and the highlight blinks during the first half of each
	 * totalLabelTime cycle of loop, e.g. with 20 for loop values 0..9, 20..29 and so on.
	 * totalLabelTime must not be 0, or the modulo throws.
	 */
	void drawLabelSprite(ObjectType def, int screenx, int screeny, int loop, int totalLabelTime) {
		Canvas2 c = def.getLabelSprite(false);
		if (null != c) {
			c.drawAt(screenx - (c.width / 2), screeny - (c.height / 2));
			if (loop % totalLabelTime < totalLabelTime / 2) {
				Rasterizer2D.fillCircleAlpha(screenx, screeny, 15, 0xffff00, 128);
				Rasterizer2D.fillCircleAlpha(screenx, screeny, 7, 0xffffff, 256);
			}
		}
	}

	void drawElement(MapElement e, int screenx, int screeny, float scale) {
		ObjectType def = DefinitionStore.getObjectType(e.getType());
		drawElementSprite(def, screenx, screeny);
		drawElementLabel(e, def, screenx, screeny, scale);
	}

	/**
	 * Aligns the sprite to the point using the type's horizontal and vertical alignment modes.
	 */
	void drawElementSprite(ObjectType def, int screenx, int screeny) {
		Canvas2 c = def.getLabelSprite(false);
		if (null != c) {
			int xo = horizontalOffset(c, def.horizontalAlign);
			int yo = verticalOffset(c, def.verticalAlign);
			c.drawAt(xo + screenx, yo + screeny);
		}
	}

	/**
	 * Draws the label only when its font applies at the current scale; the text is wrapped in the
	 * label's box, centred horizontally on the point, in the type's colour made opaque.
	 */
	void drawElementLabel(MapElement e, ObjectType def, int screenx, int screeny, float scale) {
		MapLabel label = e.getLabel();
		if (null != label) {
			if (label.font.appliesAtScale(scale)) {
				Font f = (Font)fontMap.get(label.font);
				f.drawWrapped(label.text, screenx - (label.width / 2), screeny, label.width, label.height, 0xff000000 | def.colour, 0, 1, 0, f.lineHeight / 2);
			}
		}
	}

	/**
	 * Unlike elements, entities take their tile from world position modulo 64, e.g. x 3210 gives
	 * 10, with no half-tile offset and y flipped as 63 - iy. Filtering uses the raw type value.
	 */
	void layoutEntities(int sx, int sy, HashSet displayFilters, int regionSizeX) {
		float scale = regionSizeX / 64f;
		Iterator it = entities.iterator();
		while (it.hasNext()) {
			MapElement el = (MapElement)it.next();
			if (el.isVisible()) {
				int ix = el.position.x % 64;
				int iy = el.position.y % 64;
				el.screenX = (int)(sx + ix * scale);
				el.screenY = (int)(sy + (63 - iy) * scale);
				if (!displayFilters.contains(el.getType())) {
					drawElement(el, el.screenX, el.screenY, scale);
				}
			}
		}
	}

	/**
	 * Mode 0 puts the sprite's left edge at the point, mode 1 centres it, and any other mode puts
	 * its right edge there.
	 */
	int horizontalOffset(Canvas2 c, HorizontalAlign align) {
    switch (align.mode) {
      case 0: return 0;
      case 1: return -c.width / 2;
      default: return -c.width;
    }
	}

	/**
	 * Mode 0 centres vertically, mode 2 puts the top at the point, and any other mode puts the
	 * bottom there.
	 */
	int verticalOffset(Canvas2 c, VerticalAlign align) {
		switch (align.mode) {
      case 0: return -c.height / 2;
      case 2: return 0;
      default: return -c.height;
    }
	}

	MapLabel createEntityLabel(int type) {
		ObjectType def = DefinitionStore.getObjectType(type);
		return createLabel(def);
	}

	/**
	 * Returns null unless the type has a name, fontMap holds the default font, the type's font
	 * name resolves and that font is loaded. Width is the widest line; height is half of lines
	 * times line height, e.g. 3 lines of 12 pixels give 18.
	 */
	MapLabel createLabel(ObjectType def) {
		if (null != def.name && null != fontMap && fontMap.get(FontType.DEFAULT_FONT) != null) {
			FontType fontType = FontType.byName(def.fontName);
			if (null == fontType) {
				return null;
			}
			Font f = (Font)fontMap.get(fontType);
			if (null != f) {
				// The line count from wrapLines sizes the array that splitLines fills.
				int l = f.wrapLines(def.name, 1000000);
				String[] s = new String[l];
				f.splitLines(def.name, null, s);
				int height = (s.length * f.lineHeight) / 2;
				int width = 0;
				l = s.length;

				for (int i = 0; i < l; ++i) {
					String str = s[i];
					int s_width = f.stringWidth(str);
					if (s_width > width) {
						width = s_width;
					}
				}

				return new MapLabel(def.name, width, height, fontType);
			}
		}
		return null;
	}

	/**
	 * Returns an empty list, never null, when the point lies outside the square from (sx, sy) with
	 * side regionSizeX; the same side bounds both axes. Matching elements come before matching
	 * entities.
	 */
	List getElementsAt(int sx, int sy, int regionSizeX, int x, int y) {
		LinkedList found = new LinkedList();
		if (x >= sx && y >= sy) {
			if (x < sx + regionSizeX && y < sy + regionSizeX) {
				Iterator it = elements.values().iterator();
				while (it.hasNext()) {
					MapElement e = (MapElement)it.next();
					if (e.isVisible()) {
						if (e.containsPoint(x, y)) {
							found.add(e);
						}
					}
				}
				it = entities.iterator();
				while (it.hasNext()) {
					MapElement e = (MapElement)it.next();
					if (e.isVisible()) {
						if (e.containsPoint(x, y)) {
							found.add(e);
						}
					}
				}
				return found;
			}
			return found;
		}
		return found;
	}

	/**
	 * Entities come first, then tile elements, in a new list on each call.
	 */
	List getAllElements() {
		LinkedList all = new LinkedList();
		all.addAll(entities);
		all.addAll(elements.values());
		return all;
	}

	/**
	 * Orientation is reduced modulo 4: 0 draws the left edge, 1 the top, 2 the right and 3 the
	 * bottom, each tileSize pixels long. A negative orientation keeps a negative remainder in Java
	 * and draws nothing.
	 */
	void drawWallEdge(int x, int y, int orientation, int color) {
        orientation %= 4;
        if (orientation == 0) {
            Rasterizer2D.drawVerticalLine(tileSize * x, tileSize * (63 - y), tileSize, color);
        }
        if (1 == orientation) {
            Rasterizer2D.drawHorizontalLine(x * tileSize, (63 - y) * tileSize, tileSize, color);
        }
        if (2 == orientation) {
            Rasterizer2D.drawVerticalLine(x * tileSize + tileSize - 1, tileSize * (63 - y), tileSize, color);
        }
        if (orientation == 3) {
            Rasterizer2D.drawHorizontalLine(tileSize * x, tileSize * (63 - y) + tileSize - 1, tileSize, color);
        }
    }

}
