/* Stand-in of the face server (not served): on 127.0.0.1, result 1 for a posted photo that is a picture, of a family that the authorization header names. */
package faceserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.imageio.ImageIO;

public final class FaceServer {
    /** The system property the app reads the face verification address from. */
    public static final String PROPERTY = "face.verification.url";
    private static HttpServer server;

    private FaceServer() {
    }

    /** Starts the server once and points the app's setting at it. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/general/app/face/verification", exchange -> {
                JSONObject answer = new JSONObject();
                answer.put("time", System.currentTimeMillis());
                try {
                    String family = exchange.getRequestHeaders().getFirst("authorization");
                    String photo = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getString("photo");
                    BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(photo)));
                    if (image == null) {
                        throw new IOException("photo is no picture");
                    }
                    boolean known = family != null && !family.isEmpty();
                    answer.put("status", 1);
                    answer.put("result", known ? 1 : 0);
                    answer.put("message", known ? "verified " + image.getWidth() + "x" + image.getHeight() : "unknown family");
                } catch (Exception e) {
                    answer.put("status", 0);
                    answer.put("message", "bad request: " + e);
                }
                System.out.println("face server: " + answer.toJSONString());
                byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            System.setProperty(PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/general/app/face/verification");
        }
        return System.getProperty(PROPERTY);
    }
}
