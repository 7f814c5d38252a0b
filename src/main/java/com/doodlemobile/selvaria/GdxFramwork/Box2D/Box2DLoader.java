/*
 * Builds Box2D shapes from the Tiled map objects on a screen's stage, scaled from map units to
 * world units. set walks every GameObject in stage.objects and reads its MapComponent. When that
 * component holds a MapObject, the shape kind follows the object's type: a box for a rectangle, a
 * circle for an ellipse, a polygon for a polygon, and edges or a chain for a polyline. Each shape
 * is pushed on a stack and disposed before moving to the next object.
 */
package com.doodlemobile.selvaria.GdxFramwork.Box2D;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.EllipseMapObject;
import com.badlogic.gdx.maps.objects.PolygonMapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Ellipse;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Polyline;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.Entity.Component.MapComponent;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.MapReader;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcScreen;

import java.util.Stack;

public class Box2DLoader {
	/**
	 * Uses a scale of 0.01, so 100 map pixels become one world unit.
	 */
	public static void set(YcScreen screen){
		set(screen, 0.01f);
	}
	
	public static void set(YcScreen screen, float scale) {

		GameStage stage = screen.stage;

		for (GameObject obj : stage.objects.values()) {
			MapComponent object = obj.entity
					.getComponent(MapComponent.class);
			// Every object in stage.objects must carry a MapComponent, because its value is read
			// here without a null check.
			if (object.get() instanceof MapObject) {
				MapObject m = (MapObject) object.get();

				// control fixture
				FixtureDef fixtureDef = new FixtureDef();

				// shape
				Stack<Shape> shapes = new Stack<Shape>();

				Vector2 position = new Vector2();

				// setAsBox takes half-extents, and Box2D centres the box on the body origin, so
				// the position is the rectangle's centre. For example, x=100, y=200, w=50, h=30 at
				// scale 0.01 gives half-extents 0.25 and 0.15 and a position of (1.25, 2.15).
				if (m instanceof RectangleMapObject) {
					Rectangle rectangle = ((RectangleMapObject) m)
							.getRectangle();
					PolygonShape polygon = new PolygonShape();
					polygon.setAsBox(rectangle.getWidth() * scale / 2,
							rectangle.getHeight() * scale / 2);
					Vector2 center = new Vector2(rectangle.getX()
							+ rectangle.getWidth() / 2, rectangle.getY()
							+ rectangle.getHeight() / 2);
					position.set(center.x * scale, center.y * scale);
					shapes.push(polygon);
				} else if (m instanceof EllipseMapObject) {
					Ellipse circle = ((EllipseMapObject) m).getEllipse();
					CircleShape circleShape = new CircleShape();
					// Only the ellipse width sets the radius, so an ellipse that is not round
					// becomes a circle of half its width.
					circleShape.setRadius(circle.width / 2 * scale);
					Vector2 center = new Vector2(circle.x + circle.width / 2,
							circle.y + circle.height / 2);
					position.set(center.x * scale, center.y * scale);
					shapes.push(circleShape);
				} else if (m instanceof PolygonMapObject) {
					Polygon polygon = ((PolygonMapObject) m).getPolygon();
					// The vertices are cloned so that scaling them leaves the map's own Polygon
					// unchanged.
					float v[] = polygon.getVertices().clone();
					for (int i = 0; i < v.length; ++i) {
						v[i] *= scale;
					}
					PolygonShape polygonShape = new PolygonShape();
					polygonShape.set(v);
					position.set(polygon.getX() * scale, polygon.getY() * scale);
					shapes.push(polygonShape);
				} else if (m instanceof PolylineMapObject) {
					// The polyline's "ShapeType" property picks the mode: "Chain" gives one
					// ChainShape, and a missing value or any other value gives EdgeShape segments.
					Shape.Type type = Shape.Type.Edge;

					String ShapeType = MapReader.getValue(m, "ShapeType");
					if (ShapeType != null) {
						if (ShapeType.equals("Edge")) {
							type = Shape.Type.Edge;
						} else if (ShapeType.equals("Chain")) {
							type = Shape.Type.Chain;
						}
					}

					Polyline polyline = ((PolylineMapObject) m).getPolyline();
					float v[] = polyline.getVertices().clone();
					for (int i = 0; i < v.length; ++i) {
						v[i] *= scale;
					}
					if (type == Shape.Type.Edge) {
						// Each pair of neighbouring points becomes one EdgeShape. Three points
						// (six floats) give two edges, built at i=2 and i=4.
						for (int i = 2; i < v.length; i += 2) {
							float v1x, v1y, v2x, v2y;
							v1x = v[i - 2];
							v1y = v[i - 1];
							v2x = v[i];
							v2y = v[i + 1];
							EdgeShape edgeShape = new EdgeShape();
							edgeShape.set(v1x, v1y, v2x, v2y);
							shapes.push(edgeShape);
						}
					} else {
						ChainShape chainShape = new ChainShape();
						boolean isLoop = false;
						ShapeType = MapReader
								.getValue(m, "ChainIsLoop");
						// Boolean.parseBoolean gives true only for "true" in any case, so any
						// other value builds an open chain.
						if (ShapeType != null)
							isLoop = Boolean.parseBoolean(ShapeType);
						if (isLoop)
							chainShape.createLoop(v);
						else
							chainShape.createChain(v);

						shapes.push(chainShape);
					}

					position.set(polyline.getX() * scale, polyline.getY()
							* scale);
				}
				// Box2D shapes hold native memory, so each one is disposed once this object's work
				// is done.
				while (!shapes.isEmpty()) {
					shapes.pop().dispose();
				}
			} else {
				MapLayer l = (MapLayer) object.get();
			}
		}
	}

	/**
	 * A scene2d Actor that owns a Box2D World with zero gravity that lets bodies sleep, and frees
	 * that world when it is disposed.
	 */
	private class Box2DManager extends Actor implements Disposable {

		/** The world object */
		World world = new World(new Vector2(), true);

		@Override
		public void dispose() {
			world.dispose();
		}
	}
}
