/*
 * Each test first resets the app and sets the login name, then works only through the DAOs that
 * DaoManager hands out for the test context. The store-info test saves a DefaultStoreInfo and
 * reads the raw row back with queryByExample. It then compares that row with what the DAO's own
 * getters return. The message test saves two messages and polls until both are listed, then checks
 * their order and read flags before and after markAsRead. The cipher test calls CipherUtil
 * directly, with no DAO.
 */
package com.fenvetix.qcodeapp.dao;

import static com.fenvetix.qcodeapp.module.login.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;

import com.fenvetix.platform.face.codec.CipherUtil;
import com.fenvetix.qcodeapp.AppApplication;
import com.fenvetix.qcodeapp.dao.config.DefaultStoreDao;
import com.fenvetix.qcodeapp.dao.config.MessageDao;
import com.fenvetix.qcodeapp.dao.entity.DefaultStoreInfo;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.module.login.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The DAOs store entities through the SQLCipher stand-in with their fields enciphered by
 * FieldCipher, select rows by the clear login name or by enciphered values, and read them back plain.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoStorageTest {

    /**
     * Used both as the saved row's login name and as AppApplication.loginName, so the getters that
     * take only a context find the row saved here.
     */
    private static final String LOGIN = "13800000001";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // DaoManager keeps the database of the first context; every test has a new application.
        AppTestSupport.resetApp();
        // Set after the reset, so each test starts signed in as LOGIN.
        AppApplication.loginName = LOGIN;
    }

    @Test
    public void storeInfoIsWrittenEncipheredAndReadBackPlain() {
        DefaultStoreDao dao = DaoManager.getDefaultStoreDao(context);
        DefaultStoreInfo info = new DefaultStoreInfo();
        info.setLoginName(LOGIN);
        info.setToken("token-1");
        info.shopNo = "822100000001";
        dao.saveStoreInfo(context, info);

        // An example that carries only the login name matches the row just saved; its fields come
        // back as stored, which is why token and shop number differ from what was written.
        DefaultStoreInfo example = new DefaultStoreInfo();
        example.setLoginName(LOGIN);
        DefaultStoreInfo stored = dao.queryByExample(example).get(0);
        assertNotEquals("token-1", stored.token);
        assertNotEquals("822100000001", stored.shopNo);

        // The DAO's getters return the values as first given, unlike the row read by example
        // above.
        assertEquals("token-1", dao.getToken(context));
        assertEquals("822100000001", dao.getDefaultStoreInfo(context).getShopNo());
        // The open status is passed as the int 1 and reads back as the string "1".
        dao.updateOpenStatus(context, 1);
        assertEquals("1", dao.getDefaultStoreInfo(context).getOpenStatus());
    }

    @Test
    public void messagesAreListedNewestFirstAndMarkedReadByTheirTradeNumbers() throws Exception {
        MessageDao dao = DaoManager.getMessageDao(context);
        // T2's trade time (3 January) is later than T1's (2 January), so a newest-first list puts
        // T2 at index 0 and T1 at index 1.
        dao.saveMessage(context, message("T1", "R1", "20240102090000", "收款1.00元"));
        dao.saveMessage(context, message("T2", "R2", "20240103090000", "收款2.00元"));
        // The saves are not waited for here, so the test polls until both rows are listed before
        // reading them.
        waitFor(() -> dao.getMessages(context).size() == 2);
        List<Message> messages = dao.getMessages(context);
        assertEquals("T2", messages.get(0).getTradeNo());
        assertEquals("收款1.00元", messages.get(1).getAlert());
        // A message that has just been saved reads "0", meaning it is unread.
        assertEquals("0", messages.get(1).getReaded());

        // The message is chosen by its trade number and reference number together; T1/R1 is the
        // row at index 1.
        dao.markAsRead("T1", "R1");
        waitFor(() -> "1".equals(dao.getMessages(context).get(1).getReaded()));
        assertEquals("1", dao.getMessages(context).get(1).getReaded());
        // Only the matched message changes; T2 stays unread.
        assertEquals("0", dao.getMessages(context).get(0).getReaded());
        // Runs whatever is still queued on the main looper before the test ends.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cipherRefusesTextItDidNotEncipher() {
        // Text enciphered with "key" deciphers back to itself with the same key.
        String stored = CipherUtil.encrypt("收款1.00元", "key");
        assertEquals("收款1.00元", CipherUtil.decrypt(stored, "key"));
        try {
            // Text that encrypt never produced makes decrypt throw IllegalArgumentException;
            // fail() is reached only if decrypt returns.
            CipherUtil.decrypt("收款1.00元", "key");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Builds a message with just the fields these tests read; tradeTime, set on the field, decides
     * the list order.
     */
    private static Message message(String tradeNo, String sRefNo, String tradeTime, String alert) {
        Message message = new Message();
        message.setTradeNo(tradeNo);
        message.setSRefNo(sRefNo);
        message.tradeTime = tradeTime;
        message.setAlert(alert);
        return message;
    }
}
