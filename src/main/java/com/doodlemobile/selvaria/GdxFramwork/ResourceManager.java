/*
 * Maps string ids to asset files and type keys, kept in three properties files, and drives a
 * libGDX AssetManager with a hand-kept reference count per file. readDir scans a folder tree to
 * build the id tables, and resourceListRead restores them. readAll queues a named batch of ids for
 * background loading, which update polls until a Loading listener is told the batch finished.
 * getById returns an asset, loading it synchronously if needed and counting one more use.
 * unloadBatch takes one use away per id, and onLowMemory unloads files whose count reached zero.
 * Atlas regions are stored under the type key "Packed" and resolve through their atlas id.
 */
package com.doodlemobile.selvaria.GdxFramwork;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.DelayedRemovalArray;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.PropertiesUtils;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.async.AsyncExecutor;
import com.doodlemobile.selvaria.GdxFramwork.Debug.Debug;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxMapLoader;
import com.doodlemobile.selvaria.HundredRooms.Escape;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

public class ResourceManager extends Manager {

	static final String LOADING_FILE = "Load.cfg";
	static final String RESOURCE_FILE = "Resources.cfg";
	static final String TYPE_FILE = "Type.cfg";

	/**
	 * Id to file path, as found by readDir; for a "Packed" id the value is instead the id of its
	 * atlas.
	 */
	public ObjectMap<String, String> resources = new ObjectMap<String, String>();
	/**
	 * Id to type key, usually the file extension, which type2Class turns into an asset class.
	 */
	public ObjectMap<String, String> classDef = new ObjectMap<String, String>();
	/**
	 * Batch id to a list of resource ids separated by ';', read from and written to Load.cfg.
	 */
	public ObjectMap<String, String> loadings = new ObjectMap<String, String>();
	
	Loading loadingListener = null;

	AsyncExecutor loadExec = new AsyncExecutor(1);
	Timer updateTimer = new Timer();

	/**
	 * Filled by getById only when Escape.debug is set: each batch id collects every requested id
	 * followed by ';', so a session records which ids a batch uses for loadWrite to store.
	 */
	public HashMap<String, com.badlogic.gdx.utils.StringBuilder> loadingList = new HashMap<String, com.badlogic.gdx.utils.StringBuilder>();
	/**
	 * Files queued by load and not yet confirmed loaded; their reference counts are reset to zero
	 * once loading finishes.
	 */
	private Array<String> loadList = new Array<String>();

	boolean loading = false;
	/**
	 * Files whose count fell to zero or below in unloadBatch; a delayed-removal array because
	 * onLowMemory removes entries while iterating it.
	 */
	private DelayedRemovalArray<String> unuseFile = new DelayedRemovalArray<String>();

	public AssetManager assetManager;

	/**
	 * TiledMap files go through the custom TmxMapLoader; registering the manager with Texture lets
	 * libGDX reload managed textures through it after the GL context is lost.
	 */
	public ResourceManager() {
		assetManager = new AssetManager();
		assetManager.setLoader(TiledMap.class, new TmxMapLoader());
		
		if (Debug.debugInterface != null)
			Debug.debugInterface.setResource(assetManager);

		Texture.setAssetManager(assetManager);
	}

	public void setLoadingListener(Loading l) {
		loadingListener = l;
	}

	/**
	 * Returns null for unknown keys, which readDir uses to skip files. Order matters: "bmp" and
	 * "webp" are matched as Texture before the endsWith("p") test, so only other keys ending in
	 * 'p' become ParticleEffect.
	 */
	private Class type2Class(String str) {
		Class tClass;

		if (str.equals("fnt"))
			tClass = BitmapFont.class;
		else if (str.equals("mp3") || str.equals("ogg"))
			tClass = Sound.class;
		else if (str.equals("Pixmap"))
			tClass = Pixmap.class;
		else if (str.equals("pack") || str.equals("atlas"))
			tClass = TextureAtlas.class;
		else if (str.equals("jpg") || str.equals("png") ||
				str.equals("etc1") || str.equals("bmp") || str.equals("webp"))
			tClass = Texture.class;
		else if (str.equals("Skin"))
			tClass = Skin.class;
		else if (str.endsWith("p"))
			tClass = ParticleEffect.class;
		else if (str.equals("PolygonRegion"))
			tClass = PolygonRegion.class;
		else if (str.equals("g3dj"))
			tClass = Model.class;
		else if (str.equals("g3db"))
			tClass = Model.class;
		else if (str.equals("obj"))
			tClass = Model.class;
		else if (str.equals("tmx"))
			tClass = TiledMap.class;
		else if (str.equals("Packed"))
			tClass = TextureAtlas.class;
		else
			tClass = null;

		return tClass;
	}

	/**
	 * Each of the three files is read on its own; if one is missing or malformed its map is
	 * replaced by an empty one and the others still load. Reads use internal files, while the
	 * write methods use absolute paths.
	 */
	public void resourceListRead() {
		Reader reader = null;
		try {
			reader = Gdx.files.internal(LOADING_FILE).reader();
			PropertiesUtils.load(loadings, reader);

		} catch (Exception e) {
			loadings = new ObjectMap<String, String>();
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(reader);
		}

		try {
			reader = Gdx.files.internal(RESOURCE_FILE).reader();
			PropertiesUtils.load(resources, reader);

		} catch (Exception e) {
			resources = new ObjectMap<String, String>();
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(reader);
		}

		try {
			reader = Gdx.files.internal(TYPE_FILE).reader();
			PropertiesUtils.load(classDef, reader);

		} catch (Exception e) {
			classDef = new ObjectMap<String, String>();
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(reader);
		}
	}
	
	/**
	 * Entries recorded in loadingList overwrite Load.cfg entries with the same batch id; other
	 * batches are kept as they were.
	 */
	public void loadWrite(){
		Writer writer = null;
		try {
			for(Map.Entry<String, com.badlogic.gdx.utils.StringBuilder> item : loadingList.entrySet())
				loadings.put(item.getKey(), item.getValue().toString());

			writer = Gdx.files.absolute(LOADING_FILE).writer(false);
			PropertiesUtils.store(loadings, writer, "");
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(writer);
		}
	}

	/**
	 * Writes both tables in turn; an IOException on the first file also skips the second.
	 */
	public void resourceListWrite() {
		Writer writer = null;
		try {
			writer = Gdx.files.absolute(RESOURCE_FILE).writer(false);
			PropertiesUtils.store(resources, writer, "");
			StreamUtils.closeQuietly(writer);
			writer = Gdx.files.absolute(TYPE_FILE).writer(false);
			PropertiesUtils.store(classDef, writer, "");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(writer);
		}

	}

	/**
	 * Runs on the render thread through readAll's timer. assetManager.update(16) spends up to 16
	 * ms loading; once the queue is empty, newly loaded files get a count of zero so only later
	 * getById calls count as uses, the polling task is cancelled, and the listener is told once
	 * and dropped. Until then the listener receives progress from 0 to 1.
	 */
	public void update() {
		if (assetManager.update(16)) {
			loading = false;
			
			for(String file : loadList)
				assetManager.setReferenceCount(file, 0);
			
			loadList.clear();
			updateTimer.clear();
			if (loadingListener != null)
				loadingListener.loadFinish();
				
			loadingListener = null;
		}
		else if (loadingListener != null)
			loadingListener.setProcess(assetManager.getProgress());
	}

	/**
	 * For an unknown batch id nothing is queued and any listener is finished at once. A stored
	 * value such as door;key queues both ids before polling starts.
	 */
	public void readAll(String loadingID) {
		String value = loadings.get(loadingID);
		if (value != null) {
			loading = true;

			for (String i : value.split("[;]"))
				load(i);

			// poll the asset manager on the render thread about 60 times a second
			updateTimer.scheduleTask(new Timer.Task() {

				@Override
				public void run() {
					// Timer tasks run on the Timer's own thread, so update is posted to the render
					// thread, where the AssetManager is driven.
					Gdx.app.postRunnable(new Runnable() {

						@Override
						public void run() {
							update();
						}
						
					});
					
				}
				
			}, 0, 0.016666668f);


		} else {
			if (loadingListener != null) {
				loadingListener.loadFinish();
				loadingListener = null;
			}
		}
	}

	/**
	 * Recursively registers every file with a known type; for example hero.png yields id "hero"
	 * and type "png", while names of four characters or fewer are skipped. On desktop the first
	 * two characters of the path string are dropped from the stored path. The tables are rewritten
	 * after every handle visited, including each recursive call.
	 */
	public void readDir(FileHandle f) {
		int i = 0;
		int begin = 0;
		if (Gdx.app.getType() == Application.ApplicationType.Desktop)	
			begin = 2;

		if (f != null) {
			// Outside desktop a name without a dot is treated as a directory, since isDirectory is
			// only consulted on desktop.
			boolean flag = !f.name().contains(".");
			if (Gdx.app.getType() == Application.ApplicationType.Desktop)
				flag = f.isDirectory();

			if (flag) {
				FileHandle[] file = f.list();

				if (file != null) {
					for (int m = 0, n = file.length; m < n; m++) {
						FileHandle F = file[m];
						readDir(F);
					}
				}
			} else {
				if (f.name().length() <= 4)
					;
				else {
					String[] t = f.name().split("[.]");
					String type = t[t.length - 1];
					if (type2Class(type) != null) {
						String id = f.name().substring(0,
								f.name().length() - type.length() - 1);
						String file = f.toString().substring(begin);

						resources.put(id, file);
						classDef.put(id, type);
						
						// every region of an atlas is registered as "Packed", pointing at the atlas id
						if (type.equals("pack") || type.equals("atlas")) {
							// The atlas is loaded synchronously here only to enumerate its region
							// names.
							assetManager.load(f.toString(), type2Class(type));

							assetManager.finishLoading();
							TextureAtlas p = (TextureAtlas) assetManager
									.get(f.toString());

							for (TextureAtlas.AtlasRegion k : p.getRegions()) {
								resources.put(k.name, id);
								classDef.put(k.name, "Packed");
							}
						}
					}
				}
			}
			
			resourceListWrite();
		}
	}

	/**
	 * Queues the file for an id without blocking; a "Packed" id queues its atlas instead, and
	 * unknown ids are ignored.
	 */
	public void load(String id) {
		if (resources.containsKey(id)) {
			if (classDef.get(id).equals("Packed"))
				load(resources.get(id));
			else {

				String file = resources.get(id);

				if (!assetManager.isLoaded(file)) {
					assetManager.load(file, type2Class(classDef.get(id)));
					loadList.add(file);
				} else
					assetManager.setReferenceCount(file,
							assetManager.getReferenceCount(file));

			}
		}
	}

	/**
	 * Returns null for a null or unknown id or when any exception occurs. If a batch is still
	 * loading, it is first finished synchronously, its counts are zeroed as in update, and an
	 * error is logged.
	 */
	public Object getById(String loadingID, String id) {
		if (loading) {
			assetManager.finishLoading();
			for(String file : loadList)
				assetManager.setReferenceCount(file, 0);
			loadList.clear();
			loading = false;
			Gdx.app.error("Error", "is Loading");
		}

		if (id == null)
			return null;

		if (Escape.debug){
			if(loadingList.get(loadingID)==null)
				loadingList.put(loadingID, new com.badlogic.gdx.utils.StringBuilder());

			loadingList.get(loadingID).append(id+";");
		}
		
		try {
			Object o;
			int ref = 0;

			// A "Packed" id returns its region from the atlas, and fetching the atlas counts as
			// one use of it. Otherwise each call adds one use: the first call on an unloaded file
			// sets the count to 1, and a second call makes it 2. A Texture is wrapped in a
			// TextureRegion covering the whole image.
			if (resources.containsKey(id)) {
				if (classDef.get(id).equals("Packed")) {
					TextureAtlas p = (TextureAtlas) getById(loadingID, resources.get(id));
					o = p.findRegion(id);
					return o;
				} else {
					if (!assetManager.isLoaded(resources.get(id))) {

						try {
							assetManager.load(resources.get(id), type2Class(classDef.get(id)));
							assetManager.finishLoading();	
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else
						ref = assetManager.getReferenceCount(resources.get(id));

					o = assetManager.get(resources.get(id));
					
					if(!loading)
						ref++;
					
					assetManager.setReferenceCount(resources.get(id), ref);
					
					// The atlas page textures get the same count as the atlas, so they are
					// released together with it.
					if (o instanceof TextureAtlas) {
						for (Texture map : ((TextureAtlas) o).getTextures()) {
							String f = assetManager.getAssetFileName(map);
							assetManager.setReferenceCount(f, ref);
						}
					}

					if (o instanceof Texture) {
						Texture p = (Texture) o;
						o = new TextureRegion(p, p.getWidth(), p.getHeight());
					}

				}
			} else
				o = null;

			return o;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Releases one use for each id of a Load.cfg batch. "Packed" and "fnt" ids are skipped, so
	 * fonts and atlas regions keep their counts. A file at zero or below is only listed in
	 * unuseFile; onLowMemory, which does the unloading, is posted only on desktop or on a
	 * low-memory device. An unknown batch id throws in the outer try, so nothing is released; an
	 * unknown id inside a batch is caught and skipped.
	 */
	public void unloadBatch(String batch) {
		
		int before = assetManager.getLoadedAssets();
        long unload1 = Gdx.app.getNativeHeap();
        
		try {
			String[] f = loadings.get(batch).toString().split(";");
			for(String x : f){
				if(x!=null)
	            try {
	            	String file;
	                if (classDef.get(x).equals("Packed"))
	                    file = null;
	                else if(classDef.get(x).equals("fnt"))
	                    file = null;
	                else
	                    file = resources.get(x);

	                if (file != null)
	                    try {
	                    	int ref = assetManager.getReferenceCount(file);
	                        ref--;
	                        assetManager.setReferenceCount(file, ref);

	                        if (ref <= 0) {
	                            unuseFile.add(file);
	                        }
	                    } catch (Exception e) {
	                    	e.printStackTrace();
					}
	            } catch (Exception e) {
	            	e.printStackTrace();
				}
			}

	        long unload2 = Gdx.app.getNativeHeap();
	        int after = assetManager.getLoadedAssets();

	        if (Gdx.app.getType() == Application.ApplicationType.Desktop || DeviceInfo.lowMemDevice)
	            Gdx.app.postRunnable(new Runnable() {

					@Override
					public void run() {
						onLowMemory();					}
				});

	        Gdx.app.debug("Unload", before+", "+unload1 / 1000f + " | " + after+", "+unload2 / 1000f);
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A listed file is unloaded only if it is still loaded and its count is still zero or below,
	 * since a later getById may have raised it; its dependencies' counts are zeroed first. Every
	 * entry is removed either way, and the removals take effect at end().
	 */
	public synchronized void onLowMemory() {
		unuseFile.begin();

		for (String s : unuseFile) {
			if (assetManager.isLoaded(s)) {

				int ref = assetManager.getReferenceCount(s);
				if (ref <= 0) {
					if (assetManager.getDependencies(s) != null)
						for (String d : assetManager.getDependencies(s))
							assetManager.setReferenceCount(d, 0);

					assetManager.unload(s);

					Gdx.app.log("Unload", s);
				}
			}

			unuseFile.removeValue(s, true);
		}
		unuseFile.end();
	}
	
	/**
	 * Polls without a time limit; when the queue is empty and a listener is set, it notifies the
	 * listener and clears the inherited needUpdate flag. Unlike update, it neither resets counts
	 * nor drops the listener.
	 */
	@Override
	public void doUpdate(float delta) {
		boolean flag = assetManager.update();
		if(flag && loadingListener != null){
			loadingListener.loadFinish();
			needUpdate = false;
		}
	}
}
