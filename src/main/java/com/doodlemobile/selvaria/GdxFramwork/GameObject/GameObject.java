/*
 * Pairs an id and a scene2d Actor with an Ashley Entity and keeps the entity's ActorComponent
 * pointing at that actor. Either constructor creates or updates that component, and add and remove
 * pass component changes on to the entity.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.ashley.core.Component;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.Component.ActorComponent;

public class GameObject {
    public String id;
    public Actor obj;
    public Entity entity;

    public GameObject(String id, Actor actor){
        this.id = id;
        // A null id becomes the empty string only in this constructor; the three-argument one
        // keeps null.
        if(this.id == null)
            this.id = "";
        this.obj = actor;
        this.entity = new Entity();
        this.entity.add(new ActorComponent(actor));
    }

    public GameObject(String id, Actor actor, Entity entity){
        this.id = id;
        this.obj = actor;
        this.entity = entity;
        // Reuses an existing ActorComponent instead of adding a second one, and points it at the
        // new actor.
        if(entity.getComponent(ActorComponent.class) == null)
            entity.add(new ActorComponent(actor));
        else
            entity.getComponent(ActorComponent.class).setActor(actor);
    }

    public void add(Component component){
        entity.add(component);
    }

    public void remove(Class<? extends Component> component){
        entity.remove(component);
    }
}
