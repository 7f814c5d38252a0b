/*
 * Reports device memory in kilobytes: one static method asks the ActivityManager for currently
 * available memory, and the other parses the total from /proc/meminfo; they share no state.
 */
package com.selvaria.hundredRooms;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo{
    
   public static long getmem_UNUSED(Context mContext) {
      long MEM_UNUSED;
      ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      am.getMemoryInfo(mi);
       // availMem is in bytes, so dividing by 1024 gives kB; 2147483648 bytes becomes 2097152.
       MEM_UNUSED = mi.availMem / 1024;
       return MEM_UNUSED;
    }
   
   // Reads the first line of /proc/meminfo ("MemTotal: ... kB") and returns the value in kB.
   public static long getmem_TOLAL() {
    long mTotal;
    String path = "/proc/meminfo";
    String content = null;
    BufferedReader br = null;
    try {
     br = new BufferedReader(new FileReader(path), 8);
     String line;
     if ((line = br.readLine()) != null) {
     content = line;
     }
        } catch (FileNotFoundException e) {
     e.printStackTrace();
    } catch (IOException e) {
     e.printStackTrace();
    } finally {
     if (br != null) {
      try {
       br.close();
      } catch (IOException e) {
       e.printStackTrace();
      }
     }
    }
    // content is still null if the read failed or the file was empty, so the parsing below relies
    // on a successful read.
    int begin = content.indexOf(':');
    int end = content.indexOf('k');
    // Keeps the text between the colon and the first 'k'; "MemTotal:  3882352 kB" yields
    // "3882352".
    content = content.substring(begin + 1, end).trim();
    mTotal = Integer.parseInt(content);
    return mTotal;
   }
}
