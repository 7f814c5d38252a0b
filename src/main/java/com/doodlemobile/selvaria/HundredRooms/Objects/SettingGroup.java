/*
 * Settings dialog with three on/off switches (notifications, music, sound effects) and two pages,
 * Setting and Staff. Each flag is read from preferences with true as default, applied once by
 * init(), and every change writes the preference back and flushes it. A switch knob slides 56 px
 * right when turned on and 56 px left when turned off, queued with Actions.after behind the knob's
 * running actions. open() always returns to the Setting page; the tab buttons swap the pages'
 * visibility.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.doodlemobile.selvaria.DoodlePlatform.Notification;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.TmxGroup;
import com.doodlemobile.selvaria.HundredRooms.Animation.Animation;
import com.doodlemobile.selvaria.HundredRooms.Escape;

public class SettingGroup extends Group {
    /**
     * In-memory copies of the preferences "Notification", "Music" and "SFX"; each Change method
     * updates the field and the preference together.
     */
    private boolean notification;
    private boolean music;
    private boolean sfx;

    Actor staff;
    Actor setting;

    public SettingGroup() {
        notification = Escape.dataCenter.preferences.getBoolean("Notification", true);
        music = Escape.dataCenter.preferences.getBoolean("Music", true);
        sfx = Escape.dataCenter.preferences.getBoolean("SFX",true);

        TmxGroup.addToGroup(this, "SettingGroup");
        setOrigin(240, 400);


        // Final copies so the anonymous listeners below can move the knobs.
        final Actor b1 = findActor("Button1");
        final Actor b2 = findActor("Button2");
        final Actor b3 = findActor("Button3");

        // Must run after the layout is loaded because init looks the buttons up by name.
        init();

        findActor("Button1").addListener(new ClickListener() {

            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Escape.game.uiSpecialClick.play(SoundActor.SoundVol);
                // The flag is flipped before the test below, so the knob moves by the new value:
                // on moves +56, off moves -56, matching the offset init gives a switch that starts
                // on. Touch is off while the move runs, so a second tap cannot start another move
                // during it.
                ChangeNotification(!notification);
                if (notification)
                    b1.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveBy(56, 0), Actions.touchable(Touchable.enabled))));
                else
                    b1.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveBy(-56, 0), Actions.touchable(Touchable.enabled))));
            }
        });

        findActor("Button2").addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Escape.game.uiSpecialClick.play(SoundActor.SoundVol);
                // Same toggle pattern as Button1, for music.
                ChangeMusic(!music);
                if (music)
                    b2.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveBy(56, 0), Actions.touchable(Touchable.enabled))));
                else
                    b2.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveBy(-56, 0), Actions.touchable(Touchable.enabled))));
            }
        });

        findActor("Button3").addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                Escape.game.uiSpecialClick.play(SoundActor.SoundVol);
                // Same toggle pattern as Button1, for sound effects.
                ChangeSFX(!sfx);
                if (sfx)
                    b3.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveBy(56, 0), Actions.touchable(Touchable.enabled))));
                else
                    b3.addAction(Actions.after(Actions.sequence(Actions.touchable(Touchable.disabled), Actions.moveBy(-56, 0), Actions.touchable(Touchable.enabled))));
            }
        });

        // Close gets the shared click animation plus a listener that hides the dialog.
        findActor("Close").addListener(Animation.ButtonAnimation.ClickAnimation());
        findActor("Close").addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                close();
            }
        });

        staff = findActor("Staff");
        setting = findActor("Setting");
        // The Staff page starts hidden, so the dialog first shows the Setting page.
        staff.setVisible(false);

        // Tapping SettingButton shows the Setting page and hides Staff.
        findActor("SettingButton").addListener(new ActorGestureListener() {

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);

                Escape.game.uiClick.play(SoundActor.SoundVol);

                try {
                    staff.setVisible(false);
                    setting.setVisible(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                try {
                    super.touchUp(event, x, y, pointer, button);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // Tapping StaffButton shows Staff and hides Setting.
        findActor("StaffButton").addListener(new ActorGestureListener() {

            @Override
            public void tap(InputEvent event, float x, float y, int count, int button) {
                super.tap(event, x, y, count, button);

                Escape.game.uiClick.play(SoundActor.SoundVol);

                try {
                    staff.setVisible(true);
                    setting.setVisible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                try {
                    super.touchUp(event, x, y, pointer, button);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Calls each Change method with the loaded value, which sets the sound globals and
     * notification state and rewrites the preferences. The layout places knobs at the off
     * position, so only switches that are on get the +56 move.
     */
    private void init() {
        final Actor b1 = findActor("Button1");
        final Actor b2 = findActor("Button2");
        final Actor b3 = findActor("Button3");

        ChangeNotification(notification);
        ChangeMusic(music);
        ChangeSFX(sfx);
        if (notification)
            b1.addAction(Actions.after(Actions.moveBy(56, 0)));
        if (music)
            b2.addAction(Actions.after(Actions.moveBy(56, 0)));
        if (sfx)
            b3.addAction(Actions.after(Actions.moveBy(56, 0)));
    }

    private void ChangeNotification(boolean flag) {

        notification = flag;

        // With no Notification instance, only the field and the preference change.
        if (Notification.notification != null) {
            Notification.notification.setNotice(flag);
        }

        Escape.dataCenter.preferences.putBoolean("Notification", flag);
        Escape.dataCenter.preferences.flush();
    }

    /**
     * Sound effects volume is 1 when on and 0 when off, with sfxOn kept in step.
     */
    private void ChangeSFX(boolean flag) {
        if (flag) {
            SoundActor.SoundVol = 1;
            SoundActor.sfxOn = true;
        } else {
            SoundActor.SoundVol = 0;
            SoundActor.sfxOn = false;
        }

        sfx = flag;
        Escape.dataCenter.preferences.putBoolean("SFX", flag);
        Escape.dataCenter.preferences.flush();
    }

    private void ChangeMusic(boolean flag) {

        if (flag) {
            SoundActor.MusicVol = 1;
            SoundActor.musicOn = true;
        } else {
            SoundActor.MusicVol = 0;
            SoundActor.musicOn = false;
        }
        try {
            // Music is stopped for both values, including when music is switched on; any error is
            // printed, and the field and preference are still updated after it.
            Escape.game.music.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        music = flag;
        Escape.dataCenter.preferences.putBoolean("Music", flag);
        Escape.dataCenter.preferences.flush();
    }

    /**
     * Actions.after waits for running actions, such as a close still in progress, before the show
     * sequence starts. Root touch is off from the start of the show until it ends.
     */
    public void open() {

        setScale(0);
        addAction(Actions.after(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().getRoot().setTouchable(Touchable.disabled);
                setting.setVisible(true);
                staff.setVisible(false);
            }
        }), Animation.DialogAnimation.showDialog(), Actions.run(new Runnable() {
            @Override
            public void run() {
                getStage().getRoot().setTouchable(Touchable.enabled);
            }
        }))));
    }

    public void close() {
        // Also queued with Actions.after, so a close during opening waits until the show finishes.
        addAction(Actions.after(Animation.DialogAnimation.hideDialog()));
    }
}
