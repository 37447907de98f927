/*
 * Exercises the requests that go to the server. It runs a QuesServer and points the quesserver
 * property at it, so every HttpClient call in the app lands there. The server prints each accepted
 * submission to an in-memory log, which the tests compare against. Rides, feedback and account
 * submission are driven through their views and toasts. The work happens on HttpClient's threads,
 * so assertions wait with Wait.until rather than checking at once.
 */
package com.solbevio;

import static com.solbevio.StartScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.EditText;

import com.solbevio.service.QuesService;
import com.solbevio.service.SettingStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import quesserver.QuesServer;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
	/**
	 * Collects the server's output. submissions decodes it as UTF-8 so that non-ASCII form values
	 * compare exactly.
	 */
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private QuesServer server;
	private ServiceController<QuesService> service;
	private QuesActivity ride;

	@Before
	public void startServer() throws Exception {
		server = new QuesServer(0, new PrintStream(log, true, "UTF-8"));
		// The property is built from server.port(), so requests go to whatever port the server
		// reports.
		System.setProperty("quesserver", "localhost:" + server.port());
	}

	@After
	public void stopServer() {
		// Stopping the server and clearing the property keep later tests from reaching it.
		// Destroying the service clears QuesService.instance.
		server.stop();
		System.clearProperty("quesserver");
		if (service != null)
			service.destroy();
		if (ride != null)
			ride.wrongAnswer = true;
	}

	private String submissions() throws Exception {
		return log.toString("UTF-8");
	}

	/** A geography ride whose bank starts at entry index. */
	private QuesActivity rideFrom(int index) {
		// The service is created first so that QuesService.instance exists and the network flag is
		// seeded from current connectivity before the ride starts.
		service = Robolectric.buildService(QuesService.class).create();
		// Stores the start position under key "0", the category the ride uses, so the ride begins
		// at that bank entry.
		SettingStore.getInstance(RuntimeEnvironment.getApplication()).putInt("0", index);
		QuesActivity.category = 0;
		QuesActivity.stations = TransitData.stationNames[0];
		ride = Robolectric.buildActivity(QuesActivity.class).setup().get();
		return ride;
	}

	@Test
	public void aRideAtThePointerGoesOnWithTheServersPart() throws Exception {
		// Starting at entry 10, the ride is expected to fetch the server's part, show its first
		// question and count from 0 again, all without closing.
		rideFrom(10);
		Wait.until(() -> text(ride, R.id.Question).startsWith("海南省的省会是?"));
		assertEquals(0, ride.questionIndex);
		assertFalse(ride.isFinishing());
	}

	@Test
	public void aMissingPartOrNoNetworkClosesTheRideWithTheToast() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Replaces the bank with a lone pointer to part 9, which this server is expected not to
		// have.
		Files.write(new File(app.getFilesDir(), "5.so").toPath(), "[{\"text\":\"9\"}]".getBytes());
		rideFrom(0);
		Wait.until(() -> ride.isFinishing());
		assertEquals("网络不可用,无法更新题库,请检查您的网络设置!", ShadowToast.getTextOfLatestToast());

		// Destroying and recreating the service makes onCreate re-read connectivity, and with no
		// active network NetStateReceiver records false.
		service.destroy();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new File(app.getFilesDir(), "5.so").delete();
		rideFrom(10);
		// There is no waiting here: with the network flag false, the ride has already closed by
		// the time setup returns.
		assertTrue(ride.isFinishing());
	}

	@Test
	public void feedbackReachesTheServerAndABlankOneOnlyToasts() throws Exception {
		FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
		((EditText) feedBack.findViewById(R.id.sug)).setText("  ");
		// A blank suggestion only shows a toast and never sets submitting, so nothing reaches the
		// server.
		feedBack.findViewById(R.id.submit).performClick();
		assertEquals("请输入您的建议!", ShadowToast.getTextOfLatestToast());
		assertFalse(feedBack.submitting);

		((EditText) feedBack.findViewById(R.id.sug)).setText("多加几个城市");
		((EditText) feedBack.findViewById(R.id.contactinfo)).setText("a@b.cn");
		feedBack.findViewById(R.id.submit).performClick();
		Wait.until(() -> feedBack.isFinishing());
		assertEquals("感谢您的宝贵建议,我们将进行改进!", ShadowToast.getTextOfLatestToast());
		// The server logs the method and the posted form fields: the contact as customAccount and
		// the suggestion as parasug.
		assertEquals("SUG {customAccount=a@b.cn, method=SUG, parasug=多加几个城市}\n", submissions());
	}

	@Test
	public void anUnreachableServerRestoresTheFeedbackForm() throws Exception {
		// Stopping the server first makes the connection fail, so fetchAsync hands back its
		// failure code.
		server.stop();
		FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
		((EditText) feedBack.findViewById(R.id.sug)).setText("多加几个城市");
		feedBack.findViewById(R.id.submit).performClick();
		// Waiting for submitting to clear shows the form was restored: the error toast is shown
		// and the activity is still open.
		Wait.until(() -> !feedBack.submitting);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertFalse(feedBack.isFinishing());
	}

	@Test
	public void aRefusedFeedbackLeavesTheFormForAnotherTry() throws Exception {
		FeedBack feedBack = Robolectric.buildActivity(FeedBack.class).setup().get();
		((EditText) feedBack.findViewById(R.id.sug)).setText("多加几个城市");
		feedBack.findViewById(R.id.submit).performClick();
		// Delivers a reply with arg1 101 straight to the handler on the test thread. After that, a
		// second submit must still reach the server and finish the screen.
		Message refused = feedBack.handler.obtainMessage();
		refused.arg1 = 101;
		feedBack.handler.handleMessage(refused);
		feedBack.findViewById(R.id.submit).performClick();
		Wait.until(() -> feedBack.isFinishing());
	}

	@Test
	public void aValidMobileReachesTheServerWithTheCategory() throws Exception {
		// The static category is sent as cat.
		QuesActivity.category = 3;
		SubmitAccount pass = Robolectric.buildActivity(SubmitAccount.class).setup().get();
		((EditText) pass.findViewById(R.id.mobile)).setText("13812345678");
		pass.findViewById(R.id.reg).performClick();
		Wait.until(() -> pass.isFinishing());
		assertEquals("感谢您的参与!", ShadowToast.getTextOfLatestToast());
		// The mobile number goes in customAccount, while customMobile stays empty.
		assertEquals("SUBACCOUNT {cat=3, customAccount=13812345678, customMobile=, method=SUBACCOUNT}\n",
				submissions());
	}

	@Test
	public void aContactThatFailsItsPatternSendsNothing() throws Exception {
		SubmitAccount pass = Robolectric.buildActivity(SubmitAccount.class).setup().get();
		EditText mobile = pass.findViewById(R.id.mobile), email = pass.findViewById(R.id.email);
		// With both fields empty, the first click asks for a contact.
		pass.findViewById(R.id.reg).performClick();
		assertEquals("请输入您的手机号码或邮箱地址,方便我们跟您联系!", ShadowToast.getTextOfLatestToast());
		// This number has the expected length but still fails the mobile pattern.
		mobile.setText("12345678901");
		pass.findViewById(R.id.reg).performClick();
		assertEquals("请输入正确的手机号码,方便我们跟您联系!", ShadowToast.getTextOfLatestToast());
		mobile.setText("");
		// With the mobile field cleared, the email is checked and rejected.
		email.setText("not-an-address");
		pass.findViewById(R.id.reg).performClick();
		assertEquals("请输入正确的email地址,方便我们跟您联系!", ShadowToast.getTextOfLatestToast());
		assertFalse(pass.submitting);
		// The short sleep gives any stray request time to land before the log is checked for
		// emptiness.
		Thread.sleep(200);
		assertEquals("", submissions());
		// The login button leaves without submitting anything.
		pass.findViewById(R.id.login).performClick();
		assertTrue(pass.isFinishing());
	}
}
