/*
 * Turns a Tiled map layer into a GameObject. It picks a registered GroupFactory whose name equals
 * the layer's Type property, or the one named Group when Type is absent. The constructor registers
 * one plain GroupFactory. Only when no factory matches does it return its own PauseGroup, carrying
 * just the name and visibility.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;

public class DefaultLayerFactory implements LayerFactory{
    /**
     * GroupFactory uses this object's class name as the resource owner id when loading a layer's
     * Tmx map, so it must be non-null before such a layer's actions run.
     */
    public static Object parent;
    public Array<GroupFactory> factoryArray = new Array<GroupFactory>();

    public DefaultLayerFactory(){
        addType(new GroupFactory());
    }

    public void addType(GroupFactory factory){
        factoryArray.add(factory);
    }

    @Override
    public GameObject obtain(MapLayer object) {
        // This group is used only on the fallback path at the end; when a factory matches, it is
        // discarded.
        Group group = new PauseGroup();
        group.setName(object.getName());
        if(MapReader.getValue(object, "Visible")!=null)
            group.setVisible(Boolean.parseBoolean(MapReader.getValue(object, "Visible")));
        String string = MapReader.getValue(object, "Type");

        if(string!=null){
            // Scans in registration order and the first name match wins. A Type with no match
            // falls through to the fallback, not to Group.
            for (GroupFactory groupFactory : factoryArray){
                if(groupFactory.getName().equals(string))
                    return groupFactory.obtain(object);
            }
        }
        else {
            for (GroupFactory groupFactory : factoryArray){
                if(groupFactory.getName().equals("Group"))
                    return groupFactory.obtain(object);
            }
        }

        return new GameObject(group.getName(), group, EntityFactory.factory.obtain(object));
    }
}
