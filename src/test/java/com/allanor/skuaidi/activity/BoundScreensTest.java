/*
 * Checks under Robolectric how the ButterKnife bindings of a fixed list of screens, two dialogs
 * and an adapter behave. Each screen is built with setup, and its view fields must be bound. A
 * back image, when present, must finish the screen. Unbinding must then clear every view field,
 * leave no click listener in the window and refuse a second unbind. The bind helper uses a
 * generated _ViewBinder class when one exists and ButterKnife.bind otherwise. The dialogs and the
 * adapter only go through the check that a second unbind fails.
 */
package com.allanor.skuaidi.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.accountmanager.AccountManagerActivity;
import com.allanor.skuaidi.activity.accountmanager.AddAccountActivity;
import com.allanor.skuaidi.activity.calllog.SKuaidiNetCallLogActivity;
import com.allanor.skuaidi.activity.calllog.fragment.LocalCallLogFragment;
import com.allanor.skuaidi.activity.make.collections.RealNameInputActivity;
import com.allanor.skuaidi.activity.nettelephone.NetTelePhoneActivity;
import com.allanor.skuaidi.activity.nettelephone.SKuaidiVoIPCallActivity;
import com.allanor.skuaidi.activity.notifycontacts.searchphone.NotifySearchPhoneActivity;
import com.allanor.skuaidi.activity.notifycontacts.searchphone.NotifySearchPhoneV2Activity;
import com.allanor.skuaidi.activity.picksendmapmanager.PickAndSendMapActivity;
import com.allanor.skuaidi.activity.picksendmapmanager.ReviewAllPointActivity;
import com.allanor.skuaidi.activity.recordcount.sms_yunhu.*;
import com.allanor.skuaidi.activity.recordcount.sms_yunhu.adapter.CloudRecordDetailAdapter;
import com.allanor.skuaidi.activity.sendcloudcall.SendCloudCallBachSignActivity;
import com.allanor.skuaidi.common.view.AddMessageDialog;
import com.allanor.skuaidi.common.view.OptionMenu;
import com.allanor.skuaidi.dispatch.activity.*;
import com.allanor.skuaidi.sto.etrhee.activity.DataScanSettingActivity;
import com.allanor.skuaidi.sto.etrhee.activity.SMSNotifySwitchActivity;
import com.allanor.skuaidi.sto.etrhee.sysmanager.BanchWeighingActivity;
import com.allanor.skuaidi.util.IsGuid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoundScreensTest {

	@Test
	public void everyScreenBindsItsViewsRoutesClicksAndUnbindsOnce() throws Exception {
		Class<?>[] screens = {CommonWebViewActivity.class, CreateNewOrderActivity.class, MoreChannelActivity.class,
				OrderCenterActivity.class, UpdateAddressorActivity.class, AccountManagerActivity.class, AddAccountActivity.class,
				SKuaidiNetCallLogActivity.class, RealNameInputActivity.class, NetTelePhoneActivity.class,
				SKuaidiVoIPCallActivity.class, NotifySearchPhoneActivity.class, NotifySearchPhoneV2Activity.class,
				PickAndSendMapActivity.class, ReviewAllPointActivity.class, CountRecordsActivity.class,
				HistoryCloudCallDetailActivity.class, HistoryCloudCallListActivity.class, OldRecordsActivity.class,
				OldRecordsDetailActivity.class, OldRecordsListActivity.class, SendCloudCallBachSignActivity.class,
				AddSignTypeActivity.class, AddSinglePhoneNumberActivity.class, DispatchActivity.class,
				DispatchSearchActivity.class, ProblemActivity.class, SignActivity.class, SignWithScanActivity.class,
				ZTSignActivity1.class, ZTSignActivity.class, ZTSignPicPreviewActivity.class,
				DataScanSettingActivity.class, SMSNotifySwitchActivity.class, BanchWeighingActivity.class};
		// Counts the screens that had a back image; the total is asserted after the loop.
		int finished = 0;
		// the call-log screen's list shows its guide, a click target of its own, until it has been seen
		IsGuid.setIsGuided(RuntimeEnvironment.getApplication(), LocalCallLogFragment.class.getName());
		for (Class<?> c : screens) {
			Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), c);
			// the extras their first-commit starters put
			if (c == UpdateAddressorActivity.class) intent.putExtra("type", "copyOrder");
			if (c == NotifySearchPhoneActivity.class) intent.putExtra("listposition", 3);
			// setup runs create, start and resume, so the bindings exist before the fields are
			// read.
			Activity a = (Activity) Robolectric.buildActivity((Class<Activity>) c, intent).setup().get();
			List<Field> views = viewFields(c);
			// Every field whose type is a View must be set after setup; the message names the
			// screen and the field.
			for (Field f : views) assertNotNull(c.getSimpleName() + "." + f.getName(), f.get(a));

			View back = a.findViewById(R.id.iv_title_back);
			// A screen without iv_title_back may use iv_order_back instead; a screen with neither
			// skips the back check.
			if (back == null) back = a.findViewById(R.id.iv_order_back);
			if (back != null) {
				back.performClick();
				// Runs the work the click posted to the main looper before isFinishing is checked.
				shadowOf(getMainLooper()).idle();
				assertTrue(c.getSimpleName(), a.isFinishing());
				finished++;
			}

			// Binds again to get an Unbinder for the screen, because setup's own binding gives
			// none back here.
			Unbinder unbinder = bind(a, Finder.ACTIVITY);
			unbinder.unbind();
			for (Field f : views) assertNull(c.getSimpleName() + "." + f.getName(), f.get(a));
			// No view left in the window may still carry a click listener once unbound.
			assertEquals(c.getSimpleName(), 0, clickable(a.getWindow().getDecorView()));
			assertThrows(IllegalStateException.class, unbinder::unbind);
		}
		// Eight of the listed screens carry one of the two back images.
		assertEquals(8, finished);

		// A plain activity hosts the dialogs so that they can be shown before binding.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		for (Dialog d : new Dialog[] {new AddMessageDialog(host), new OptionMenu(host)}) {
			d.show();
			Unbinder unbinder = bind(d, Finder.DIALOG);
			unbinder.unbind();
			assertThrows(IllegalStateException.class, unbinder::unbind);
		}
		// The adapter is bound with the VIEW finder, which makes the helper use a fresh empty View
		// as the source.
		Unbinder unbinder = bind(new CloudRecordDetailAdapter(), Finder.VIEW);
		unbinder.unbind();
		assertThrows(IllegalStateException.class, unbinder::unbind);
	}

	/** The screen's own binder (Finder style), else ButterKnife 8.4's binding lookup. */
	@SuppressWarnings("unchecked")
	private static Unbinder bind(Object target, Finder finder) throws Exception {
		try {
			// Looks up the class named after the target's class with the _ViewBinder suffix.
			Class<?> binder = Class.forName(target.getClass().getName() + "_ViewBinder");
			// With the VIEW finder, views are looked up in a new empty View; otherwise the target
			// itself is the source.
			Object source = finder == Finder.VIEW ? new View(RuntimeEnvironment.getApplication()) : target;
			return ((ViewBinder<Object>) binder.newInstance()).bind(finder, target, source);
		} catch (ClassNotFoundException e) {
			// Without such a class only activities are handled, and a dialog or adapter target
			// fails this cast.
			return ButterKnife.bind((Activity) target);
		}
	}

	/**
	 * Collects only fields declared on the class itself, not inherited ones, and opens them for
	 * reflection.
	 */
	private static List<Field> viewFields(Class<?> c) {
		List<Field> views = new ArrayList<>();
		for (Field f : c.getDeclaredFields()) {
			if (View.class.isAssignableFrom(f.getType())) {
				f.setAccessible(true);
				views.add(f);
			}
		}
		return views;
	}

	/**
	 * Counts the view and all its descendants that have a click listener, depth first.
	 */
	private static int clickable(View v) {
		int n = v.hasOnClickListeners() ? 1 : 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += clickable(((ViewGroup) v).getChildAt(i));
		}
		return n;
	}
}
