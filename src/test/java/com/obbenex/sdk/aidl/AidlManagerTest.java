/*
 * Tests AidlManager against plugins registered with RePlugin under a shared binder name. Each
 * Plugin is an IPublic binder that records calls or throws, and its class loader defines its own
 * HostConfig. Field initializers register three plugins for every test: Notice, which is broken,
 * and FloatBall and REYUN, which work; AkSDK_Push is never added. setUp builds a new manager
 * through its private constructor. The tests check which plugins init and initReYun collect, that
 * forwarded calls get past a throwing plugin, and that setActivity writes into each plugin's own
 * HostConfig.
 */
package com.obbenex.sdk.aidl;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.IBinder;

import cc.sylerel.IPublic;

import com.qihoo360.replugin.RePlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AidlManagerTest {
	private static final String HOST_CONFIG = "cc.sylerel.publicclass.config.HostConfig";

	/** A plugin: its IPublic records each call, or throws when broken; its class loader has its own HostConfig. */
	static class Plugin extends IPublic.Stub {
		final List<String> calls = new ArrayList<String>();
		final boolean broken;
		/**
		 * Every class except HostConfig is delegated to the parent. HostConfig is defined again
		 * from the parent's class file, so each plugin gets a separate class with its own static
		 * instance.
		 */
		final ClassLoader classLoader = new ClassLoader(AidlManagerTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(HOST_CONFIG)) {
					return super.loadClass(name, resolve);
				}
				// Returns the copy already defined, since defining the same name twice in one
				// loader throws LinkageError.
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null) {
					return loaded;
				}
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(name, bytes, 0, bytes.length);
				} catch (Exception e) {
					throw new ClassNotFoundException(name, e);
				}
			}
		};

		/** Adds itself to RePlugin, as the plugin framework's loading does. */
		Plugin(String name, boolean broken) {
			this.broken = broken;
			// Registers this binder under AkSDK_Binder_PublicImpl, the binder name the manager
			// fetches; the cast keeps the map's value type IBinder.
			RePlugin.addPlugin(name, classLoader, Collections.singletonMap("AkSDK_Binder_PublicImpl", (IBinder) this));
		}

		private void call(String call) {
			// A broken plugin throws before recording, so its own list stays empty.
			if (broken) {
				throw new IllegalStateException("plugin failed: " + call);
			}
			calls.add(call);
		}

		@Override
		public void initStyle(String styleName) {
			call("initStyle " + styleName);
		}

		@Override
		public void goToH5Method(String jsObj) {
			call("goToH5Method " + jsObj);
		}

		@Override
		public void showFloatReadPacket() {
			call("showFloatReadPacket");
		}
	}

	// AkSDK_Push is not loaded; AkSDK_Notice, the first one asked, fails on each call.
	private final Plugin notice = new Plugin("AkSDK_Notice", true);
	private final Plugin floatBall = new Plugin("AkSDK_FloatBall", false);
	private final Plugin reyun = new Plugin("AkSDK_REYUN", false);
	private AidlManager manager;

	@Before
	public void setUp() throws Exception {
		// A fresh manager per test, as each start of the game has one.
		Constructor<AidlManager> constructor = AidlManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		manager = constructor.newInstance();
	}

	@Test
	public void initCollectsTheLoadedPluginsOnly() {
		manager.init();
		// Notice is collected even though it is broken; Push was never added, and init leaves
		// REYUN out.
		assertEquals(Arrays.<IPublic>asList(notice, floatBall), manager.getIPublicImpl());
		assertSame(floatBall, manager.getIPublicInstance("AkSDK_FloatBall"));
		assertNull(manager.getIPublicInstance("AkSDK_Push"));
		assertNull(manager.getIPublicInstance("AkSDK_REYUN"));
	}

	@Test
	public void initReYunLeavesOnlyReYun() {
		manager.init();
		// initReYun replaces the collected list rather than adding to it.
		manager.initReYun();
		assertEquals(Collections.<IPublic>singletonList(reyun), manager.getIPublicImpl());
		assertSame(reyun, manager.getIPublicInstance("AkSDK_REYUN"));
		assertNull(manager.getIPublicInstance("AkSDK_Notice"));
	}

	@Test
	public void callsReachEveryPluginPastOneThatThrows() {
		manager.init();
		manager.init(); // a second init() must not make each call run twice
		manager.initStyle("dark");
		manager.goToH5Method("{}");
		manager.showFloatReadPacket();
		// Only floatBall's record is checked: each call appears once, despite two init calls and
		// Notice throwing first.
		assertEquals(Arrays.asList("initStyle dark", "goToH5Method {}", "showFloatReadPacket"), floatBall.calls);
	}

	@Test
	public void setActivityGivesEachPluginsHostConfigTheActivityAndInitTime() throws Exception {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		manager.init();
		// The init time is set first; the test expects setActivity to pass it on together with the
		// Activity.
		manager.setmInitTime(1234L);
		manager.setActivity(game);
		for (Plugin plugin : Arrays.asList(notice, floatBall)) {
			// Loading through the plugin's own loader reaches its separate HostConfig, not the
			// test's copy.
			Class<?> hostConfig = plugin.classLoader.loadClass(HOST_CONFIG);
			Object config = hostConfig.getMethod("getInstance").invoke(null);
			assertSame(game, hostConfig.getField("mHostActivity").get(config));
			assertEquals(1234L, hostConfig.getField("mInitTime").get(config));
		}
	}
}
