// Stand-in for Minecraft's com.mojang.blaze3d.audio.Channel: one playing source; playing() until stopped (no OpenAL).
package com.mojang.blaze3d.audio;

public class Channel {
    private boolean playing;
    private boolean stopped;

    public void play() { playing = !stopped; }

    public void stop() {
        playing = false;
        stopped = true;
    }

    public boolean playing() { return playing; }
    public boolean stopped() { return stopped; }
}
