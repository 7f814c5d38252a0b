/*
 * Builds a pooled scene2d Actor from a Tiled map object and wraps it in a GameObject whose entity
 * comes from EntityFactory. set copies the name, and for rectangle objects also copies visibility,
 * position, size and a centred origin. It then applies optional custom properties read through
 * MapReader in a fixed order: quarter turn, rotation, origin, scale, colour, touchability and a
 * deferred parent move. Subclasses override set, call super first and then add their own
 * properties.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;

public class ActorFactory implements ObjectFactory {
    /**
     * Pool shared per class through Pools; obtain returns a freed Actor if one is available,
     * otherwise a new one.
     */
    Pool<Actor> actorPool = Pools.get(Actor.class);

    @Override
    public String getName() {
        return "Actor";
    }

    /**
     * Numeric properties go through Float.parseFloat, so a non-numeric value throws
     * NumberFormatException and stops the remaining steps.
     */
    protected void set(final Actor actor, MapObject object) {
        actor.setName(object.getName());

        if (object instanceof RectangleMapObject) {
            RectangleMapObject mapObject = (RectangleMapObject)object;
            actor.setVisible(mapObject.isVisible());

            actor.setPosition(mapObject.getRectangle().getX(), mapObject.getRectangle().getY());
            actor.setSize(mapObject.getRectangle().getWidth(), mapObject.getRectangle().getHeight());
            actor.setOrigin(mapObject.getRectangle().getWidth() * 0.5f, mapObject.getRectangle().getHeight() * 0.5f);
        }

        // Only the presence of R matters, not its value. It swaps width and height around the same
        // centre and turns the actor 90 degrees. Example: 100x20 at (0,0) has centre (50,10),
        // becomes 20x100 at (40,-40) with rotation 90, and covers the original area once turned.
        String string = MapReader.getValue(object, "R");

        if( string != null) {
            Rectangle rectangle = new Rectangle(actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight());
            actor.setWidth(rectangle.getHeight());
            actor.setHeight(rectangle.getWidth());
            actor.setOrigin(actor.getWidth() / 2, actor.getHeight() / 2);

            Vector2 center = new Vector2();
            rectangle.getCenter(center);
            actor.setPosition(center.x - actor.getWidth() / 2, center.y - actor.getHeight() / 2);
            actor.setRotation(90f);
        }
        string = MapReader.getValue(object, "Rotation");
        if(string != null){
            // The value adds to any 90 from R, so R plus Rotation 45 gives 135.
            actor.setRotation(actor.getRotation() + Float.parseFloat(string));
        }

        // Runs after the centring above, so an explicit origin always wins over the computed one.
        string = MapReader.getValue(object, "OriginX");
        if( string != null) {
            actor.setOriginX(Float.parseFloat(string));
        }

        string = MapReader.getValue(object, "OriginY");
        if( string != null) {
            actor.setOriginY(Float.parseFloat(string));
        }

        string = MapReader.getValue(object, "ScaleX");
        if( string != null) {
            actor.setScaleX(Float.parseFloat(string));
        }

        string = MapReader.getValue(object, "ScaleY");
        if( string != null) {
            actor.setScaleY(Float.parseFloat(string));
        }

        string = MapReader.getValue(object, "Color");
        if( string != null) {
            actor.setColor(Color.valueOf(string));
        }

        // Any other value leaves touchability unchanged.
        string = MapReader.getValue(object, "Touchable");
        if( string != null) {
            if(string.equals("Enabled")) actor.setTouchable(Touchable.enabled);
            else if(string.equals("Disabled")) actor.setTouchable(Touchable.disabled);
            else if(string.equals("ChildrenOnly")) actor.setTouchable(Touchable.childrenOnly);
        }

        // Deferred as a run action because the actor has no stage while set runs. The runnable
        // fires on the first act after the actor joins a stage.
        string = MapReader.getValue(object,"Parent");
        if (string != null){
            final String parent = string;
            actor.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    // findActor searches the whole tree under the root by name and returns the
                    // first match.
                    Actor p =  actor.getStage().getRoot().findActor(parent);
                    if(p instanceof Group) {
                        ((Group) p).addActor(actor);
                        // Subtracts only the parent's own x and y, turning the stage position into
                        // one relative to that parent.
                        actor.setPosition(actor.getX() - p.getX(), actor.getY() - p.getY());
                    }
                    else Gdx.app.error("Parent", parent + " is not a Group.");
                }
            }));
        }
    }

    @Override
    public GameObject obtain(MapObject object) {
        // set runs before the GameObject is built, so actor.getName() already holds the map
        // object's name.
        Actor actor = actorPool.obtain();
        set(actor, object);
        // Reads the static EntityFactory.factory, which must already be assigned.
        return new GameObject(actor.getName(),actor, EntityFactory.factory.obtain(object));
    }
}
