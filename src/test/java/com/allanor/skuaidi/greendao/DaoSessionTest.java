/*
 * Round-trips rows through the application's greenDAO session for two tables: the number cache,
 * keyed by the scanned number, and the account table, keyed by phone. After each insert the
 * session is cleared, which empties greenDAO's identity scope, so each load reads the row back
 * from the database instead of returning the inserted object.
 */
package com.allanor.skuaidi.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.greendao.bean.KBAccount;
import com.allanor.skuaidi.greendao.dao.DaoSession;
import com.allanor.skuaidi.greendao.dao.NumberCacheDao;

import java.util.Date;

import gen.greendao.bean.NumberCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaoSessionTest {

	@Test
	public void scannedNumbersAndAccountsAreStoredAndRemoved() {
		DaoSession session = SKuaidiApplication.getInstance().getDaoSession();
		NumberCacheDao numbers = session.getNumberCacheDao();
		numbers.insert(new NumberCache("3301234567890"));
		numbers.insert(new NumberCache("3301234567891"));
		session.clear();
		NumberCache cached = numbers.load("3301234567890");
		assertEquals("3301234567890", cached.getNumber());
		// deleteInTx removes only the loaded row; deleteAll then removes the other, leaving a
		// count of 0.
		numbers.deleteInTx(cached);
		assertNull(numbers.load("3301234567890"));
		numbers.deleteAll();
		assertEquals(0, numbers.count());

		session.getKBAccountDao().insert(new KBAccount("13800000001", "pw", "u1", new Date(1500), "张三", null, true));
		session.clear();
		KBAccount account = session.getKBAccountDao().load("13800000001");
		// The Date comes back with its millisecond value of 1500, and the null head image stays
		// null.
		assertEquals(new Date(1500), account.getLastUpdateTime());
		assertEquals(Boolean.TRUE, account.getCurrentUser());
		assertNull(account.getHeadImgUrl());
	}
}
