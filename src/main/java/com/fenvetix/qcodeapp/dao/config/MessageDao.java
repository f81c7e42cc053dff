package com.fenvetix.qcodeapp.dao.config;

import android.content.Context;

import com.fenvetix.qcodeapp.dao.BaseDao;
import com.fenvetix.qcodeapp.dao.FieldCipher;
import com.fenvetix.qcodeapp.dao.entity.Message;
import com.fenvetix.qcodeapp.util.DataBaseOperateUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageDao extends BaseDao<Message> {
    public List<Message> getMessages(Context context) {
        Message selectionMessage=new Message();
        selectionMessage.setLoginName(DataBaseOperateUtil.getLoginName(context));
        List<Message> messages=queryByExample(selectionMessage);
        // Reads apply decryptFieldsExcept. saveMessage and markAsRead apply encryptFieldsExcept
        // before writing.
        for(Message message:messages){
            FieldCipher.decryptFieldsExcept(message);
        }
        // 按交易时间倒序排列
        Collections.sort(messages, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareMessages((Message) lhs, (Message) rhs);
            }

            public int compareMessages(Message lhs, Message rhs) {
                return rhs.tradeTime.compareTo(lhs.tradeTime);
            }
        });
        return messages;
    }

    public void deleteMessage(final String messageId){
        final Message selection=new Message();
        selection.setId(messageId);
        deleteWhere(selection);
    }

    /**
     * The row is updated before this returns, so the home screen, told right after, reads it as read.
     */
    public void markAsRead(final String tradeNo,final String sRefNo){
        final Message selectionMessage=new Message();
        selectionMessage.setReaded("1");
        final Message update=new Message();
        update.setTradeNo(tradeNo);
        update.setSRefNo(sRefNo);
        FieldCipher.encryptFieldsExcept(update);
        updateRow(selectionMessage,update);
    }

    /**
     * New messages are tied to the current login and start unread. The row is inserted before
     * this returns, so a reader told of the message next finds it.
     */
    public void saveMessage(final Context context, final Message message){
        message.setLoginName(DataBaseOperateUtil.getLoginName(context));
        message.setReaded("0");
        FieldCipher.encryptFieldsExcept(message);
        insert(message);
    }

    public List<Message> queryMessages(Message message) {
        return queryByExample(message);
    }
}
