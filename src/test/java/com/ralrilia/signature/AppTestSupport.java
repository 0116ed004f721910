package com.ralrilia.signature;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilia.thllibrary.BaseApplication;
import com.ralrilia.thllibrary.Constant;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.config.PreferenceConfig;
import com.ralrilia.thllibrary.mvp.base.model.ApiService;
import com.ralrilia.thllibrary.mvp.base.model.RetrofitHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowEnvironment;

import androidx.core.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.SignatureServer;

/**
 * What the Robolectric runs share: one server stand-in per sandbox with the host setting pointing
 * at it (set before the Application is created), a phone's storage, signed-in users, and waiting
 * on the main looper for the app's network replies.
 */
public abstract class AppTestSupport {
    /**
     * Started once and then reused by every later test class in the same sandbox.
     */
    public static SignatureServer server;
    /**
     * Starts at a random 11-digit number from 13900000000 to 13989999999. Each newPhone() call
     * then adds one, so numbers never repeat within a run.
     */
    private static final AtomicLong PHONES = new AtomicLong(13900000000L + new Random().nextInt(90000000));

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = SignatureServer.start();
        }
        System.setProperty("signature.host", server.url());
    }

    @Before
    public void setUpPhone() {
        phone();
    }

    public static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /** A signed-in user as LoginContract leaves it: guest sign-up, phone bound, visitor flag off. */
    public static UserModel signIn(String phone) {
        ApiService api = RetrofitHelper.getInstance();
        // The guest sign-up has to succeed before the phone can be bound. blockingFirst waits for
        // each reply and throws if a call fails.
        BaseApplication.appContext.saveLogin(api.userRegister("skip", null, null, null, null, "1",
                UUID.randomUUID().toString()).blockingFirst().getData());
        UserModel user = api.bindUser("mobile", null, null, null, phone).blockingFirst().getData();
        // The visitor flag is cleared before the bound user is saved, matching the state
        // LoginContract leaves behind.
        PreferenceConfig.put(BaseApplication.appContext, Constant.IS_VISITOR, false);
        BaseApplication.appContext.saveLogin(user);
        return user;
    }

    public static UserModel signIn() {
        return signIn(newPhone());
    }

    /** External storage mounted and DCIM/Camera present, as on a phone. */
    public static void phone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        // FileProvider keeps the roots it first resolved for the whole JVM, while each test gets a
        // new external storage folder: forget them, as a phone's fixed storage never needs.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            // ButterKnife's click guard is re-enabled by a main-looper post that a finished test
            // drops: enable it, as the next frame on a phone does.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive from IO threads). */
    public static boolean await(BooleanSupplier condition) {
        // Gives up after 10 seconds and returns false, leaving the failure to the caller's assert.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Replies from IO threads are posted to the main looper, so it must be run for them to
            // take effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    /** Lets background work and the main looper settle for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition depends only on the clock, so this always waits the full time, running the
        // main looper as it goes.
        await(() -> System.currentTimeMillis() >= end);
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    public static void texts(View view, List<String> out) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
