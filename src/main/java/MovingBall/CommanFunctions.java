package MovingBall;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Small helpers shared by the game's screens.
 */
public class CommanFunctions {

    private static Random random = new Random();

    public static int getPercentage(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Resizes the pixels to width x height by nearest neighbour, keeping each pixel's alpha.
     */
    public static Image scale(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);

        int[] scaled = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                scaled[y * width + x] = source[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(scaled, width, height, true);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randam(int min, int max) {
        return min + random.nextInt(max - min + 1);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
        }
    }
}
