/*
 * Stand-in for the ad library, which can't be had here: it serves a blank (plain grey) banner
 * that links to this machine, so the game's banner code runs.
 */
package com.sm.adslib;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class GetAds {

    private int width;
    private int height;
    private AdsObserver observer;

    public GetAds(MIDlet midlet, int smId, int width, int height, String onOffPath, AdsObserver observer) {
        this.width = width;
        this.height = height;
        this.observer = observer;
    }

    /**
     * On a thread of its own, hands the observer a plain grey banner as wide as the screen less 40
     * and a tenth of its height, with a URL on this machine.
     */
    public void getAdsBannerInThread(boolean unused) {
        new Thread(new Runnable() {
            public void run() {
                Image banner = Image.createImage(width - 40, height / 10);
                Graphics g = banner.getGraphics();
                g.setColor(0xc0c0c0);
                g.fillRect(0, 0, banner.getWidth(), banner.getHeight());
                Vector ads = new Vector();
                ads.addElement(banner);
                ads.addElement("http://localhost/");
                observer.adsReceived(ads);
            }
        }).start();
    }
}
