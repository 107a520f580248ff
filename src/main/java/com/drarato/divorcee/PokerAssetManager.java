/*
 * Keeps one lazily created libGDX AssetManager behind a static instance and loads texture atlases
 * through it synchronously. Getters return the atlases for fixed paths and fail if that atlas was
 * not loaded first. dispose releases everything and clears the instance, so the next getInstance
 * starts a fresh manager.
 */
package com.drarato.divorcee;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class PokerAssetManager {

    public static final String
            All_GRAPHICS = "graphics/allgraphics.atlas",
            CITIES = "graphics/cities.atlas",
            TABLES = "graphics/tables.atlas",
            DECKS = "graphics/alldecks.atlas",
            INAPPS = "graphics/allinapp.atlas";
    public static String MAIN_SCREEN = "graphics/mainscreen.atlas";
    private static PokerAssetManager instance;
    private AssetManager assetManager;

    private PokerAssetManager() {
        assetManager = new AssetManager();
    }

    public static PokerAssetManager getInstance() {
        if (instance == null)
            instance = new PokerAssetManager();
        return instance;
    }

    /**
     * Blocks the calling thread, spinning on update until every queued asset, not just this file,
     * has finished loading.
     */
    public TextureAtlas load(String fileName) {
        assetManager.load(fileName, TextureAtlas.class);
        while (!assetManager.update()) ;
        return (assetManager.get(fileName));
    }

    public void unload(String fileName) {
        // AssetManager counts references, so an atlas loaded twice stays resident until it is
        // unloaded twice.
        assetManager.unload(fileName);
    }

    public void dispose() {
        assetManager.dispose();
        instance = null;
    }

    public com.badlogic.gdx.assets.AssetManager getManager() {
        return assetManager;
    }

    public TextureAtlas getGraphics() {
        return (assetManager.get(All_GRAPHICS));
    }

    public TextureAtlas getCities() {
        return (assetManager.get(CITIES));
    }

    public TextureAtlas getTables() {
        return (assetManager.get(TABLES));
    }

    public TextureAtlas getDecks() {
        return (assetManager.get(DECKS));
    }

    public TextureAtlas getInapps() {
        return (assetManager.get(INAPPS));
    }

    /**
     * Checks the five final atlas paths only; MAIN_SCREEN is not part of this test.
     */
    public boolean isLoaded() {
        return assetManager.isLoaded(All_GRAPHICS) && assetManager.isLoaded(TABLES)
                && assetManager.isLoaded(CITIES) && assetManager.isLoaded(DECKS)
                && assetManager.isLoaded(INAPPS);
    }

    public TextureAtlas getMainScreen() {
        return (assetManager.get(MAIN_SCREEN));
    }
}
