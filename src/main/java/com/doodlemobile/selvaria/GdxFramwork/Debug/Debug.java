/*
 * Keeps a static list of actors and outlines each one's unrotated stage-space rectangle in one
 * line pass, using the current screen's stage camera. Callers register or drop actors with
 * debugActor and call drawDebug each frame. The shape renderer is created on the first draw, and
 * the class also holds a public static DebugInterface slot.
 */
package com.doodlemobile.selvaria.GdxFramwork.Debug;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;

public class Debug {
    public static DebugInterface debugInterface;
    static ShapeRenderer renderer;
    static Array<Actor> debugActors = new Array<Actor>();

    /**
     * With true, the actor is added once, since contains compares by identity and skips
     * duplicates. With false, it is removed by identity, and nothing happens if it was never
     * added.
     */
    public static void debugActor(Actor actor, boolean bool){
        if (bool){
            if (!debugActors.contains(actor, true))
                debugActors.add(actor);
        }
        else{
            debugActors.removeValue(actor, true);
        }
    }

    public static void drawDebug(SpriteBatch batch){
        if(renderer == null){
            renderer = new ShapeRenderer();
        }
        renderer.setProjectionMatrix(YcGame.game.getCurrentScreen().stage.getCamera().combined);
        // A single begin and end pair brackets all outlines, so this must not be called while the
        // renderer is already drawing.
        renderer.begin(ShapeRenderer.ShapeType.Line);

        for (Actor a : debugActors){
            // ORing with 0xa0a0a0ff raises each colour channel to at least 0xa0 and sets alpha to
            // full, so outlines stay light and opaque while the hash still varies them per actor.
            renderer.setColor(new Color(0xa0a0a0ff|a.hashCode()));
            Vector2 vector = new Vector2();
            // Only the local point (0,0) is mapped to the stage, and the unscaled width and height
            // are then drawn from it.
            a.localToStageCoordinates(vector);
            renderer.rect(vector.x, vector.y, a.getWidth(), a.getHeight());
        }
        renderer.end();
    }
}
