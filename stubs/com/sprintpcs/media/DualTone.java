/*
 * Stand-in for the Sprint handset vendor's DualTone tone API (com.sprintpcs.media),
 * which no registry serves. It only holds what SoundEffect hands it; the host plays nothing.
 */
package com.sprintpcs.media;

public class DualTone {
    public DualTone(int[] frequencies, int[] durations, int[] volumes, int tempo, int volume) {
    }
}
