/*
 * Dispatches a map object to a registered ObjectFactory chosen by its lowercase type property.
 * With no type, it uses Image when a non-empty Resource is present and Group otherwise. Image,
 * Group and Label are registered, keyed by getName, so a later addType with the same name replaces
 * the earlier one.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.maps.MapObject;

import java.util.HashMap;

public class DefaultObjectFactory implements ObjectFactory{
    /**
     * ImageFactory and the object path of GroupFactory use this object's class name as the
     * resource owner id, so it must be set before objects with Resource or Tmx are built.
     */
    public static Object parent;
    public HashMap<String,ObjectFactory> factoryMap = new HashMap<String, ObjectFactory>();

    public DefaultObjectFactory(){
        addType(new ImageFactory());
        addType(new GroupFactory());
        addType(new LabelFactory());
    }

    @Override
    public String getName() {
        return "Default";
    }

    public void addType(ObjectFactory factory){
        factoryMap.put(factory.getName(), factory);
    }

    @Override
    public GameObject obtain(MapObject object) {
        String type = MapReader.getValue(object, "type");
        if(type==null){
            String r = MapReader.getValue(object,"Resource");
            if(r==null || r.length()==0) type = "Group";
            else type = "Image";
        }
        ObjectFactory factory = factoryMap.get(type);

        GameObject o = null;

        // An exception from a matched factory is printed and null is returned. An unknown type
        // instead falls back to Image or Group outside the try, so errors there propagate to the
        // caller.
        if(factory!=null) {
            try {
                o = factory.obtain(object);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        else{
            String r = MapReader.getValue(object,"Resource");
            if(r==null || r.length()==0) type = "Group";
            else type = "Image";
            factory = factoryMap.get(type);
            o = factory.obtain(object);
        }

        return o;
    }
}
