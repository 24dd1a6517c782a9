// Stand-in for the image host the store's data names (cdn.example): answers every image path with a PNG of one colour, computed from the path.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

final class ImageHost {
    private ImageHost() {
    }

    static void mount(HttpServer server, String hostPrefix) {
        server.createContext(hostPrefix, exchange -> {
            BufferedImage image = new BufferedImage(1024, 512, BufferedImage.TYPE_INT_RGB);
            Color colour = Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.6f, 0.9f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, colour.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
    }
}
