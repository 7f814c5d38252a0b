/*
 * Builds a zero-gravity Box2D world holding a static wall made of edge segments and one dynamic
 * box body per BoxInfo, each body carrying its BoxInfo as user data. After each solved contact the
 * listener checks whether both bodies are boxes and, if so, whether one is KEY and the other
 * LOCKER. Score, update and the state listener come from LittleGame unchanged, and dispose
 * releases the world.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public class Boxman extends LittleGame implements Disposable {
    public World getWorld() {
        return world;
    }

    /**
     * 有坐标信息
     */
    public static class BoxInfo {
        /**
         * Read as the body's center and full size: x and y go to setTransform, while width and
         * height are halved for setAsBox.
         */
        Rectangle rectangle;
        enum TYPE {NORMAL, KEY, LOCKER};

        TYPE type;
        public BoxInfo(Rectangle r, TYPE type) {
            rectangle = r;
            this.type = type;
        }

        /**
         * Boxes built this way are NORMAL and never match in check.
         */
        public BoxInfo(Rectangle r) {
            this(r, TYPE.NORMAL);
        }
    }

    /**
     * Zero gravity, so boxes only move when pushed; true lets resting bodies sleep.
     */
    World world = new World(new Vector2(0, 0), true);
    Body wall;

    public Boxman(Array<Vector2> chessVertex, Array<BoxInfo> Boxes) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        wall = world.createBody(bodyDef);
        // Vertices i-1 and i form one edge, so 4 vertices give 3 edges; the path closes only if
        // the last vertex repeats the first, and fewer than 2 vertices build no wall.
        for (int i = 1; i < chessVertex.size; ++i) {       //构造墙壁
            Vector2 head = chessVertex.get(i - 1);
            Vector2 tail = chessVertex.get(i);
            EdgeShape edgeShape = new EdgeShape();
            edgeShape.set(head, tail);
            wall.createFixture(edgeShape, 0f);
            // The fixture keeps its own copy of the shape, so the native shape can be freed at
            // once.
            edgeShape.dispose();
        }


        BodyDef bodyDef1 = new BodyDef();
        bodyDef1.type = BodyDef.BodyType.DynamicBody;
        for (BoxInfo boxInfo1 : Boxes) {
            Rectangle r = boxInfo1.rectangle;
            Body body = world.createBody(bodyDef1);
            PolygonShape box = new PolygonShape();
            // Half extents: a 2 by 1 rectangle gives setAsBox(1, 0.5).
            box.setAsBox(r.width / 2, r.height / 2);
            body.createFixture(box, 1.0f);
            box.dispose();
            body.setTransform(r.x, r.y, 0);
            // postSolve reads this back to tell boxes from the wall, which has no user data.
            body.setUserData(boxInfo1);
        }

        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {

            }

            @Override
            public void endContact(Contact contact) {

            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            public void gameWin(){
            }

            public void check(BoxInfo b1, BoxInfo b2) {
                if (b1.type == BoxInfo.TYPE.KEY && b2.type == BoxInfo.TYPE.LOCKER ||
                        b2.type == BoxInfo.TYPE.KEY && b1.type == BoxInfo.TYPE.LOCKER) {
                    gameWin();
                }
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                boolean isBox = true;
                Fixture[] fixtures = {contact.getFixtureA(), contact.getFixtureB()};
                // the BoxInfo is stored on the body, not on the fixture
                for (Fixture fixture : fixtures) {
                    // One side that is not a box, such as the wall, is enough to skip the check.
                    if (fixture.getBody().getUserData() == null || !(fixture.getBody().getUserData() instanceof BoxInfo)) {
                        isBox = false;
                    }
                }
                if (isBox) {
                    check((BoxInfo) contact.getFixtureA().getBody().getUserData(), (BoxInfo) contact.getFixtureB().getBody().getUserData());
                }
            }
        });
    }

    @Override
    public GameStateListener getListener() {
        return super.getListener();
    }

    @Override
    public void setListener(GameStateListener listener) {
        super.setListener(listener);
    }

    @Override
    public int getScore() {
        return super.getScore();
    }

    @Override
    public void update(float dt) {
        super.update(dt);
    }

    @Override
    public void dispose() {
        // Frees the native world and all its bodies; the world must not be used afterwards.
        world.dispose();
    }
}
