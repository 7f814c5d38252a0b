/*
 * Maps sound files to game maps using "sound.csv", which the shared loader instance reads once
 * when it is created. Each row starts with a map file name followed by sound entries. loadSound
 * finds the first row matching the stage's mapFile and adds one SoundActor object per sound to the
 * stage.
 */
package com.doodlemobile.selvaria.HundredRooms.Objects;

import com.badlogic.gdx.Gdx;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.GameObject;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundActor;
import com.doodlemobile.selvaria.GdxFramwork.GameObject.SoundFactory;
import com.doodlemobile.selvaria.HundredRooms.Screen.BaseStage;

public class SoundLoader {

    /**
     * Created when the class loads, so sound.csv must be readable at that point.
     */
    public static SoundLoader loader = new SoundLoader();
    SoundFactory factory = new SoundFactory();
    String[][] list;

    public SoundLoader() {
        // Lines split on CRLF or LF, cells on plain commas with no quoting; String.split drops
        // trailing empty cells, and each row keeps its own length.
        String[] lines = Gdx.files.internal("sound.csv").readString().split("\r\n|\n");
        list = new String[lines.length][];
        for (int i = 0; i < lines.length; i++) {
            String[] hint = lines[i].split(",");
            list[i] = hint;
        }
    }

    public void loadSound(BaseStage stage) {
        for (String[] line: list) {
            if (line == null) continue;
            if (line[0] == null) continue;
            if (line[0].equals(stage.mapFile)) {
                // Column index becomes the name: row "mapA,x,y" gives "Sound1" for x and "Sound2"
                // for y.
                for (int i = 1; i < line.length; ++i) {
                    if (line[i] == null) continue;
                    try {

                        SoundActor soundActor = new SoundActor();
                        soundActor.setName("Sound" + i);
                        soundActor.setSound(line[i]);

                        stage.putObject(stage.allGameObject, false, new GameObject("Sound" + i, soundActor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only the first row whose first cell matches is used; later duplicates are
                // ignored.
                return;
            }
        }
    }
}
