/*
 * Builds pooled scene2d Images from map objects. After the common actor properties, it looks up
 * Resource by name under DefaultObjectFactory.parent's class name and sets either a plain drawable
 * or a nine-patch drawable. It then applies optional Align, Scaling and Flip properties. A static
 * helper reads an Image's scaling through reflection.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.Field;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.EntityFactory;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;

public class ImageFactory extends ActorFactory {
    Pool<Image> imagePool = Pools.get(Image.class);

    @Override
    public String getName() {
        return "Image";
    }

    @Override
    protected void set(Actor actor, MapObject object) {
        super.set(actor, object);
        // The cast holds because obtain passes an Image; calling set with any other actor type
        // throws ClassCastException.
        Image image = (Image)actor;

        String string = MapReader.getValue(object, "Resource");
        if(string != null){
            Object o = YcGame.getResourceManager().getById(DefaultObjectFactory.parent.getClass().getName(),
                    string);

            // Any resource name containing .9 becomes a nine-patch. NinePatch gives the left,
            // right, top and bottom split sizes, which default to 40 each.
            if(string.contains(".9")){
                string = MapReader.getValue(object, "NinePatch");
                int[] ninePatch = new int[]{40,40,40,40};
                if(string!=null){
                    // Needs at least four comma-separated integers with no spaces. Fewer throws
                    // ArrayIndexOutOfBoundsException, and extra entries are ignored. Example:
                    // 10,12,20,24 gives left 10, right 12, top 20, bottom 24.
                    String[] strings = string.split(",");
                    for(int i = 0;i < 4;i++) {
                        ninePatch[i] = Integer.parseInt(strings[i]);
                    }
                }
                // A resource that is neither a Texture nor a TextureRegion leaves the image's
                // drawable unchanged.
                if(o instanceof Texture){
                    image.setDrawable(new NinePatchDrawable(new NinePatch(new TextureRegion((Texture)o), ninePatch[0],
                            ninePatch[1], ninePatch[2], ninePatch[3])));
                }
                else if(o instanceof TextureRegion){
                    image.setDrawable(new NinePatchDrawable(new NinePatch((TextureRegion) o, ninePatch[0],
                                ninePatch[1], ninePatch[2], ninePatch[3])));
                }
            }
            else {
                if (o instanceof Texture) {
                    image.setDrawable(new TextureRegionDrawable(new TextureRegion((Texture) o)));
                } else if (o instanceof TextureRegion) {
                    image.setDrawable(new TextureRegionDrawable((TextureRegion) o));
                }
            }
        }

        string = MapReader.getValue(object, "Align");
        // Only single sides and the centre are recognised; any other value leaves the alignment
        // unchanged.
        if( string != null) {
            if(string.equals("Top")) image.setAlign(Align.top);
            else if(string.equals("Bottom")) image.setAlign(Align.bottom);
            else if(string.equals("Center")) image.setAlign(Align.center);
            else if(string.equals("Left")) image.setAlign(Align.left);
            else if(string.equals("Right")) image.setAlign(Align.right);
        }

        string = MapReader.getValue(object,"Scaling");
        // Names map one to one onto Scaling constants; any other value leaves the scaling
        // unchanged.
        if(string != null) {
            if(string.equals("Fill")) image.setScaling(Scaling.fill);
            else if(string.equals("FillX")) image.setScaling(Scaling.fillX);
            else if(string.equals("FillY")) image.setScaling(Scaling.fillY);
            else if(string.equals("Fit")) image.setScaling(Scaling.fit);
            else if(string.equals("None")) image.setScaling(Scaling.none);
            else if(string.equals("Stretch")) image.setScaling(Scaling.stretch);
            else if(string.equals("StretchX")) image.setScaling(Scaling.stretchX);
            else if(string.equals("StretchY")) image.setScaling(Scaling.stretchY);
        }
        // Flip requires a TextureRegionDrawable, so it cannot be combined with a nine-patch
        // resource or with an image that has no drawable.
        if(MapReader.getValue(object,"Flip") != null) {
            string = MapReader.getValue(object, "Flip");
            // Flips a copy, so other images of the same region stay as they are.
            if (string.equals("X") || string.equals("Y") || string.equals("XY"))
                image.setDrawable(new TextureRegionDrawable(new TextureRegion(((TextureRegionDrawable)image.getDrawable()).getRegion())));
            // flip(true, false) mirrors the copied region left to right, and flip(false, true)
            // mirrors it top to bottom.
            if (string.equals("X"))
                ((TextureRegionDrawable)image.getDrawable()).getRegion().flip(true, false);
            else if(string.equals("Y"))
                ((TextureRegionDrawable)image.getDrawable()).getRegion().flip(false, true);
            else if(string.equals("XY"))
                ((TextureRegionDrawable)image.getDrawable()).getRegion().flip(true, true);
        }
    }

    @Override
    public GameObject obtain(MapObject object) {
        // Images come from a pool shared per class through Pools, so a recycled image can carry a
        // drawable from earlier use.
        Image actor = imagePool.obtain();
        set(actor, object);
        return new GameObject(actor.getName(), actor, EntityFactory.factory.obtain(object));
    }

    /**
     * The scaling an image was given; libGDX 1.11's Image keeps it in a private field.
     */
    public static Scaling getScaling(Image image) {
        try {
            // The field is looked up on every call; a missing or inaccessible field surfaces as a
            // GdxRuntimeException wrapping the reflection error.
            Field field = ClassReflection.getDeclaredField(Image.class, "scaling");
            field.setAccessible(true);
            return (Scaling) field.get(image);
        } catch (ReflectionException e) {
            throw new GdxRuntimeException(e);
        }
    }
}
