/*
 * Tests ResourceManager against the game's resource list. Reading the list fills the id-to-type
 * map and the per-batch id lists. getById turns ids into assets and counts references, and readAll
 * loads a whole batch and reports to a Loading listener.
 */
package com.doodlemobile.selvaria.HundredRooms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.doodlemobile.selvaria.GdxFramwork.Loading;
import com.doodlemobile.selvaria.GdxFramwork.ResourceManager;
import com.doodlemobile.selvaria.HundredRooms.Screen.LoadingScreen;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ResourceManagerTest extends HeadlessTest {
	private static final String BACKGROUND = "UI/escapeUIBackground.png";

	@Test
	public void getByIdGivesTexturesAsRegionsAndCountsEachRequest() {
		ResourceManager resources = new ResourceManager();
		resources.resourceListRead();
		// Batch lists join their ids with ';'.
		assertEquals("fnt", resources.classDef.get("candara"));
		assertEquals("default;candara;escapeUIBackground", resources.loadings.get(LoadingScreen.class.getName()));

		// A texture comes back as a region over the whole 480x800 image, and each call adds one
		// reference to the file; an unknown or null id gives null.
		TextureRegion region = (TextureRegion) resources.getById("Batch", "escapeUIBackground");
		assertEquals(0, region.getRegionX());
		assertEquals(480, region.getRegionWidth());
		assertEquals(800, region.getRegionHeight());
		assertEquals(1, resources.assetManager.getReferenceCount(BACKGROUND));
		resources.getById("Batch", "escapeUIBackground");
		assertEquals(2, resources.assetManager.getReferenceCount(BACKGROUND));
		assertTrue(resources.getById("Batch", "candara") instanceof BitmapFont);
		assertNull(resources.getById("Batch", "noSuchId"));
		assertNull(resources.getById("Batch", null));
	}

	@Test
	public void readAllLoadsTheBatchThenCallsLoadFinish() throws InterruptedException {
		ResourceManager resources = new ResourceManager();
		resources.resourceListRead();
		final CountDownLatch finished = new CountDownLatch(1);
		resources.setLoadingListener(listener(finished));
		resources.readAll(LoadingScreen.class.getName());
		// Once readAll finishes, both files are loaded, but the batch itself holds no reference to
		// the background.
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		assertTrue(resources.assetManager.isLoaded(BACKGROUND));
		assertTrue(resources.assetManager.isLoaded("Font/candara.fnt"));
		assertEquals(0, resources.assetManager.getReferenceCount(BACKGROUND));

		final CountDownLatch missing = new CountDownLatch(1);
		resources.setLoadingListener(listener(missing));
		resources.readAll("NoSuchBatch");
		// An unknown batch calls loadFinish before readAll returns, with no waiting.
		assertEquals(0, missing.getCount());
	}

	@Test
	public void getByIdDuringABatchLoadKeepsTheCountItGives() throws InterruptedException {
		final ResourceManager resources = new ResourceManager();
		resources.resourceListRead();
		final CountDownLatch finished = new CountDownLatch(1);
		// Runs on the application thread: a getById taken while the batch is still loading keeps
		// its one reference after the load completes.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				resources.setLoadingListener(listener(finished));
				resources.readAll(LoadingScreen.class.getName());
				resources.getById("Batch", "escapeUIBackground");
			}
		});
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		assertEquals(1, resources.assetManager.getReferenceCount(BACKGROUND));
	}

	/**
	 * Ignores progress and releases the latch on loadFinish.
	 */
	private static Loading listener(final CountDownLatch finished) {
		return new Loading() {
			@Override
			public void setProcess(float process) {
			}

			@Override
			public void loadFinish() {
				finished.countDown();
			}
		};
	}
}
