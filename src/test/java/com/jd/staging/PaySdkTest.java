/*
 * Tests the pay SDK and its analytics and network parts. It covers environment values after
 * entering through the pre-config screen, per-account event storage and batch upload to the
 * gateway, request building and envelope parsing in the protocol group, the image cache, and the
 * pinned-certificate socket factory. Most tests begin with enterThroughPayment, which clicks the
 * pay-type row that enters the SDK. uploaded() counts the analytics records the gateway received
 * with a given field value; exact counts of 1 show that nothing was uploaded twice.
 */
package com.jd.staging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.branorio.bury.BuryAccountInfo;
import com.branorio.bury.BuryUtil;
import com.branorio.bury.RunningContext;
import com.branorio.bury.db.EventLog;
import com.branorio.bury.module.BuryModule;
import com.branorio.bury.utils.JsonUtil;
import com.branorio.network.protocol.CPProtocolAction;
import com.branorio.network.protocol.CPProtocolGroup;
import com.branorio.network.protocol.Request;
import com.branorio.network.protocol.RequestParam;
import com.talrinor.maframe.TypedResult;
import com.talrinor.payment.jdpaysdk.core.SdkEnvironment;
import com.talrinor.payment.jdpaysdk.core.net.ImageCache;
import com.talrinor.payment.jdpaysdk.core.net.PinnedSslSocketFactory;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

public class PaySdkTest extends AppTest {
    /** The pay SDK is entered as the app enters it: choosing a pay card on the pre-config screen. */
    private static void enterThroughPayment() {
        grantPermissions();
        PreConfigActivity preConfig = Robolectric.setupActivity(PreConfigActivity.class);
        click(preConfig, R.id.ll_paytype);
    }

    /**
     * Records without the field are skipped before getAsString is called, so they are neither
     * counted nor read.
     */
    private static long uploaded(String field, String value) {
        return gateway.analytics().stream().filter(e -> e.has(field) && e.get(field).getAsString().equals(value)).count();
    }

    @Test
    public void environmentInitialisesFromThePaymentPath() {
        enterThroughPayment();
        assertEquals("com.jd.staging", SdkEnvironment.getAppPackageName());
        assertEquals("1.0.0", SdkEnvironment.getAppVersionName());
        assertEquals(Build.PRODUCT, SdkEnvironment.getDeviceModel());
        assertEquals("YOUR_JDPAY_APP_ID", SdkEnvironment.appData.appId);
        // The service URL must point at the gateway host, under /service/.
        assertEquals("http://" + gateway.host() + "/service/", SdkEnvironment.currentServiceUrl);
    }

    @Test
    public void eventsAreStoredPerAccountAndUploadedOnceInBatches() throws Exception {
        enterThroughPayment();
        // Waits for the "open" event from entering the SDK to be uploaded, then blocks until an
        // empty task has run on the SDK's thread pool.
        waitFor(() -> uploaded("label", "open") > 0);
        RunningContext.threadPool().submit(() -> { }).get();
        BuryAccountInfo user = new BuryAccountInfo();
        user.userId = "test_pin";
        BuryUtil.setAccountInfo(app(), user);
        // Events are stored under the JSON form of the account info, so this string is the key
        // their counts are read with.
        String account = JsonUtil.ObjectToJson(user);
        // Twelve events plus the one page record give the 13 stored entries checked below.
        for (int i = 0; i < 12; i++) {
            BuryUtil.onEvent(app(), "pay_step", "step" + i);
        }
        BuryUtil.pageBegin(app(), "收银台");
        // The page stays open a little over two seconds before it ends.
        Thread.sleep(2100);
        BuryUtil.pageEnd(app(), "收银台");
        assertEquals(13, EventLog.getInstance(app()).getEventCount(account));

        BuryUtil.batchSend(app());
        // After the batch send, the local store must be empty and the page record uploaded exactly
        // once. Each of the twelve events must also be uploaded exactly once.
        waitFor(() -> EventLog.getInstance(app()).getEventCount(account) == 0 && uploaded("pageName", "收银台") == 1);
        for (int i = 0; i < 12; i++) {
            assertEquals(1, uploaded("label", "step" + i));
        }
        // each pass's speed and traffic monitors end with the batch
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("bury-")));

        // the same module uploads again on its next batch
        BuryModule module = new BuryModule(app());
        // The first send finds nothing stored. The event added next must go out with the second
        // send on the same module.
        module.eventBatchSend();
        BuryUtil.onEvent(app(), "pay_step", "later");
        waitFor(() -> EventLog.getInstance(app()).getEventCount(account) == 1);
        module.eventBatchSend();
        assertEquals(0, EventLog.getInstance(app()).getEventCount(account));
        assertEquals(1, uploaded("label", "later"));
    }

    /**
     * Its single field becomes the JSON request body, {"orderId":"100001"}.
     */
    static class QueryParam extends RequestParam {
        String orderId = "100001";
    }

    @Test
    public void protocolGroupBuildsRequestsAndParsesEnvelopes() throws Exception {
        // Registers the URL and result types for this param class; Map, String and Void match the
        // TypedResult the parses below return.
        CPProtocolGroup.addAction(QueryParam.class, new CPProtocolAction("http://" + gateway.host() + "/service/query", Map.class, String.class, Void.class, 0));
        CPProtocolGroup group = new CPProtocolGroup();
        Request request = group.buildRequest(new QueryParam());
        assertEquals("http://" + gateway.host() + "/service/query", request.httpRequest.getURI().toString());
        assertEquals("{\"orderId\":\"100001\"}", EntityUtils.toString(request.httpRequest.getEntity()));

        // With resultCode 0, the code, the message and resultData's map are copied into the
        // result.
        TypedResult<Map<String, Object>, String, Void> ok = group.parseResult(new QueryParam(),
                "{\"resultCode\":0,\"resultMsg\":\"成功\",\"resultData\":{\"payStatus\":\"JDP_PAY_SUCCESS\"}}");
        assertEquals(0, ok.code);
        assertEquals("成功", ok.message);
        assertEquals("JDP_PAY_SUCCESS", ok.obj.get("payStatus"));

        TypedResult<Map<String, Object>, String, Void> error = group.parseResult(new QueryParam(),
                "{\"resultCode\":3,\"resultMsg\":\"余额不足\",\"errorCode\":\"E31\"}");
        assertEquals(3, error.code);
        // In an error envelope the message joins resultMsg and errorCode with ';', and no data
        // object is set.
        assertEquals("余额不足;E31", error.message);
        assertNull(error.obj);

        try {
            // A bare RequestParam has no registered action, so building a request for it must
            // throw IllegalArgumentException.
            group.buildRequest(new RequestParam());
            fail("unregistered param");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void imageCacheSavesAndLoadsBitmaps() {
        enterThroughPayment();
        // An 8 × 6 bitmap is saved under the name card_logo; the file decodes back at width 8, and
        // loading by the name returns an equal bitmap.
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        String path = ImageCache.save(bitmap, "card_logo");
        assertTrue(path.endsWith("card_logo.png"));
        assertEquals(8, BitmapFactory.decodeFile(path).getWidth());
        assertEquals(bitmap, ImageCache.load("card_logo"));
    }

    /**
     * Starts a TLS server on a free loopback port with the key and certificate from a PKCS12 file.
     * It serves one handshake on a background thread and returns the port before any client
     * connects.
     */
    private static int serveTls(String keystore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            ks.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        // Port 0 gets an ephemeral port, and a backlog of 1 is enough for the single client.
        SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Both sockets close after one handshake. Server-side errors are swallowed because a
            // refusing client makes the server's handshake fail too.
            try (SSLServerSocket s = server; SSLSocket client = (SSLSocket) s.accept()) {
                client.setSoTimeout(5000);
                client.startHandshake();
            } catch (Exception ignored) {
            }
        }).start();
        return server.getLocalPort();
    }

    /**
     * Layers the pinned factory's TLS over a plain loopback socket. Returns true when the
     * handshake completes and false on any SSLException; other exceptions propagate.
     */
    private static boolean handshake(int port) throws Exception {
        PinnedSslSocketFactory factory = new PinnedSslSocketFactory(app());
        try (SSLSocket socket = (SSLSocket) factory.createSocket(new Socket(InetAddress.getLoopbackAddress(), port), "127.0.0.1", port, true)) {
            socket.setSoTimeout(5000);
            socket.startHandshake();
            return true;
        } catch (javax.net.ssl.SSLException refused) {
            return false;
        }
    }

    @Test
    public void pinnedFactoryTrustsOnlyThePinnedCertificate() throws Exception {
        enterThroughPayment();
        // The server using the first keystore must complete the handshake, while the one using the
        // other keystore must be refused.
        assertTrue(handshake(serveTls("stubs/data/pay-standin.p12")));
        assertTrue(!handshake(serveTls("src/test/resources/other.p12")));
    }
}
