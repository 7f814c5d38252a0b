/*
 * Plays either a Music or a Sound resource, whichever type the resource manager returns for the id
 * given to setSound. The lookup happens in a queued action that uses the stage's screen. Until the
 * actor has acted while on a GameStage, play, loop and stop therefore do nothing. The static
 * switches and volumes apply to every instance, and each effective level is the global volume
 * times the instance volume.
 */
package com.doodlemobile.selvaria.GdxFramwork.GameObject;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.doodlemobile.selvaria.GdxFramwork.GameStage;
import com.doodlemobile.selvaria.GdxFramwork.YcGame;

public class SoundActor extends Actor implements Disposable {
	
	public Music music;
	public Sound sound;
	private float pan = 0.0f;
	private float volume = 1.0f;
	private boolean looping = false;
	private long playId = -1;
	/**
	 * These are read at each play call, so changing them affects only later plays.
	 */
	public static boolean sfxOn = true;
	public static boolean musicOn = true;
	public static float SoundVol = 1f;
	public static float MusicVol = 1f;

	public void setSound(final String id) {
		// resolved once the actor is on a stage, since the resource owner is the stage's screen
		addAction(Actions.run(new Runnable() {
			@Override
			public void run() {
				Object obj = YcGame.getResourceManager()
						.getById(((GameStage)getStage()).getScreen().getClass().getName(), id);
				if (obj instanceof Music) {
					music = (Music) obj;
					music.setPan(pan, volume * MusicVol);
				} else if (obj instanceof Sound) {
					sound = (Sound) obj;
				}
			}
		}));
	}
	
	public boolean isLooping() {
		return looping;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
		if (music != null) music.setLooping(looping);
	}
	
	public void play() {
		if (music != null && musicOn) {
			if (music.isPlaying()) music.stop();
			music.setVolume(MusicVol * volume);
			music.play();
		} else if (sound != null && sfxOn) {
			// For sounds, the looping field picks between loop and play here; for music,
			// setLooping passes it to the Music directly.
			if (looping) {
				sound.loop(SoundVol * volume);
			} else {
				sound.play(SoundVol * volume);
			}
		}
	}
	
	public void stop() {
		if (music != null) music.stop();
		else if (sound != null) sound.stop();
	}
	
	public void loop() {
		if (music != null) {
			music.setLooping(true);
			play();
		} else if (sound != null && sfxOn) sound.loop(SoundVol * volume);
	}

	@Override
	public void dispose() {
		stop();
	}
	
}
