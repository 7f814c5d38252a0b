/*
 * Builds PauseGroup actors both from map objects and from whole map layers. For objects, it runs
 * ActorFactory's property handling and adds a deferred Tmx step that reads a named TiledMap into
 * the group once it is on a GameStage. For layers, set(Group, MapLayer) repeats most of the same
 * property steps without rectangle bounds, and defers both Tmx and Parent. Both obtain paths wrap
 * the group in a GameObject whose entity comes from EntityFactory.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;

public class GroupFactory extends ActorFactory implements LayerFactory{
    /**
     * Pool shared per class through Pools and used by both obtain methods.
     */
    Pool<PauseGroup> pool = Pools.get(PauseGroup.class);

    @Override
    protected void set(final Actor actor,MapObject object) {
        super.set(actor, object);
        // The guard lets this set accept any actor; only Groups get the Tmx step.
        if(actor instanceof Group) {
            final Group group = (Group) actor;
            String string = MapReader.getValue(object, "Tmx");
            if (string != null) {
                final String mapName = string;
                // Deferred because the stage and its screen are known only after the actor is
                // added. The cast requires that stage to be a GameStage.
                actor.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        GameStage stage = (GameStage) actor.getStage();
                        // For objects, the map is looked up by name under
                        // DefaultObjectFactory.parent's class name and read into this group.
                        stage.getScreen().readMap(group,(TiledMap)YcGame.getResourceManager().getById(DefaultObjectFactory.parent.getClass().getName(), mapName) , false);
                    }
                }));
            }
        }
    }

    @Override
    public String getName() {
        return "Group";
    }

    @Override
    public GameObject obtain(MapObject object) {
        PauseGroup group = pool.obtain();
        set(group, object);
        return new GameObject(group.getName(),group, EntityFactory.factory.obtain(object));
    }

    /**
     * Layers carry no rectangle, so size and position stay whatever the group already has; a new
     * group is 0x0 at (0,0).
     */
    public void set(final Group actor, MapLayer object) {
        actor.setName(object.getName());
        // The layer's own visibility is applied first, and a Visible property then overrides it
        // when present.
        actor.setVisible(object.isVisible());

        String string = MapReader.getValue(object, "Visible");
        if(string != null)
            actor.setVisible(Boolean.parseBoolean(string));

        // On a 0x0 group the swap changes no size or position, but the 90-degree rotation still
        // applies around the origin.
        if(MapReader.getValue(object, "R")!=null) {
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
        if(string != null)
            actor.setRotation(actor.getRotation()+Float.parseFloat(string));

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

        string = MapReader.getValue(object, "Touchable");
        if( string != null) {
            if(string.equals("Enabled")) actor.setTouchable(Touchable.enabled);
            else if(string.equals("Disabled")) actor.setTouchable(Touchable.disabled);
            else if(string.equals("ChildrenOnly")) actor.setTouchable(Touchable.childrenOnly);
        }

        string = MapReader.getValue(object, "Tmx");
        // Unlike the object path, the layer path looks up the map under
        // DefaultLayerFactory.parent's class name.
        if(string != null) {
            final String mapName = string;
            actor.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    ((GameStage)actor.getStage()).getScreen().readMap(actor, (TiledMap)YcGame.getResourceManager().getById(DefaultLayerFactory.parent.getClass().getName(), mapName), false);
                }
            }));
        }

        string = MapReader.getValue(object,"Parent");
        // Added after the Tmx action, and actions run in the order added, so a layer with both
        // properties reads its map before it is reparented.
        if (string != null){
            final String parent = string;
            actor.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    Actor p =  actor.getStage().getRoot().findActor(parent);
                    if(p instanceof Group) {
                        ((Group) p).addActor(actor);
                        actor.setPosition(actor.getX() - p.getX(), actor.getY() - p.getY());
                    }
                    else Gdx.app.error("Parent", parent + " is not a Group.");
                }
            }));
        }
    }

    @Override
    public GameObject obtain(MapLayer object) {
        // Takes from the same pool as the object path.
        Group group = pool.obtain();
        set(group, object);
        return new GameObject(group.getName(), group, EntityFactory.factory.obtain(object));
    }
}
