/*
 * Builds a Krakout around a 10x10 ball and a 120x10 baffle in a 480x600 region and runs one 1/60 s
 * frame after start. It then checks that the ball's physics speed is 380 times krakout.scale, its
 * speed in world units converted to the body's.
 */
package com.doodlemobile.selvaria.HundredRooms.LittleGame;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.selvaria.HundredRooms.HeadlessTest;

import org.junit.Test;

public class KrakoutTest extends HeadlessTest {
	@Test
	public void theBallKeepsItsSpeedInWorldUnits() {
		startGame();
		Krakout.KrakoutConfig config = new Krakout.KrakoutConfig();
		config.region = new Vector2(480, 600);
		config.ball = new Krakout.BallInfo();
		config.ball.ball = new Actor();
		config.ball.ball.setBounds(240, 300, 10, 10);
		config.baffle = new Krakout.BaffleInfo();
		config.baffle.baffle = new Actor();
		config.baffle.baffle.setBounds(180, 50, 120, 10);
		Krakout krakout = new Krakout(null, config);
		krakout.start();
		krakout.update(1 / 60f);
		assertEquals(380 * krakout.scale, krakout.ball.getLinearVelocity().len(), 0.01f);
	}
}
