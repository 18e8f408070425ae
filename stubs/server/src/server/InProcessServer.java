// Test helper for the stub server: starts it in-process on a free port and points app.api.ApiClient at it.
package server;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiClient;

import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.LoginInfoEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.rules.ExternalResource;

import rx.Subscriber;

public class InProcessServer extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws IOException {
        server = StubServer.start(0);
        ApiClient.baseUrl = server.baseUrl();
    }

    @Override
    protected void after() {
        server.stop();
        ApiClient.baseUrl = null;
    }

    /** Logs in with a WeChat code and keeps the account as the WeChat login screen does. */
    public static LoginInfoEntity login(String code) {
        LoginInfoEntity login = answer(s -> new ApiClient().thirdLogin(s, code, "wx", ""));
        LoginManager.getInstance().editLoginInfo(login);
        return login;
    }

    /**
     * Makes a call the way a screen does and turns the main looper until its answer arrives there;
     * an error, or an answer off the main thread, fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> T answer(Consumer<Subscriber<T>> call) {
        List<Object> got = new ArrayList<>();
        call.accept(new Subscriber<T>() {
            @Override
            public void onNext(T answer) {
                got.add(Looper.myLooper() == Looper.getMainLooper() ? answer : new AssertionError("answer off the main thread"));
            }

            @Override
            public void onError(Throwable e) {
                got.add(e);
            }

            @Override
            public void onCompleted() {
            }
        });
        long end = System.currentTimeMillis() + 10_000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (got.isEmpty() || got.get(0) instanceof Throwable) {
            throw new AssertionError("no answer", got.isEmpty() ? null : (Throwable) got.get(0));
        }
        return (T) got.get(0);
    }
}
