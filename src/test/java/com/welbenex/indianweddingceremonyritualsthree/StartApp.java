package com.welbenex.indianweddingceremonyritualsthree;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import promotion.PromotionServer;

/**
 * Starts AppActivity under Robolectric, its host here, against the promotion service's replacement
 * on 127.0.0.1, and prints what the start-up promotion shows. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which URL then points at.
		HttpServer server = PromotionServer.start(0);
		AppActivity.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/service.asmx";
		// Returns once the close button is attached, or fails after about 10 seconds.
		AppActivityTest.start(AppActivityTest::shown);
		System.out.println("AppActivity shows " + AppActivity.mHttpPost.imageUrl + " with its close button; tapped, it opens "
				+ AppActivity.mHttpPost.link);
		server.stop(0);
	}
}
